/*
 * Full-screen pager over the images of one event or trip. The intent carries the attraction guid,
 * the attraction type's name and the tapped image's guid. onCreate loads the images once, each
 * page builds an ImageView that Picasso fills, and the pager then moves to the page whose image
 * guid matches.
 */
package cz.bravorio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import cz.jalmevel.util.ResourceUtils;
import cz.bravorio.entity.Image;
import cz.bravorio.utils.AppUtils;
import cz.bravorio.utils.AttractionType;

import java.util.List;

/**
 * The images of an event or trip, one per page, starting at the tapped image.
 */
public class PhotoPagerActivity extends Activity {

	private static final String PARAM_ATTRACTION_GUID = "PARAM_ATTRACTION_GUID";
	private static final String PARAM_IMAGE_GUID = "PARAM_IMAGE_GUID";
	private static final String PARAM_TYPE = "PARAM_TYPE";

	private List<Image> images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_pager);

		Intent intent = getIntent();
		// The type is sent as its enum name and read back with valueOf, so intent() and this line
		// must use the same key and form.
		AttractionType type = AttractionType.valueOf(intent.getStringExtra(PARAM_TYPE));
		// The images are read only once, and the adapter indexes this list, so its count and order
		// stay fixed for the life of the activity.
		images = AppUtils.loadAttraction(intent.getLongExtra(PARAM_ATTRACTION_GUID, 0), type).getImages();

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its own ImageView, so a view matches only itself.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Image image = images.get(position);
				ImageView imageView = new ImageView(container.getContext());
				// The local file is used offline, the full-size URL otherwise.
				Picasso.with(container.getContext())
						.load(ResourceUtils.resourceURI(container.getContext(), image.getFullUrl(), image.getFullPath()))
						.placeholder(R.drawable.placeholder_loading)
						.error(R.drawable.placeholder_error)
						.into(imageView);
				// The pager expects instantiateItem to add the view to the container itself;
				// destroyItem removes it again.
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});

		long imageGuid = intent.getLongExtra(PARAM_IMAGE_GUID, 0);
		// When no image guid matches, no position is set and the pager stays on the first page.
		for (int i = 0; i < images.size(); i++) {
			if (images.get(i).getGuid() == imageGuid) {
				pager.setCurrentItem(i);
				break;
			}
		}
	}

	/**
	 * Builds the launch intent; its three extras are exactly the ones onCreate reads.
	 */
	public static Intent intent(Context context, long attractionGuid, long imageGuid, AttractionType type) {
		Intent intent = new Intent(context, PhotoPagerActivity.class);
		intent.putExtra(PARAM_ATTRACTION_GUID, attractionGuid);
		intent.putExtra(PARAM_IMAGE_GUID, imageGuid);
		intent.putExtra(PARAM_TYPE, type.name());
		return intent;
	}
}
