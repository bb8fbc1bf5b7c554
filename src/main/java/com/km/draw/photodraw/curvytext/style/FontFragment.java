/*
 * Lists the available fonts, each label drawn in its own typeface, and reports the tapped font to
 * the parent TextToolsFragment as a Typeface. onCreateView runs loadFonts, which builds the
 * name-to-path map and the sorted name list. It then runs setupList, which marks the stored
 * selection and attaches FontAdapter. The adapter and the checked array share positions in that
 * sorted list. A tap clears every other flag, records the position in
 * CurvyTextActivity.selectedFontIndex and redraws, so only the tapped row shows a tick.
 */
package com.km.draw.photodraw.curvytext.style;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.km.draw.photodraw.R;
import com.km.draw.photodraw.curvytext.CurvyTextActivity;
import com.km.draw.photodraw.util.FontUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class FontFragment extends Fragment {

    private View rootView;
    private ListView fontList;
    private Activity activity;
    private String[] names, paths;
    /**
     * Maps each display name to a font path, and both row labels and taps resolve their paths
     * through it.
     */
    private HashMap<String, String> fontPaths;
    private ArrayList<String> fontNames;
    /**
     * Holds one flag per entry in fontNames, in the same order, and after a tap exactly one flag
     * is set.
     */
    private boolean[] checked;
    private OnFontSelectedListener listener;
    private TextToolsFragment host;

    public interface OnFontSelectedListener {
        void onFontSelected(Typeface typeface);
    }

    /**
     * Caches a row's label and checkbox in the row's tag, so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView label;
        CheckBox checkBox;
    }

    public class FontAdapter extends ArrayAdapter<String> {

        private Activity activity;
        private ArrayList<String> items;
        LayoutInflater inflater;
        ViewHolder holder;
        boolean showLabels;

        /**
         * The context is cast to Activity, so an Activity must be passed, and it supplies the
         * layout inflater.
         */
        public FontAdapter(Context context, int textViewResourceId,
                           ArrayList<String> items,
                           boolean showLabels,
                           HashMap<String, String> map) {
            super(context, textViewResourceId, items);
            this.activity = (Activity) context;

            this.inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
            this.showLabels = showLabels;
        }

        /**
         * Both getView and getDropDownView call this. A recycled convertView brings its ViewHolder
         * from its tag, while a new row is inflated from spinner_row and gets a fresh holder.
         */
        public View getRowView(final int position, View convertView,
                               ViewGroup parent) {
            View view = convertView;
            // Holder pattern
            holder = new ViewHolder();

            final String name = items.get(position);
            Typeface typeface=null;
            if (view == null) {

                view = inflater.inflate(R.layout.spinner_row, null);
                holder.label = (TextView) view.findViewById(R.id.textViewFont);
                holder.checkBox = (CheckBox) view
                        .findViewById(R.id.fontcheckbox);
                view.setTag(holder);
            } else {

                holder = (ViewHolder) view.getTag();
            }

            holder.label.setTag(position);
            holder.checkBox.setTag(position);

            // Only the selected row shows its checkbox, and the other rows hide it so it takes no
            // space.
            if (checked[position])
                holder.checkBox.setVisibility(View.VISIBLE);
            else
                holder.checkBox.setVisibility(View.GONE);

            holder.checkBox.setChecked(checked[position]);

            holder.label.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A name without a path falls back to the "Chunkfive" entry. If loadTypeface
                    // returns null nothing is reported, but the tick still moves to this row.
                    String path = fontPaths.get(name);
                    if (path == null) {
                        path = fontPaths.get("Chunkfive");
                    }
                    Typeface typeface = FontUtils.loadTypeface(FontFragment.this.activity, path);

                    if (typeface != null) {
                        listener.onFontSelected(typeface);
                    }

                    for (int i = 0; i < checked.length; i++) {
                        if (i == position) {
                            // The selected index is kept in CurvyTextActivity.selectedFontIndex.
                            // setupList reads it to restore the check mark when the list is
                            // rebuilt.
                            CurvyTextActivity.selectedFontIndex = position;
                            checked[i] = true;
                        } else {
                            checked[i] = false;
                        }
                    }

                    // Rebinding every visible row is what moves the tick to the tapped one.
                    notifyDataSetChanged();
                }
            });

            // Creates the typeface from assets each time the row is bound. If that throws,
            // typeface stays null and the label is set without a font of its own.
            if (showLabels) {
                String path = fontPaths.get(name);
                try {
                    typeface = Typeface.createFromAsset(FontFragment.this.activity.getAssets(),
                            path);
                } catch (java.lang.RuntimeException e) {
                }

                holder.label.setTypeface(typeface);
                holder.label.setText(name.trim());
            }

            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getRowView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getRowView(position, convertView, parent);
        }

    }

    /**
     * Loads and sorts the fonts list
     */
    private void loadFonts() {
        fontNames = new ArrayList<String>();
        fontPaths = new HashMap<String, String>();

        // Load the default font paths
        fontPaths = FontUtils.listSystemFonts();

        // With an English locale, the bundled names and paths from resources are added in pairs,
        // and put replaces any system font of the same name. The paths array must be at least as
        // long as names.
        if (Locale.getDefault().getLanguage().equals("en")) {
            names = getResources().getStringArray(R.array.font_names);
            paths = getResources().getStringArray(R.array.font_path);

            for (int i = 0; i < names.length; i++) {
                fontPaths.put(names[i], paths[i]);
            }
        }

        // Cleaning fonts list
        for (String name : fontPaths.keySet()) {
            // Entries with a null or empty path are dropped, so they never get a row.
            if (!TextUtils.isEmpty(fontPaths.get(name))) {
                fontNames.add(name);
            }
        }

        // Sorting fixes the row order, so a position saved in selectedFontIndex refers to a place
        // in this list, not to a font name.
        Collections.sort(fontNames);
        checked = new boolean[fontNames.size()];

    }

    /**
     * Applies adapter to show fonts list
     */
    private void setupList() {
        // selectedFontIndex must lie between 0 and fontNames.size() - 1; otherwise this throws
        // ArrayIndexOutOfBoundsException.
        checked[CurvyTextActivity.selectedFontIndex]=true;
        // The sorted name list itself backs the adapter, and each label is drawn in its own font.
        FontAdapter adapter = new FontAdapter(activity, R.layout.spinner_row,
                fontNames, true, fontPaths);
        fontList.setAdapter(adapter);

    }


    public FontFragment() {
        // Required empty public constructor
    }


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
        rootView = inflater.inflate(R.layout.fragment_font, container, false);
        host = (TextToolsFragment) getParentFragment();
        listener = host;
        fontList = (ListView) rootView.findViewById(R.id.lstFonts);
        // loadFonts must run before setupList, because setupList indexes checked.
        loadFonts();
        setupList();
        return rootView;
    }
}
