/*
 * Extends the library image slider so that tapping a slide opens the photo pager for this
 * attraction at the tapped image. The attraction guid and type are kept only for that intent; the
 * image list goes to the superclass.
 */
package cz.bravorio.list;

import android.content.Context;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import cz.bravorio.PhotoPagerActivity;
import cz.bravorio.utils.AttractionType;

import java.util.List;

public class ImageSliderWidget extends cz.jalmevel.widget.dynamics.ImageSliderWidget {

    private final long attractionGuid;
    private final AttractionType type;

    public ImageSliderWidget(long id, Context context, long attractionGuid, AttractionType type, List<SliderImage> imageKeys) {
        super(id, context, imageKeys);

        this.attractionGuid = attractionGuid;
        this.type = type;
    }

    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {
        // The slide's bundle carries the image guid as a string under IMAGE_GUID_PARAM.
        // Long.valueOf throws NumberFormatException if that string is null or not a number.
        long imageGuid = Long.valueOf(baseSliderView.getBundle().getString(IMAGE_GUID_PARAM));
        context.startActivity(PhotoPagerActivity.intent(context, attractionGuid, imageGuid, type));
    }
}
