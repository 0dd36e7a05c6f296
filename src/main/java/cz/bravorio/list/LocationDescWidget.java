/*
 * Shows a text saying whether a location is known. When the location is known and the device is
 * online, it also shows a static map centred on it plus a pointer image. map chooses between two
 * string resources by a null check on location. It then builds a map image request sized to the
 * screen width and a cell height and loads it with Picasso. Otherwise both images are hidden, so
 * the row shows the text alone.
 */
package cz.bravorio.list;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import cz.jalmevel.location.Locator;
import cz.jalmevel.util.NetworkUtils;
import cz.jalmevel.util.ScreenUtils;
import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.ImageViewHolder;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.bravorio.R;

public class LocationDescWidget extends DynamicWidget<LocationDescWidget.EventViewHolder> {

    /**
     * The location may be null; null selects the unavailable text and hides both images.
     */
    public final Location location;

    public LocationDescWidget(long id, Location location) {
        super(id);

        this.location = location;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_location_desc;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, LocationDescWidget.EventViewHolder viewHolder) {
        super.map(context, mapperContext, viewHolder);

        viewHolder.txtLine1.setText(context.getString(location != null ? R.string.location_desc_available : R.string.location_desc_unavailable));

        if (location != null && NetworkUtils.isOnline(context)) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.imageView2.setVisibility(View.VISIBLE);

            // The smaller screen dimension is used as the width; for example, a 1080x1920 screen
            // gives 1080 in either orientation.
            int width = ScreenUtils.getScreenMinSize(context);
            int height = context.getResources().getDimensionPixelSize(R.dimen.list_cell_geo_height);

            // The query centres on the formatted latitude and longitude, uses zoom 15, and asks
            // for width by height pixels. For example, with a 1080 px width and a 300 px cell the
            // request is size=1080x300.
            Uri uri = Uri.parse("https://maps.googleapis.com/maps/api/staticmap?" +
                    "center=" + Locator.formatGEO(location.getLatitude()) + "," + Locator.formatGEO(location.getLongitude()) +
                    "&zoom=15" +
                    "&size=" + width + "x" + height +
                    "&key=YOUR_GOOGLE_MAPS_API_KEY");

            // The image is resized to the same width and height with centerCrop, so the bitmap
            // fits the cell box even if the returned image has another size.
            Picasso.with(context).load(uri)
                    .resize(width, height)
                    .centerCrop()
                    .into(viewHolder.imageView);

        } else {
            // The else branch covers a null location and an offline device alike; both images are
            // removed from the layout.
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.imageView2.setVisibility(View.GONE);
        }

    }

    @Override
    public LocationDescWidget.EventViewHolder createViewHolder(View view) {
        LocationDescWidget.EventViewHolder holder = new LocationDescWidget.EventViewHolder();
        holder.txtLine1 = (TextView) view.findViewById(R.id.txtLine1);
        holder.imageView = (ImageView) view.findViewById(R.id.imgLocationDesc);
        holder.imageView2 = (ImageView) view.findViewById(R.id.imgLocationPointer);
        return holder;
    }

    public static class EventViewHolder extends ImageViewHolder {
        public TextView txtLine1;
        /**
         * This is the pointer image drawn with the map, and its visibility always follows the map
         * image.
         */
        public ImageView imageView2;
    }
}
