package cz.jalmevel.widget.dynamics;

/**
 * Views of one list row, kept in the row view's tag. {@link DynamicWidget#map} sets the id of the
 * widget the row shows.
 */
public class ViewHolder {
	/**
	 * Primitive long, so it reads 0 until DynamicWidget#map sets it.
	 */
	public long id;
}
