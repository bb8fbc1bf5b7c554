/*
 * Shows a grid of colour swatches and reports the chosen text colour to the parent fragment
 * through OnColorSelectedListener. onAttach keeps the Activity that the adapter and the picker
 * dialog use. onCreateView sets the parent as the listener before it builds the grid, so attach
 * must come first. The first cell is a picker icon that opens ColorPickerDialog, and every other
 * cell sends its parsed hex colour directly.
 */
package com.km.draw.photodraw.curvytext.style;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.km.colorpickerview.dialog.ColorPickerDialog;
import com.km.draw.photodraw.R;
import com.km.draw.photodraw.curvytext.font.ColorPrefs;

public class ColorFragment extends Fragment {

    private View rootView;
    private OnColorSelectedListener listener;
    private Activity activity;
    private GridView colorGrid;
    private TextToolsFragment host;

    public ColorFragment() {
        // Required empty public constructor
    }

    /**
     * Index 0 is never drawn or sent as a colour. The adapter shows the picker icon there and a
     * tap on it opens the dialog, so only entries 1 to 8 act as swatches.
     */
    private String[] colors = {"#ffffff", "#e91d62", "#9b27b0", "#3e50b4",
            "#2095f2", "#019587", "#4baf4f", "#fdc006","#FC0828"};

    private void setupGrid() {
        ColorAdapter adapter = new ColorAdapter();
        colorGrid.setAdapter(adapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions match array indexes one to one. For example, position 3 parses
                // "#3e50b4" and reports it.
                if (position == 0) {
                    showColorDialog();
                } else {
                    int color = Color.parseColor(colors[position]);
                    listener.onTextColorSelected(color);
                }
            }
        });
    }

    public interface OnColorSelectedListener {
        void onTextColorSelected(int color);
    }

    /**
     * Serves one cell per entry in colors, so the grid has nine cells.
     */
    private class ColorAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return colors.length;
        }

        @Override
        public Object getItem(int position) {
            return colors[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Builds a new square ImageView on each call instead of reusing convertView. Its side
            // comes from the texture_size dimension, and it has 5 pixels of padding on every side.
            int size = (int) getResources().getDimension(R.dimen.texture_size);
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(5, 5, 5, 5);
            if (position == 0) {
                Log.e("p",position+"");
                imageView.setImageResource(R.drawable.color_icon);
            } else {
                imageView.setBackgroundColor(Color.parseColor(colors[position]));
            }

            return imageView;
        }
    }

    /**
     * Opens a picker preset to red. OK stores the picked colour through ColorPrefs and reports it
     * to the listener, and Cancel only closes the dialog.
     */
    public void showColorDialog() {
        // Initialize shared preferences
        PreferenceManager
                .getDefaultSharedPreferences(activity);

        // Initialize and create the color picker dialog
        final ColorPickerDialog dialog = new ColorPickerDialog(getActivity(),
                Color.RED);
        dialog.setTitle(getString(R.string.msg_pick_color));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                activity.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        int color = dialog.getColor();
                        ColorPrefs.saveColor(activity, dialog.getColor());
                        listener.onTextColorSelected(color);
                    }

                });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                activity.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
        dialog.show();

    }


    @Override
    public void onAttach(Activity activity) {
        // The Activity is kept for the adapter and the dialog, which build views and read strings
        // from it.
        if (activity != null) {
            this.activity = activity;
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The parent fragment must be a TextToolsFragment or the cast throws ClassCastException.
        // It also serves as the listener, so it implements OnColorSelectedListener.
        host = (TextToolsFragment) getParentFragment();
        listener = host;
        rootView = inflater
                .inflate(R.layout.fragment_color, container, false);
        // setupGrid uses colorGrid, so this lookup must come first.
        colorGrid = (GridView) rootView.findViewById(R.id.gridview_color);
        setupGrid();
        return rootView;
    }
}
