/*
 * Shows a list of seven named text styles and a row of shadow colors, and reports each pick to its
 * parent TextToolsFragment through the StyleListener interface. onCreateView fetches the parent,
 * inflates the layout and then fills the style list and the color row, both of which need rootView
 * and the attached activity. A tap on a style label reports its position, and a tap on a preset
 * swatch or the OK button of the color picker dialog reports an ARGB color. The chosen style
 * position is also written to CurvyTextActivity.selectedStyleIndex so the check mark can be
 * restored when the list is rebuilt.
 */
package com.km.draw.photodraw.curvytext.style;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.km.colorpickerview.dialog.ColorPickerDialog;
import com.km.draw.photodraw.R;
import com.km.draw.photodraw.curvytext.CurvyTextActivity;
import com.km.draw.photodraw.curvytext.font.ColorPrefs;

public class StyleFragment extends Fragment {

    private View rootView;
    private ListView listView;
    /**
     * Set to the parent fragment in onCreateView, before any click handler in this fragment can
     * run.
     */
    private StyleListener listener;
    private TextToolsFragment toolsFragment;
    /**
     * Parallel to styleResIds: entry i of each array describes the same row, and the adapter
     * counts rows by styleResIds, so both arrays must keep the same length.
     */
    private String[] styleNames;
    private int[] styleResIds;

    private Activity activity;
    /**
     * Preset shadow colors; swatch k in the color row (k from 1) shows entry k-1, because swatch 0
     * is the picker icon.
     */
    private String[] colorHexes = new String[] { "#f44236", "#e91d62", "#9b27b0", "#3e50b4", "#2095f2", "#019587", "#4baf4f","#fdc006" };

    public StyleFragment() {
        // Required empty public constructor
    }

    private void setupStyleList()
    {
        // The position in this array is the style index sent to the listener, which
        // TextToolsFragment.applyShadow maps to shadow settings; for example position 2 (Glowing
        // Text 1) gets a radius 10 shadow with no offset.
        styleResIds=new int[]{R.style.soft_shadow,R.style.soft_shadow_below,
                R.style.glowing_text1,R.style.glowing_text2,R.style.spooky_text1,R.style.spooky_text2,
                R.style.outer_shadow};
        styleNames=new String[]{"Soft Shadow","Soft Shadow Below",
                "Glowing Text 1","Glowing Text 2","Spooky Text 1","Spooky Text 2",
                "Outer Shadow"};
        StyleAdapter adapter=new StyleAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

private void setupColorRow() {
    // getDimension returns pixels as a float, and the cast truncates it so every swatch is an
    // integer-sized square.
    int size = (int) getResources().getDimension(R.dimen.color_view_size);
    LinearLayout colorLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_color);
    if (colorLayout != null) {
        colorLayout.removeAllViewsInLayout();
    }
    LinearLayout.LayoutParams params = null;


    // The first entry opens the color picker, the rest are preset colors
    for (int i = 0; i < colorHexes.length + 1; i++) {
        params = new LinearLayout.LayoutParams(size, size);
        // These margins are raw pixels, not scaled by screen density.
        params.setMargins(5, 5, 5, 5);
        final ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(params);

        if (i == 0) {
            imageView.setImageResource(R.drawable.color_icon);
        } else {
            imageView.setBackgroundColor(Color.parseColor(colorHexes[i - 1]));
        }
        // The view id carries the loop index, so the shared click logic can tell the picker (id 0)
        // from a preset; id 3 resolves to colorHexes[2], "#9b27b0".
        imageView.setId(i);
        imageView.setOnClickListener(new View.OnClickListener() {
            private int color;

            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == 0) {
                    showColorPicker();
                } else {
                    color = Color.parseColor(colorHexes[id - 1]);
                    listener.onShadowColorSelected(color);
                }
            }
        });
        colorLayout.addView(imageView);
    }
}

    /**
     * Opens a color picker dialog preset to red; OK stores the chosen color in ColorPrefs and
     * sends it to the listener as the shadow color, while Cancel only closes the dialog.
     */
    public void showColorPicker()  {

        PreferenceManager.getDefaultSharedPreferences(activity);
        final ColorPickerDialog dialog = new ColorPickerDialog(getActivity(), Color.RED);
        dialog.setTitle(getString(R.string.msg_pick_color));

        dialog.setButton(ColorPickerDialog.BUTTON_POSITIVE, activity.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int which) {

                        int color = dialog.getColor();
                        ColorPrefs.saveColor(activity, dialog.getColor());
                        listener.onShadowColorSelected(color);

                    }
                });
        dialog.setButton(ColorPickerDialog.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
        dialog.show();
    }

    /**
     * Holds a row's views in the row's tag, so recycled rows skip findViewById.
     */
    static class StyleViewHolder{
        TextView labelView;
        CheckBox checkBox;
    }
    public class StyleAdapter extends BaseAdapter {
        LayoutInflater inflater;
        StyleViewHolder holder;
        /**
         * Starts from the static CurvyTextActivity.selectedStyleIndex, which each click writes
         * back, so the check mark survives a rebuilt adapter.
         */
        private int selectedIndex=CurvyTextActivity.selectedStyleIndex;
        /**
         * Only the layout inflater is kept; labels and styles come from the enclosing fragment's
         * arrays, which setupStyleList fills before it creates the adapter.
         */
        public StyleAdapter(Context context){
            inflater=(LayoutInflater)context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reuses convertView and its holder when one is given, otherwise inflates a spinner_row;
         * it then shows a checked box only on the row equal to selectedIndex and styles the label
         * with that row's text appearance.
         */
        public View bindView(final int position, View convertView, ViewGroup parent) {
            holder = new StyleViewHolder();
            int resId = styleResIds[position];
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinner_row, null);
                holder.labelView = (TextView) convertView.findViewById(R.id.textViewFont);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.fontcheckbox);
                convertView.setTag(holder);
            }
            else
                holder=(StyleViewHolder)convertView.getTag();

            holder.labelView.setTag(position);

            if(position==selectedIndex)
            {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(true);
            }
            else
            {
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBox.setChecked(false);
            }


            // The click is taken on the label, not the list row, so it updates the local and
            // static selection, tells the listener, and calls notifyDataSetChanged to move the
            // check mark to the new row.
            holder.labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    CurvyTextActivity.selectedStyleIndex=position;
                    listener.onStyleSelected(selectedIndex);
                    notifyDataSetChanged();
                }
            });
            // Each name is drawn in its own style, so the row previews the effect it selects.
            holder.labelView.setTextAppearance(activity,styleResIds[position]);
            holder.labelView.setText(styleNames[position]);
            return  convertView;
        }

        @Override
        public int getCount() {
           return styleResIds.length;
        }

        @Override
        public Object getItem(int position) {
           return styleResIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return bindView(position,convertView,parent);
        }
    }



    /**
     * Keeps the activity as the context for the adapter, the swatch views and the picker dialog
     * built later.
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        toolsFragment = (TextToolsFragment) getParentFragment();
        // The parent comes from getParentFragment cast to TextToolsFragment, so this fragment must
        // be hosted as that fragment's child; the parent also serves as the listener.
        listener = toolsFragment;
        rootView = inflater.inflate(R.layout.fragment_style, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView_style);
        // listView and rootView must be set before these two calls, which both use them.
        setupStyleList();
        setupColorRow();

        return rootView;
    }


    /**
     * onStyleSelected receives the row position in the style list. onShadowColorSelected receives
     * an ARGB color.
     */
    public interface StyleListener {

        public void onStyleSelected(int styleIndex);

        public void onShadowColorSelected(int color);

    }

}
