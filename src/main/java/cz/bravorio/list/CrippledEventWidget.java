/*
 * Binds a row that has only a title, using the event detail row layout. The second and third text
 * lines are hidden, and the fixed thumbnail_poi drawable is loaded instead of a remote image. A
 * tap on the row wrapper opens TripDetailMapActivity for tripGuid, also passing this widget's id.
 * createViewHolder looks up the same five view ids as EventWidget's holder, so the layout must
 * provide all of them.
 */
package cz.bravorio.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.ImageViewHolder;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.bravorio.R;
import cz.bravorio.TripDetailMapActivity;

public class CrippledEventWidget extends DynamicWidget<CrippledEventWidget.EventViewHolder> implements View.OnClickListener {

    public final String title;
    /**
     * This is the trip guid sent with the click intent; the widget's own id goes into the same
     * intent as the second value.
     */
    public final long tripGuid;


    public CrippledEventWidget(long id, String title, long tripGuid) {
        super(id);

        this.title = title;
        this.tripGuid = tripGuid;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_event_detailoveriew;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, EventViewHolder viewHolder) {
        super.map(context, mapperContext, viewHolder);
        viewHolder.txtLine1.setText(title);
        // Both lines are hidden on every bind because this widget never has text for them.
        viewHolder.txtLine2.setVisibility(View.GONE);
        viewHolder.txtLine3.setVisibility(View.GONE);

        Picasso.with(context).load(R.drawable.thumbnail_poi)
                .placeholder(R.drawable.placeholder_loading)
                .error(R.drawable.placeholder_error)
                .resize((Integer) mapperContext.getParameter(MapperContext.PARAM_IMAGE_WIDTH),
                        (Integer) mapperContext.getParameter(MapperContext.PARAM_IMAGE_HEIGHT))
                .centerCrop()
                .into(viewHolder.imageView);

        // The listener goes on the whole wrapper, not on a single view, so a tap anywhere in the
        // row opens the map.
        viewHolder.wrapper.setOnClickListener(this);
    }

    @Override
    public EventViewHolder createViewHolder(View view) {
        EventViewHolder holder = new EventViewHolder();
        holder.wrapper = view.findViewById(R.id.wrapper);
        holder.txtLine1 = (TextView) view.findViewById(R.id.txtLine1);
        holder.txtLine2 = (TextView) view.findViewById(R.id.txtLine2);
        holder.txtLine3 = (TextView) view.findViewById(R.id.txtLine3);
        holder.imageView = (ImageView) view.findViewById(R.id.thumbnail);
        return holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = TripDetailMapActivity.createIntent(v.getContext(), tripGuid, id);
        v.getContext().startActivity(intent);
    }

    public static class EventViewHolder extends ImageViewHolder {
        public View wrapper;
        public TextView txtLine1;
        public TextView txtLine2;
        public TextView txtLine3;
    }
}
