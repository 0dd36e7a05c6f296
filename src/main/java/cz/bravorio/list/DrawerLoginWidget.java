/*
 * Binds a text line and an image for the drawer's login row. When imagePath is non-empty, it is
 * parsed as a URI and Picasso loads it with a loading placeholder and an error image, resized to
 * the drawer icon dimensions. Otherwise the default avatar drawable is shown.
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
import cz.jalmevel.widget.dynamics.ViewHolder;
import cz.bravorio.R;

public class DrawerLoginWidget extends DynamicWidget<DrawerLoginWidget.DrawerLoginViewHolder> {
    public final String text;
    /**
     * This is a URI string for the image. Any value that StringUtils.isNotEmpty rejects selects
     * the default avatar.
     */
    public final String imagePath;

    public DrawerLoginWidget(long id, String text, String imagePath) {
        super(id);

        this.text = text;
        this.imagePath = imagePath;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.widget_drawer_login;
    }

    @Override
    public void map(Context context, MapperContext mapperContext, DrawerLoginViewHolder viewHolder) {
        super.map(context, mapperContext, viewHolder);
        // The text is set on every bind so a reused holder shows this widget's text.
        viewHolder.txtLine1.setText(text);

        if (StringUtils.isNotEmpty(imagePath)) {
            Picasso.with(context).load(Uri.parse(imagePath))
                    .placeholder(R.drawable.placeholder_loading)
                    .error(R.drawable.placeholder_error)
                    .resize(context.getResources().getDimensionPixelSize(R.dimen.drawer_login_iconWidth),
                            context.getResources().getDimensionPixelSize(R.dimen.drawer_login_iconHeight))
                    .centerCrop()
                    .into(viewHolder.thumbnail);
        } else {
            // The default avatar is set explicitly so a recycled holder does not keep the previous
            // user's image, and its pending load is cancelled.
            Picasso.with(context).cancelRequest(viewHolder.thumbnail);
            viewHolder.thumbnail.setImageResource(R.drawable.ic_default_avatar);
        }

    }

    @Override
    public DrawerLoginViewHolder createViewHolder(View view) {
        DrawerLoginViewHolder holder = new DrawerLoginViewHolder();
        holder.txtLine1 = (TextView) view.findViewById(R.id.txtTitle);
        holder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        return holder;
    }

    public static class DrawerLoginViewHolder extends ViewHolder {
        public TextView txtLine1;
        public ImageView thumbnail;
    }
}
