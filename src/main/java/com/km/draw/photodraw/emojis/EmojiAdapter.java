/*
 * Feeds a grid of emoji cells from a list of EmojiItem: getView inflates a cell only when no
 * recycled view is offered, then writes the item's emoji into its text view. setItems only swaps
 * the list; the grid picks it up on its next redraw or notifyDataSetChanged call.
 */
package com.km.draw.photodraw.emojis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.km.draw.photodraw.R;

import java.util.List;

/**
 * Grid adapter that shows each EmojiItem's emoji. Rows are reused through the convert view.
 */
public class EmojiAdapter extends BaseAdapter {
    private Context context;
    private List<EmojiItem> items;

    public EmojiAdapter(Context context, List<EmojiItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<EmojiItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Recycled views already hold the inflated cell layout; only a fresh cell is inflated,
        // with no parent attached.
        if (v == null) {
            v = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.flag_row_grid, null);
        }
        TextView emojiText = (TextView) v.findViewById(R.id.txtFlagImage);
        TextView flagName = (TextView) v.findViewById(R.id.txtFlagName);
        emojiText.setText(this.items.get(position).getEmoji());
        return v;
    }
}
