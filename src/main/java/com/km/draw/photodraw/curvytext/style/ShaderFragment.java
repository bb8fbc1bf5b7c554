/*
 * Lets the user pick a texture from three tabbed sets and passes a mirrored BitmapShader built
 * from it to the parent TextToolsFragment through TextPaintListener. setupTabs adds the tabs, then
 * calls setupGrid, which loads one TypedArray per tab and fills the grid with the first set. Only
 * after that does it attach the tab listener. Tab positions index typedArrays, and resourceIds
 * holds the set currently shown, which a grid click reads. onDestroyView recycles and clears the
 * arrays.
 */
package com.km.draw.photodraw.curvytext.style;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.km.draw.photodraw.R;
import com.km.draw.photodraw.curvytext.listener.TextPaintListener;

import java.util.ArrayList;

public class ShaderFragment extends Fragment {

    private View rootView;
    private Activity activity;
    private TabLayout tabs;
    private TextPaintListener listener;
    private TextureAdapter adapter;
    private GridView shaderGrid;
    /**
     * Holds one TypedArray per tab, in tab order: candy, hot metal, text.
     */
    private ArrayList<TypedArray> typedArrays = new ArrayList<>();
    private ArrayList<Integer> resourceIds;
    private TextToolsFragment host;

    public ShaderFragment() {
        // Required empty public constructor
    }

    private void setupTabs() {
        tabs = (TabLayout) rootView.findViewById(R.id.tab_layout_shader);
        tabs.addTab(tabs
                .newTab()
                .setText(R.string.tab_candy));
        tabs.addTab(tabs
                .newTab()
                .setText(R.string.tab_hotmetal));
        tabs.addTab(tabs
                .newTab()
                .setText(R.string.tab_text));
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);

        // setupGrid runs after the three tabs exist and before the listener is set, so the grid
        // starts on the first set.
        setupGrid();

        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Builds a new list for the chosen tab, and any entry without a resource falls
                // back to candy1. The field is replaced, so grid clicks read the new set.
                resourceIds = new ArrayList<>();
                for (int i = 0; i < typedArrays.get(tab.getPosition())
                        .length(); i++) {
                    resourceIds.add(typedArrays.get(tab.getPosition())
                            .getResourceId(i, R.drawable.candy1));
                }
                adapter.setTextureIds(resourceIds);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setupGrid() {
        shaderGrid = (GridView) rootView.findViewById(R.id.gridview_color);
        // The parent must be a TextToolsFragment, which implements TextPaintListener.
        host = (TextToolsFragment) getParentFragment();
        listener = host;
        typedArrays.add(getResources().obtainTypedArray(R.array.image_ids_candy));
        typedArrays.add(getResources().obtainTypedArray(R.array.image_ids_hot_metal));
        typedArrays.add(getResources().obtainTypedArray(R.array.image_ids_text));

        resourceIds = new ArrayList<>();
        for (int i = 0; i < typedArrays.get(0)
                .length(); i++) {
            resourceIds.add(typedArrays.get(0)
                    .getResourceId(i, R.drawable.candy1));
        }

        adapter = new TextureAdapter(getActivity(), resourceIds);

        shaderGrid.setAdapter(adapter);
        shaderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the current resourceIds, so the same cell gives a different
                // texture on each tab. The bitmap is decoded on every tap and tiled with MIRROR in
                // both directions.
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resourceIds.get(position));
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.MIRROR,
                        Shader.TileMode.MIRROR);
                listener.onShaderSelected(shader);
            }
        });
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
        rootView = inflater.inflate(R.layout.fragment_shader, container, false);
        setupTabs();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Recycling releases the arrays. Clearing the list matters because setupGrid appends, so
        // without it a recreated view would read the recycled arrays at indexes 0 to 2.
        for (TypedArray typedArray : typedArrays) {
            typedArray.recycle();
        }
        typedArrays.clear();
        super.onDestroyView();
    }
}
