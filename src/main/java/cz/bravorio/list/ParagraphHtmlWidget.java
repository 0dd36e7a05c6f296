/*
 * A list item that renders HTML text into the shared widget_paragraph layout. createViewHolder
 * caches the txtParagraph TextView, and map converts the text with Html.fromHtml before showing
 * it.
 */
package cz.bravorio.list;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cz.jalmevel.util.StringUtils;
import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;
import cz.bravorio.R;

public class ParagraphHtmlWidget extends DynamicWidget<ParagraphHtmlWidget.CaptionViewHolder> {

    public final String text;

    public ParagraphHtmlWidget(long id, String text) {
        super(id);
        this.text = text;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_paragraph;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, CaptionViewHolder viewHolder) {
        super.map(context, mapperContext, viewHolder);

        // Null or empty text, as StringUtils.isEmpty judges it, clears the view with null instead
        // of being parsed; anything else becomes styled spans, so "<b>Hi</b>" shows a bold Hi with
        // no tags.
        viewHolder.txtLine1.setText(StringUtils.isEmpty(text) ? null : Html.fromHtml(text));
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
