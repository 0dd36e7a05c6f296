/*
 * Binds an event list row with title, place and description text and a remote thumbnail.
 * createViewHolder looks up the wrapper, three text lines and the image. map overwrites every text
 * on each bind, and then either starts a Picasso load sized from the mapper context or resets the
 * image. EventDetailWidget extends this class with another layout and sets its click listener on
 * the wrapper, which is why the wrapper is looked up here although this class never uses it.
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
import cz.jalmevel.widget.dynamics.ImageViewHolder;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.bravorio.R;

public class EventWidget extends DynamicWidget<EventWidget.EventViewHolder> {

    public final String title;
    public final String where;
    /**
     * This is the image URI string; it is loaded only when StringUtils.isNotEmpty accepts it.
     */
    public final String thumbnailPath;
    public final String description;

    public EventWidget(long id, String thumbnailPath, String title, String where, String description) {
        super(id);

        this.title = title;
        this.where = where;
        this.description = description;
        this.thumbnailPath = thumbnailPath;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_event_listiew;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, EventViewHolder viewHolder) {
        super.map(context, mapperContext, viewHolder);

        viewHolder.txtLine1.setText(title);
        viewHolder.txtLine2.setText(where);
        viewHolder.txtLine3.setText(description);

        // With an empty path no load is started; a recycled row drops the previous event's load
        // and thumbnail and shows the placeholder, as a new row does.
        if (StringUtils.isNotEmpty(thumbnailPath)) {
            Picasso.with(context).load(Uri.parse(thumbnailPath))
                    .placeholder(R.drawable.placeholder_loading)
                    .error(R.drawable.placeholder_error)
                    .resize((Integer) mapperContext.getParameter(MapperContext.PARAM_IMAGE_WIDTH),
                            (Integer) mapperContext.getParameter(MapperContext.PARAM_IMAGE_HEIGHT))
                    .centerCrop()
                    .into(viewHolder.imageView);
        } else {
            Picasso.with(context).cancelRequest(viewHolder.imageView);
            viewHolder.imageView.setImageResource(R.drawable.placeholder_loading);
        }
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

    /**
     * EventDetailWidget also binds through this holder, and the inherited imageView receives the
     * thumbnail.
     */
    public static class EventViewHolder extends ImageViewHolder {
        public View wrapper;
        public TextView txtLine1;
        public TextView txtLine2;
        public TextView txtLine3;
    }
}
