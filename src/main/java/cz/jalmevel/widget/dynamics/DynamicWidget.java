package cz.jalmevel.widget.dynamics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class DynamicWidget<T extends ViewHolder> {

	public final long id;

	public DynamicWidget(long id) {
		super();
		this.id = id;
	}
    
    /**
     * Subclasses that override this should call super so the holder gets this widget's id.
     */
    public void map(Context context, MapperContext mapperContext, T viewHolder) {
		viewHolder.id = id;
    }

	/**
	 * @return null unless overridden
	 */
	public T createViewHolder(View v) {
		return null;
	}

	/**
	 * @return -1 unless overridden
	 */
	public int getViewLayoutId() {
		return -1;
	}

	/**
	 * @return if false override {@link DynamicWidget#getView(Context, LayoutInflater)}
	 */
	public boolean isRecycleView() {
		return true;
	}

	/**
	 * Used only when isRecycleView is false.
	 */
	public View getView(Context context, LayoutInflater mInflater) {
		return null;
	}

	/**
	 * @param inflater - Layout inflater.
	 * @return root view of the layout returned by {@link #getViewLayoutId()}
	 */
	public View inflate(LayoutInflater inflater) {
		// The null parent means root layout parameters are not applied. This needs getViewLayoutId
		// to be overridden, because -1 is not a valid layout.
		return inflater.inflate(getViewLayoutId(), null);
	}
}
