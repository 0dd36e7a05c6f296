/*
 * A list item that shows a block of notice text. createViewHolder finds the txtParagraph TextView
 * in widget_notice_paragraph, and map passes the stored text to
 * LinkActivity.clickableHtmlIntoTextView to fill it.
 */
package cz.bravorio.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cz.jalmevel.LinkActivity;
import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;
import cz.bravorio.R;

public class NoticeHtmlWidget extends DynamicWidget<NoticeHtmlWidget.CaptionViewHolder> {

    /**
     * Markup-bearing text kept exactly as given; unlike ParagraphHtmlWidget, no empty check is
     * made before it reaches the helper.
     */
    public final String text;

    public NoticeHtmlWidget(long id, String text) {
        super(id);
        this.text = text;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_notice_paragraph;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, CaptionViewHolder viewHolder) {
        super.map(context, mapperContext, viewHolder);

        // Rendering is left entirely to the helper and runs after the base mapping.
        LinkActivity.clickableHtmlIntoTextView(viewHolder.txtLine1, text);
    }

    @Override
    public CaptionViewHolder createViewHolder(View view) {
        CaptionViewHolder viewHolder = new CaptionViewHolder();
        viewHolder.txtLine1 = (TextView) view.findViewById(R.id.txtParagraph);
        return viewHolder;
    }

    public static class CaptionViewHolder extends ViewHolder {
        public TextView txtLine1;
    }
}
