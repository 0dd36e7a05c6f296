/*
 * A trip overview row that shows the title, distance, duration and a count as text, a pictogram
 * drawable, and a thumbnail loaded through Picasso. It reuses the generic StandardViewHolder, so
 * createViewHolder decides which layout view each numbered slot holds and map fills the slots in
 * the same order.
 */
package cz.bravorio.list;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import cz.jalmevel.util.StringUtils;
import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.StandardViewHolder;
import cz.bravorio.R;

public class TripWidget extends DynamicWidget<StandardViewHolder> {

    public final String title;
    public final String distance;
    public final String duration;
    public final String count;
    public final String thumbnailPath;
    public final int pictogramResourceId;

    /**
     * The thumbnail path is the first argument after id, though it is stored last; callers must
     * follow this argument order, not the field order.
     */
    public TripWidget(long id, String path, int pictogramResourceId, String title, String distance, String duration, String count) {
        super(id);
        this.title = title;
        this.distance = distance;
        this.duration = duration;
        this.count = count;
        this.pictogramResourceId = pictogramResourceId;
        this.thumbnailPath = path;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_trip_overview;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, StandardViewHolder viewHolder) {
        super.map(context, mapperContext, viewHolder);

        viewHolder.txtLine1.setText(title);
        viewHolder.txtLine2.setText(distance);
        viewHolder.txtLine3.setText(duration);
        viewHolder.txtLine4.setText(count);
        viewHolder.secondImageView.setImageResource(pictogramResourceId);
        // Picasso runs only for a non-empty path; otherwise the thumbnail view is left as it is.
        // The image is resized to the PARAM_IMAGE_WIDTH by PARAM_IMAGE_HEIGHT values, which must
        // be set as Integer, then center-cropped, showing placeholder_loading meanwhile and
        // placeholder_error on failure.
        if (StringUtils.isNotEmpty(thumbnailPath))
            Picasso.with(context)
               .load(Uri.parse(thumbnailPath))
               .placeholder(R.drawable.placeholder_loading)
               .error(R.drawable.placeholder_error)
               .resize((Integer) mapperContext.getParameter(MapperContext.PARAM_IMAGE_WIDTH), (Integer) mapperContext.getParameter(MapperContext.PARAM_IMAGE_HEIGHT))
               .centerCrop()
               .into(viewHolder.imageView);
    }

    @Override
    public StandardViewHolder createViewHolder(View view) {
        StandardViewHolder viewHolder = new StandardViewHolder();
        viewHolder.txtLine1 = (TextView) view.findViewById(R.id.txtLine1);
        // txtLine2 to txtLine4 hold the distance, duration and event count, matching the order in
        // which map writes them.
        viewHolder.txtLine2 = (TextView) view.findViewById(R.id.txtDistance);
        viewHolder.txtLine3 = (TextView) view.findViewById(R.id.txtDuration);
        viewHolder.txtLine4 = (TextView) view.findViewById(R.id.txtEventCount);
        viewHolder.imageView = (ImageView) view.findViewById(R.id.thumbnail);
        viewHolder.secondImageView = (ImageView) view.findViewById(R.id.pictogram);
        return viewHolder;
    }
}
