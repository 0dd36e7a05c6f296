/*
 * A list item that shows plain text in widget_paragraph, the same layout ParagraphHtmlWidget uses,
 * with an optional bold face chosen per item; map writes both the text and the typeface into the
 * TextView found by createViewHolder.
 */
package cz.bravorio.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;
import cz.bravorio.R;

public class ParagraphWidget extends DynamicWidget<ParagraphWidget.CaptionViewHolder> {

    public final String text;
    /**
     * Selects DEFAULT_BOLD over DEFAULT when the text is mapped.
     */
    public final boolean bold;

    public ParagraphWidget(long id, String text, boolean bold) {
        super(id);
        this.text = text;
        this.bold = bold;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_paragraph;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, CaptionViewHolder viewHolder) {
        super.map(context, mapperContext, viewHolder);

        viewHolder.txtLine1.setText(text);
        // Both branches set a typeface, so a view bound earlier to a bold paragraph is reset to
        // normal when bold is false.
        viewHolder.txtLine1.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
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
