/*
 * Shows an event in the detail row layout and opens the event's detail screen when the row is
 * tapped. It inherits EventWidget's holder and binding, so the detail layout must provide the same
 * view ids. map only adds the wrapper click listener after the text and thumbnail are bound.
 */
package cz.bravorio.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cz.jalmevel.widget.dynamics.MapperContext;
import cz.bravorio.EventDetailActivity;
import cz.bravorio.R;

public class EventDetailWidget extends EventWidget implements View.OnClickListener {

    public EventDetailWidget(long id, String thumbnailPath, String title, String location, String description) {
        super(id, thumbnailPath, title, location, description);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_event_detailoveriew;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, EventViewHolder viewHolder) {
        super.map(context, mapperContext, viewHolder);
        viewHolder.wrapper.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The widget id is passed as the event identifier.
        Intent intent = EventDetailActivity.intent(v.getContext(), id);
        v.getContext().startActivity(intent);
    }
}
