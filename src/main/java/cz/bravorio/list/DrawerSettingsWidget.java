/*
 * Renders a drawer entry with a text, a left icon, and bold styling when its id equals the section
 * that MainActivity reports as selected. It uses the same selection rule and NavigationDrawer
 * parameter as DrawerEventsWidget, but its own layout.
 */
package cz.bravorio.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.TextViewHolder;
import cz.bravorio.MainActivity;
import cz.bravorio.NavigationDrawerFragment;
import cz.bravorio.R;

public class DrawerSettingsWidget extends DynamicWidget<TextViewHolder> {
    public final String text;
    public final int iconResourceId;

    public DrawerSettingsWidget(long id, String text, int iconResourceId) {
        super(id);

        this.text = text;
        this.iconResourceId = iconResourceId;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_drawer_settings;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, TextViewHolder viewHolder) {
        super.map(context, mapperContext, viewHolder);
        viewHolder.txtview.setText(text);
        // Only the left slot gets a drawable, so an iconResourceId of 0 leaves the entry without
        // an icon.
        viewHolder.txtview.setCompoundDrawablesWithIntrinsicBounds(iconResourceId, 0, 0, 0);

        NavigationDrawerFragment ndf = (NavigationDrawerFragment) mapperContext.getParameter("NavigationDrawer");
        MainActivity mainActivity = (MainActivity) ndf.getActivity();
        // With no attached activity the selection is 0, so only an entry with id 0 turns bold.
        int sectionSelected = mainActivity != null ? mainActivity.getSectionSelected() : 0;

        viewHolder.txtview.setTypeface(sectionSelected == id ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public TextViewHolder createViewHolder(View view) {
        TextViewHolder holder = new TextViewHolder();
        holder.txtview = (TextView) view.findViewById(R.id.txtTitle);
        return holder;
    }
}
