/*
 * Binds an event header: a title plus five attribute labels, each shown or removed by one boolean
 * flag. createViewHolder pairs each label field with its layout id. map sets every label's
 * visibility on each bind, so a reused header never keeps an attribute from a previous event.
 */
package cz.bravorio.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.jalmevel.widget.dynamics.ViewHolder;
import cz.bravorio.R;

public class EventHeaderWidget extends DynamicWidget<EventHeaderWidget.HeaderViewHolder> {

    public final String title;
    public final boolean forChildren;
    public final boolean allWeather;
    public final boolean withDogs;
    public final boolean disabilities;
    public final boolean freeOfCharge;

    /**
     * The flags are positional and in this order: forChildren, allWeather, withDogs, disabilities,
     * freeOfCharge. Swapping two arguments silently shows the wrong labels.
     */
    public EventHeaderWidget(long id, String title, boolean forChildren, boolean allWeather, boolean withDogs, boolean disabilities, boolean freeOfCharge) {
        super(id);

        this.title = title;
        this.forChildren = forChildren;
        this.allWeather = allWeather;
        this.withDogs = withDogs;
        this.disabilities = disabilities;
        this.freeOfCharge = freeOfCharge;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_event_header;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, HeaderViewHolder viewHolder) {
        super.map(context, mapperContext, viewHolder);

        viewHolder.txtHeader.setText(title);

        // GONE removes a label's space rather than leaving a gap. For example, with only withDogs
        // and freeOfCharge true, two labels show and the other three take no room.
        viewHolder.txtAllWeather.setVisibility(allWeather ? View.VISIBLE : View.GONE);
        viewHolder.txtWithDogs.setVisibility(withDogs ? View.VISIBLE : View.GONE);
        viewHolder.txtDisabilities.setVisibility(disabilities ? View.VISIBLE : View.GONE);
        viewHolder.txtFreeOfCharge.setVisibility(freeOfCharge ? View.VISIBLE : View.GONE);
        viewHolder.txtForChildren.setVisibility(forChildren ? View.VISIBLE : View.GONE);
    }

    @Override
    public HeaderViewHolder createViewHolder(View view) {
        HeaderViewHolder holder = new HeaderViewHolder();
        holder.txtHeader = (TextView) view.findViewById(R.id.txtHeader);
        holder.txtForChildren = (TextView) view.findViewById(R.id.txtForChildren);
        holder.txtFreeOfCharge = (TextView) view.findViewById(R.id.txtFreeOfCharge);
        holder.txtDisabilities = (TextView) view.findViewById(R.id.txtDisabilities);
        // Here the layout ids differ from the field names: txtWeather fills txtAllWeather and
        // txtDogs fills txtWithDogs.
        holder.txtAllWeather = (TextView) view.findViewById(R.id.txtWeather);
        holder.txtWithDogs = (TextView) view.findViewById(R.id.txtDogs);
        return holder;
    }

    /**
     * map dereferences every one of these fields, so createViewHolder must set each of them.
     */
    public static class HeaderViewHolder extends ViewHolder {
        public TextView txtHeader;
        public TextView txtDisabilities;
        public TextView txtForChildren;
        public TextView txtAllWeather;
        public TextView txtWithDogs;
        public TextView txtFreeOfCharge;
    }
}
