/*
 * Renders one text entry of the navigation drawer and shows it in bold when it is the section that
 * MainActivity reports as selected. The widget id serves as the section number. The drawer
 * fragment is passed in through the mapper context under the NavigationDrawer key, which must be
 * set before binding.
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

public class DrawerEventsWidget extends DynamicWidget<TextViewHolder> {

    public final String text;

    public DrawerEventsWidget(long id, String text) {
        super(id);

        this.text = text;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_drawer_events;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, TextViewHolder viewHolder) {
        super.map(context, mapperContext, viewHolder);

        NavigationDrawerFragment ndf = (NavigationDrawerFragment) mapperContext.getParameter("NavigationDrawer");
        MainActivity mainActivity = (MainActivity) ndf.getActivity();
        // getActivity returns null while the fragment is detached, and the selection then falls
        // back to 0. A widget with id 0 would then be bold.
        int sectionSelected = mainActivity != null ? mainActivity.getSectionSelected() : 0;
        viewHolder.txtview.setText(text);
        // The int selection is widened to long for the comparison: section 2 matches id 2L, and
        // every other entry gets the normal typeface.
        viewHolder.txtview.setTypeface(sectionSelected == id ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public TextViewHolder createViewHolder(View view) {
        TextViewHolder holder = new TextViewHolder();
        holder.txtview = (TextView) view.findViewById(R.id.txtTitle);
        return holder;
    }
}
