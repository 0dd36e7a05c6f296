/*
 * A list item with no data of its own: it only supplies the widget_notice_delimiter layout and a
 * bare ViewHolder, so nothing is bound per item.
 */
package cz.bravorio.list;

import android.view.View;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.ViewHolder;
import cz.bravorio.R;

public class NoticeDelimiterWidget extends DynamicWidget<ViewHolder> {

    public NoticeDelimiterWidget(long id) {
        super(id);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_notice_delimiter;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder();
    }
}
