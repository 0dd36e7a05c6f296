/*
 * Shows a link-styled button with a caption, a left icon and a right arrow, and launches its
 * stored intent on tap. It follows the same bind steps as ButtonWidget but uses its own layout and
 * button id. It starts the intent through Intents.startSafe rather than calling startActivity
 * directly.
 */
package cz.bravorio.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cz.jalmevel.util.Intents;
import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;
import cz.bravorio.R;

public class LinkWidget extends DynamicWidget<LinkWidget.CaptionViewHolder> implements View.OnClickListener {
    public final String title;
    public final Intent intent;
    public final int iconId;

    public LinkWidget(long id, String title, int iconId, Intent intent) {
        super(id);

        this.title = title;
        this.iconId = iconId;
        this.intent = intent;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_link;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, CaptionViewHolder viewHolder) {
        super.map(context, mapperContext, viewHolder);

        viewHolder.btnLink.setText(title);
        // The arrow drawable always fills the right slot, and an iconId of 0 leaves the left slot
        // empty.
        viewHolder.btnLink.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, R.drawable.drawable_link_arrow_right, 0);
        // The widget registers itself as the listener, so a tap on a reused button uses the intent
        // of the widget bound to it most recently.
        viewHolder.btnLink.setOnClickListener(this);
    }

    @Override
    public CaptionViewHolder createViewHolder(View view) {
        LinkWidget.CaptionViewHolder holder = new LinkWidget.CaptionViewHolder();
        holder.btnLink = (Button) view.findViewById(R.id.btnLink);
        return holder;
    }

    @Override
    public void onClick(View view) {
        Intents.startSafe(view.getContext(), intent);
    }

    public static class CaptionViewHolder extends ViewHolder {
        public Button btnLink;
    }
}
