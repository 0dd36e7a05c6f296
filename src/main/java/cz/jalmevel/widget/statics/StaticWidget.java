package cz.jalmevel.widget.statics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Object managed by {@link StaticWidgetListAdapter}.
 * 
 */
public class StaticWidget {
	protected StaticWidgetListAdapter adapter;

	protected StaticWidgetListModel model;

	protected boolean visible = true;

	protected View view;

	/**
	 * Caches the adapter's model at attach time, so a widget reads the model of the adapter it was
	 * last added to.
	 */
	protected void setAdapter(StaticWidgetListAdapter adapter) {
		this.adapter = adapter;
		model = adapter.getModel();
	}

	public void onViewCreated() {

	}

	public void onViewDestroyed() {
		this.view = null;
	}

	/**
	 * Save state of this widget into bundle
	 * 
	 * @param bundle
	 */
	protected void onSaveInstanceState(Bundle bundle) {
		bundle.putBoolean("widget_visible", visible);
	}

	/**
	 * Restore state of this widget from bundle
	 * 
	 * @param bundle
	 */
	protected void onRestoreInstanceState(Bundle bundle) {
		// Reads false when the key is absent, so a bundle without this key restores the widget as
		// hidden.
		this.visible = bundle.getBoolean("widget_visible");
	}

	/**
	 * Warning! Do not manipulate with view directly inside. Use {@link #redraw()} for that.
	 * 
	 * @param context
	 * @param inflater
	 */
	public View getView(Context context, LayoutInflater inflater) {
		return inflater.inflate(getViewLayoutId(), null);
	}

	/**
	 * Return container layout resource id.
	 * 
	 * @return -1 by default
	 */
	public int getViewLayoutId() {
		// With -1 the default getView cannot inflate anything; subclasses must override this or
		// getView.
		return -1;
	}

	/**
	 * Force redraw widget view
	 */
	public void redraw() {
		// Needs a live view: calling this before the widget is added or after onViewDestroyed
		// throws NullPointerException.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/* PUBLIC SETTERS AND GETTERS */

	/**
	 * Get context
	 * 
	 * @return
	 */
	public Context getContext() {
		return adapter.context;
	}

	/**
	 * Check if this widget is visible
	 * 
	 * @return
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Set if this widget should be visible true or not
	 * 
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
