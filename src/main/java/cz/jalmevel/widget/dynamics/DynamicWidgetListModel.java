/*
 * Ordered list of DynamicWidget rows with lookups by position and by the widgets' own ids. It
 * wraps the list given to the constructor without copying, so changes made through either
 * reference are seen by both.
 */
package cz.jalmevel.widget.dynamics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DynamicWidgetListModel implements Iterable<DynamicWidget<?>> {
	private final List<DynamicWidget<?>> items;

	public DynamicWidgetListModel(List<DynamicWidget<?>> items) {
		this.items = items;
	}

	public DynamicWidgetListModel() {
		this(new ArrayList<DynamicWidget<?>>());
	}

	public List<DynamicWidget<?>> getItems() {
		return items;
	}
	
	public int size() {
		return items.size();
	}
	
	public void add(DynamicWidget<?> item) {
		items.add(item);
	}
	
	public void add(int index, DynamicWidget<?> item) {
		items.add(index, item);
	}
	
	public void remove(int index) {
		items.remove(index);
	}
	
	public void remove(DynamicWidget<?> widget) {
		items.remove(widget);
	}
	
	public int indexOf(DynamicWidget<?> widget) {
		return items.indexOf(widget);
	}
	
	public DynamicWidget<?> get(int index) {
		return items.get(index);
	}
	
	/**
	 * Linear scan returning the first widget with that id, or null when none matches. Duplicate
	 * ids are not prevented, and later duplicates are never found.
	 */
	public DynamicWidget<?> getById(long id) {
		DynamicWidget<?> widget = null;
		for (DynamicWidget<?> dw : items) {
			if (dw.id == id) {
				widget = dw;
				break;
			}
		}
		return widget;
	}
	
	public long getId(int index) {
		return get(index).id;
	}
	
	/**
	 * A widget not in the list gives index -1, so the list's get throws IndexOutOfBoundsException
	 * instead of returning an id.
	 */
	public long getIdOf(DynamicWidget<?> widget) {
		return getId(items.indexOf(widget));
	}

	public void clear() {
		items.clear();
	}
	
	@Override
	public Iterator<DynamicWidget<?>> iterator() {
		return items.iterator();
	}
}
