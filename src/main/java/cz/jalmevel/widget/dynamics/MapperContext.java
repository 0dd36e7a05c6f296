package cz.jalmevel.widget.dynamics;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Context with parameters and registered widget types shared by the widgets of an adapter
 *
 */
public class MapperContext {
	
	/**
	 * Parameter name that when used in {@link #setParameter(String, Object)} put integer value
	 * of width when image should be scalled after scaling down the
	 * {@link Bitmap} object
	 */
	public static final String PARAM_IMAGE_WIDTH = "IMAGE_WIDTH";
	/**
	 * Parameter name that when used in {@link #setParameter(String, Object)} put integer value
	 * of height when image should be scalled after scaling down the
	 * {@link Bitmap} object
	 */
	public static final String PARAM_IMAGE_HEIGHT = "IMAGE_HEIGHT";
	/**
	 * Parameter name that when used in {@link #setParameter(String, Object)} put
	 * {@link LruCache} object of {@link Bitmap}
	 */
	public static final String PARAM_BITMAP_CACHE = "BITMAP_CACHE";

	
	private Map<String, Object> parameters = new HashMap<String, Object>();
	private Map<Class<? extends DynamicWidget<?>>, Integer> registerMap = new HashMap<Class<? extends DynamicWidget<?>>, Integer>();

	public Object getParameter(String name) {
		return parameters.get(name);
	}

	public void setParameter(String name, Object value) {
		parameters.put(name, value);
	}
	
	//=========================
	// Advanced parameters
	
	/**
	 * Creates and sets {@link LruCache} object to the {@link MapperContext}
	 */
	@Deprecated
	public void initBitmapCache() {
		// Capacity is 20 entries, because LruCache counts entries when sizeOf is not overridden.
		setParameter(PARAM_BITMAP_CACHE, new LruCache<String, Bitmap>(20));
	}
	
	//================================================
	// View type registration, the type is the registration order
	
	public void register(Class<? extends DynamicWidget<?>> viewMapperClass) {
		// The type is the registration index, e.g. the first class gets 0 and the second gets 1.
		// Registering the same class again overwrites its type with the current size, which can
		// leave a gap or a duplicate type, so each class should be registered only once.
		registerMap.put(viewMapperClass, registerMap.size());
	}
	
	public int getViewMapperType(Class<? extends DynamicWidget<?>> viewMapperClass) {
		return registerMap.get(viewMapperClass);
	}
	
	public int getRegisteredCount() {
		return registerMap.size();
	}
}
