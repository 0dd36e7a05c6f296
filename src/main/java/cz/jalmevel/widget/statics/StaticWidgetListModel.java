package cz.jalmevel.widget.statics;

/**
 * Low-level manipulation with the widgets of a {@link StaticWidgetListAdapter}.
 */
public class StaticWidgetListModel {
	private final StaticWidgetListAdapter adapter;

	public StaticWidgetListModel(StaticWidgetListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Swaps two widgets. Their views are kept and put back at the swapped positions, so widget
	 * positions and view positions stay the same.
	 */
	public void swap(int firstPosition, int secondPosition) {
		// Equal positions would remove two different widgets, so they return early.
		if (firstPosition == secondPosition) {
			return;
		}
		int lower = Math.min(firstPosition, secondPosition);
		int upper = Math.max(firstPosition, secondPosition);
		// The higher position is removed first so the lower index still points at the same widget.
		// Example: swap(1, 3) removes 3, then 1, then adds at 1, then at 3.
		StaticWidget upperWidget = adapter.remove(upper);
		StaticWidget lowerWidget = adapter.remove(lower);
		adapter.add(lower, upperWidget);
		adapter.add(upper, lowerWidget);
	}
}
