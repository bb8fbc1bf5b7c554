/*
 * Page positions 0 to 3 map to Format, Fonts, Shader and Color, and any later position gets a new
 * StyleFragment. Each getItem call builds a new fragment, and the page count is whatever number
 * the caller passed in.
 */
package com.km.draw.photodraw.curvytext.style;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The style panel's pages in tab order: Format, Fonts, Shader, Color, Style.
 */
public class TextToolsPagerAdapter extends FragmentStatePagerAdapter {
    private final int tabCount;

    public TextToolsPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FormatFragment();
            case 1:
                return new FontFragment();
            case 2:
                return new ShaderFragment();
            case 3:
                return new ColorFragment();
            // Every position from 4 up lands here, so a tabCount above 5 would repeat the Style
            // page.
            default:
                return new StyleFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
