/*
 * Shows one button in a dynamic list with a caption and a left icon, and launches a stored intent
 * when it is tapped. createViewHolder finds the button in the inflated layout, and map fills it
 * from the widget's final fields. map also registers the widget itself as the click listener, so
 * onClick needs only the stored intent.
 */
package cz.bravorio.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;
import cz.bravorio.R;

public class ButtonWidget extends DynamicWidget<ButtonWidget.CaptionViewHolder> implements View.OnClickListener {
    public final String title;
    public final Intent intent;
    public final int iconId;

    public ButtonWidget(long id, String title, int iconId, Intent intent) {
        super(id);

        this.title = title;
        this.iconId = iconId;
        this.intent = intent;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_button;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, CaptionViewHolder viewHolder) {
        super.map(context, mapperContext, viewHolder);

        viewHolder.button.setText(title);
        // The slots are left, top, right and bottom, and 0 leaves a slot empty. An iconId of 0
        // therefore shows no left icon, while the right slot always gets the empty drawable.
        viewHolder.button.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, R.drawable.drawable_empty, 0);
        // Because the listener is set on each bind, a reused button starts the intent of the
        // widget bound to it most recently.
        viewHolder.button.setOnClickListener(this);
    }

    @Override
    public CaptionViewHolder createViewHolder(View view) {
        CaptionViewHolder holder = new CaptionViewHolder();
        holder.button = (Button) view.findViewById(R.id.btnButton);
        return holder;
    }

    @Override
    public void onClick(View view) {
        // This uses the clicked view's context rather than the one passed to map. startActivity
        // throws ActivityNotFoundException when no activity handles the intent.
        view.getContext().startActivity(intent);
    }

    public static class CaptionViewHolder extends ViewHolder {
        public Button button;
    }
}
