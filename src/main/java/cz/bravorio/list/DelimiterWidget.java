/*
 * Adds a separator row to a dynamic list. It only names its layout and returns an empty holder,
 * because nothing in the row is bound from data.
 */
package cz.bravorio.list;

import android.view.View;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.ViewHolder;
import cz.bravorio.R;

public class DelimiterWidget extends DynamicWidget<ViewHolder> {

    public DelimiterWidget(long id) {
        super(id);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_delimiter;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder();
    }
}
