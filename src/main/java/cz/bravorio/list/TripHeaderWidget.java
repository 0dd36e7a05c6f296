/*
 * A header row for a trip, showing its title, a type icon and three preformatted figures for
 * distance, duration and price. createViewHolder looks up all five views in widget_trip_header
 * once, and map copies the stored values into them, so every field is set on each bind.
 */
package cz.bravorio.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;
import cz.bravorio.R;

public class TripHeaderWidget extends DynamicWidget<TripHeaderWidget.HeaderViewHolder> {

    public final String title;
    /**
     * Drawable resource id for the trip type, passed unchanged to setImageResource.
     */
    public final int iconResourceId;
    /**
     * Distance, duration and price arrive as ready-made strings; no formatting or units are added
     * here.
     */
    public final String tripDistance;
    public final String tripDuration;
    public final String tripPrice;

    /**
     * The argument order differs from the order of the views: the icon id comes second, between
     * the title and the three figures.
     */
    public TripHeaderWidget(long id, String title, int iconResourceId, String tripDistance, String tripDuration, String tripPrice) {
        super(id);
        this.title = title;
        this.iconResourceId = iconResourceId;
        this.tripDistance = tripDistance;
        this.tripDuration = tripDuration;
        this.tripPrice = tripPrice;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_trip_header;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, HeaderViewHolder viewHolder) {
        super.map(context, mapperContext, viewHolder);

        viewHolder.txtHeader.setText(title);
        viewHolder.txtTripDistance.setText(tripDistance);
        viewHolder.txtTripDuration.setText(tripDuration);
        viewHolder.txtTripPrice.setText(tripPrice);
        viewHolder.imgTripType.setImageResource(iconResourceId);
    }

    @Override
    public HeaderViewHolder createViewHolder(View view) {
        HeaderViewHolder viewHolder = new HeaderViewHolder();
        // All of these ids must exist in widget_trip_header, because map dereferences each field
        // without a null check.
        viewHolder.txtHeader = (TextView) view.findViewById(R.id.txtHeader);
        viewHolder.imgTripType = (ImageView) view.findViewById(R.id.imgTripType);
        viewHolder.txtTripDistance = (TextView) view.findViewById(R.id.txtTripDistance);
        viewHolder.txtTripDuration = (TextView) view.findViewById(R.id.txtTripDuration);
        viewHolder.txtTripPrice = (TextView) view.findViewById(R.id.txtTripPrice);
        return viewHolder;
    }

    public static class HeaderViewHolder extends ViewHolder {
        public TextView txtHeader;
        public ImageView imgTripType;
        public TextView txtTripDistance;
        public TextView txtTripDuration;
        public TextView txtTripPrice;
    }

}
