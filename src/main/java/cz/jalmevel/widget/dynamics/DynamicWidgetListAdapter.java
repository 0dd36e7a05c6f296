/*
 * Feeds a list view from a DynamicWidgetListModel, where each row is a DynamicWidget that supplies
 * its own layout, view holder and binding. The shared MapperContext turns widget classes into view
 * type numbers. getView either takes a ready view from the widget, or inflates once, stores the
 * holder in the view's tag and rebinds through map on reuse. Every widget class in the model must
 * be registered in the MapperContext first, since view types come only from that registration.
 */
package cz.jalmevel.widget.dynamics;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.Map;

public class DynamicWidgetListAdapter extends BaseAdapter {

	private static final String TAG = DynamicWidgetListAdapter.class.getSimpleName();

	protected Context context;
	protected DynamicWidgetListModel model;
	protected MapperContext mapperContext;

	protected Map<String, Object> parameters = new HashMap<String, Object>();

	protected LayoutInflater mInflater;

	public DynamicWidgetListAdapter(Context context, MapperContext mapperContext) {
		// Widgets receive this application context in map and getView, while only the inflater
		// uses the passed context.
		this.context = context.getApplicationContext();
		this.mapperContext = mapperContext;
		this.model = new DynamicWidgetListModel();
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return model.size();
	}

	@Override
	public int getViewTypeCount() {
		// Types are numbered 0 to count-1 in registration order, so all classes must be registered
		// before the list reads this count.
		int cnt = mapperContext.getRegisteredCount();
		Log.d(TAG, "getViewTypeCount="+cnt);
		return cnt;
	}

	@Override
	public int getItemViewType(int position) {
		DynamicWidget<?> row = model.get(position);
		// Unboxing the stored Integer throws NullPointerException for a widget class that was
		// never registered.
		int viewType = mapperContext.getViewMapperType((Class<? extends DynamicWidget<?>>) row.getClass());
		Log.d(TAG, "getItemViewType="+viewType);
		return viewType;
	}

	@Override
	public DynamicWidget<?> getItem(int position) {
		return model.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The widget's own id rather than the position, so an id stays with its widget when rows
		// move.
		return model.getId(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getViewx(position, convertView, parent);
	}

	public View getViewx(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "getViewx("+position+","+convertView+","+parent+")");
		View targetView = null;
		
		DynamicWidget w = model.get(position);
		// Non-recycling widgets build their own view, so convertView is ignored and whatever the
		// widget returns is shown.
		if (!w.isRecycleView()) {
			targetView = w.getView(context, mInflater);
		} else {
			ViewHolder viewHolder;
			
			// Reuse relies on the list passing back a view of the same type, whose tag holds a
			// holder made by a widget of the same class.
			if (convertView == null) {
				convertView = w.inflate(mInflater);
				viewHolder = w.createViewHolder(convertView); //create and bind whole child hierarchy of view holders
				// "store the holder with the view."
				convertView.setTag(viewHolder);
			} else {
				// "m most of the time convertView is reused, and we use the
				// holder to speed up rendering"
				viewHolder = (ViewHolder) convertView.getTag();
			}
	
			// Binding runs for new and reused views alike, so map has to overwrite everything it
			// shows. The base map sets the holder's id.
			w.map(context, mapperContext, viewHolder);
			targetView = convertView;
		}
		return targetView;
	}
	
	/**
	 * Replaces the whole model and redraws. Changes made to the model in place need
	 * notifyDataSetChanged from the caller.
	 */
	public void setModel(DynamicWidgetListModel model) {
		this.model = model;
		notifyDataSetChanged();
	}
	
	public DynamicWidgetListModel getModel() {
		return model;
	}
}
