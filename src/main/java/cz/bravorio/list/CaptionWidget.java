/*
 * Binds one text line to a caption layout: createViewHolder finds the txtCaption view and map
 * writes title into it. ListCaptionWidget reuses both steps with its own layout, so any layout
 * returned by getViewLayoutId must contain a view with that id.
 */
package cz.bravorio.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;
import cz.bravorio.R;

public class CaptionWidget extends DynamicWidget<CaptionWidget.CaptionViewHolder> {
    public final String title;

    public CaptionWidget(long id, String title) {
        super(id);
        this.title = title;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_caption;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, CaptionViewHolder viewHolder) {
        super.map(context, mapperContext, viewHolder);
        // The title is set on every bind, so a reused holder never keeps an older caption.
        viewHolder.txtLine1.setText(title);
    }

    @Override
    public CaptionViewHolder createViewHolder(View view) {
        CaptionViewHolder holder = new CaptionViewHolder();
        holder.txtLine1 = (TextView) view.findViewById(R.id.txtCaption);
        return holder;
    }

    public static class CaptionViewHolder extends ViewHolder {
        public TextView txtLine1;
    }
}
