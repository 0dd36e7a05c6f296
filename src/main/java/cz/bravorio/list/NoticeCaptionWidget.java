/*
 * A list item that shows a single caption line. createViewHolder looks up the caption TextView in
 * the inflated widget_notice_caption layout once, and map later writes the stored title into it.
 */
package cz.bravorio.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;
import cz.bravorio.R;

public class NoticeCaptionWidget extends DynamicWidget<NoticeCaptionWidget.CaptionViewHolder> {

    /**
     * Fixed at construction and written as is on every map call.
     */
    public final String title;

    public NoticeCaptionWidget(long id, String title) {
        super(id);
        this.title = title;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_notice_caption;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, CaptionViewHolder viewHolder) {
        super.map(context, mapperContext, viewHolder);

        viewHolder.txtLine1.setText(title);
    }

    @Override
    public CaptionViewHolder createViewHolder(View view) {
        CaptionViewHolder viewHolder = new CaptionViewHolder();
        // map depends on this lookup, so the layout must contain txtCaption or txtLine1 stays
        // null.
        viewHolder.txtLine1 = (TextView) view.findViewById(R.id.txtCaption);
        return viewHolder;
    }

    public static class CaptionViewHolder extends ViewHolder {
        public TextView txtLine1;
    }
}
