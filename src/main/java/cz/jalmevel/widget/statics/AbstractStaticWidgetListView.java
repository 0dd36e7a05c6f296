package cz.jalmevel.widget.statics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical list of the views of a {@link StaticWidgetListAdapter}'s widgets, in the adapter's
 * order.
 */
public abstract class AbstractStaticWidgetListView extends LinearLayout {

	public AbstractStaticWidgetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Vertical orientation makes child index order the top-to-bottom order, matching the
		// adapter's positions.
		setOrientation(VERTICAL);
	}

	public void setAdapter(StaticWidgetListAdapter adapter) {
		// The view keeps no reference to the adapter; the adapter receives this view instead.
		adapter.setWidgetList(this);
	}

	protected void add(int index, View view) {
		addView(view, index);
	}

	protected void remove(View view) {
		removeView(view);
	}
}
