/*
 * ArrayAdapter over ImageItem rows. getView inflates layoutRes only when there is no recycled row,
 * then sets the date text and asks the shared default ImageLoader to fill the image view.
 * updateItems replaces the whole list.
 */
package com.km.draw.photodraw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.draw.photodraw.R;
import com.km.draw.photodraw.model.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of saved creations: a thumbnail (loaded by the default image loader) and the date of each.
 */
public class FileGridAdapter extends ArrayAdapter<ImageItem> {

    private final int layoutRes;

    public FileGridAdapter(Context context, int layoutRes, ArrayList<ImageItem> items) {
        super(context, layoutRes, items);
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        ImageItem item = getItem(position);
        ((TextView) row.findViewById(R.id.grid_date)).setText(item.getDate());
        ImageLoader.getInstance().displayImage("file://" + item.getPath(), (ImageView) row.findViewById(R.id.grid_image));
        return row;
    }

    public void updateItems(ArrayList<ImageItem> items) {
        // clear and addAll each tell the grid about the change, so the rows are rebuilt from the
        // new list.
        clear();
        addAll(items);
    }

    /** Frees the thumbnails held in memory. */
    public void release() {
        // Only the in-memory cache of the shared loader is cleared, so other screens that use that
        // loader lose their cached images too.
        ImageLoader.getInstance().clearMemoryCache();
    }
}
