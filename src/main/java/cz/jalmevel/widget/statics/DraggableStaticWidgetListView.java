package cz.jalmevel.widget.statics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Widget list whose views can change places; the listener hears of each swap.
 */
public class DraggableStaticWidgetListView extends AbstractStaticWidgetListView {

	public interface OnViewSwapListener {
		void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
	}

	/**
	 * Null until setOnViewSwapListener is called, so anything notifying it must check for null
	 * first.
	 */
	protected OnViewSwapListener onViewSwapListener;

	public DraggableStaticWidgetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnViewSwapListener(OnViewSwapListener listener) {
		this.onViewSwapListener = listener;
	}
}
