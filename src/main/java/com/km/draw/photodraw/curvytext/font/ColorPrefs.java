package com.km.draw.photodraw.curvytext.font;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the last colour picked in a style tab's colour picker.
 */
public class ColorPrefs {

    public static void saveColor(Context context, int color) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("color", color).apply();
    }
}
