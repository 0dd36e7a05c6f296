/*
 * Adds a separator row to the navigation drawer list using the drawer's own delimiter layout. The
 * holder is empty because no view receives data.
 */
package cz.bravorio.list;

import android.view.View;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.ViewHolder;
import cz.bravorio.R;

public class DrawerDelimiterWidget extends DynamicWidget<ViewHolder> {

    public DrawerDelimiterWidget(long id) {
        super(id);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_drawer_delimiter;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder();
    }
}
