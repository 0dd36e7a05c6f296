/*
 * Row widget that shows an image slider built from a list of SliderImage entries. It opts out of
 * view recycling, so the adapter calls getView, which inflates the slider layout once. It adds one
 * TextSliderView per image with the image's guid in its bundle and caches the result for later
 * calls. Slide clicks go to onSliderClick, which does nothing here.
 */
package cz.jalmevel.widget.dynamics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import cz.garletra.R;

import java.util.List;

public class ImageSliderWidget extends DynamicWidget<ViewHolder> implements BaseSliderView.OnSliderClickListener {

	public static final String IMAGE_GUID_PARAM = "imageGuid";
	
	/**
	 * Once set, later getView calls return this view unchanged, so changes to keys after the first
	 * call are not shown.
	 */
	private View convertView = null;
	
	protected Context context;
	
	protected List<SliderImage> keys;
	
	public ImageSliderWidget(long id, Context context, List<SliderImage> keys) {
		super(id);
		this.context = context;
		this.keys = keys;
	}


	@Override
	public boolean isRecycleView() {
		return false;
	}

	@Override
	public View getView(Context context, LayoutInflater mInflater) {
		// Built only on the first call. The slides use the context passed here, not the one from
		// the constructor.
		if (convertView == null) {
			convertView = inflate(mInflater);

			SliderLayout slider = (SliderLayout)convertView.findViewById(R.id.slider);

			TextSliderView textSliderView;
			for (SliderImage key : keys) {
				textSliderView = new TextSliderView(context);
				// Each slide gets its own bundle holding the guid as text under IMAGE_GUID_PARAM
				// and under "extra", which lets a click handler tell which image was hit.
				textSliderView.bundle(new Bundle());
				textSliderView.getBundle().putString(IMAGE_GUID_PARAM,  String.valueOf(key.guid));
				textSliderView.getBundle().putString("extra",  String.valueOf(key.guid));					
				
				textSliderView
					.description(null)
					.image(key.imagePath)
					.setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(ImageSliderWidget.this);
				// On a load failure the slide stays and shows the error placeholder.
				textSliderView.errorDisappear(false);
				textSliderView.error(R.drawable.placeholder_error);
				
				slider.addSlider(textSliderView);
			}

			slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
			slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
			slider.setDuration(20000);
			
			// With zero or one image there is nothing to cycle to, so automatic cycling is
			// stopped.
			if (keys.size() < 2) {
				slider.stopAutoCycle();
			}
		}
		return convertView;
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.widget_image_slider;
	}
	
	@Override
	public void onSliderClick(BaseSliderView slider) {
	}
	
	/**
	 * Pairs the guid written into a slide's bundle with the path the slide loads its image from.
	 */
	public static class SliderImage {
		public long guid;
		public String imagePath;
		
		public SliderImage(long guid, String imagePath) {
			this.guid = guid;
			this.imagePath = imagePath;
		}
	}
}
