/*
 * Static getters and setters over one private SharedPreferences file. Each call looks the file up
 * again and keeps no state of its own. Writes use apply(), so a later read sees the new value at
 * once while the disk write finishes in the background.
 */
package com.km.draw.photodraw.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The app's stored settings: launch count, first run, the user tier from the first-run request,
 * the palette colour and the selected background colour (0 = transparent).
 */
public class AppPrefs {
    /**
     * Every key lives in this single file, so two keys must never share a name.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static int getLaunchCount(Context context) {
        // Starts at 0 on a fresh install.
        return prefs(context).getInt("launch_count", 0);
    }

    public static void setLaunchCount(Context context, int count) {
        prefs(context).edit().putInt("launch_count", count).apply();
    }

    public static boolean isFirstRun(Context context) {
        // Reports true until something stores false, so a fresh install counts as a first run.
        return prefs(context).getBoolean("first_run", true);
    }

    public static void setFirstRun(Context context, boolean firstRun) {
        prefs(context).edit().putBoolean("first_run", firstRun).apply();
    }

    public static void saveTier(Context context, String tier) {
        prefs(context).edit().putString("user_tier", tier).apply();
    }

    public static String getSavedTier(Context context) {
        // A null result means no tier has been stored yet.
        return prefs(context).getString("user_tier", null);
    }

    public static int getPaletteColor(Context context) {
        // Falls back to black while no colour has been stored.
        return prefs(context).getInt("palette_color", Color.BLACK);
    }

    public static void setPaletteColor(Context context, int color) {
        prefs(context).edit().putInt("palette_color", color).apply();
    }

    public static int getSelectedColor(Context context) {
        return prefs(context).getInt("selected_color", 0);
    }

    public static void setSelectedColor(Context context, int color) {
        prefs(context).edit().putInt("selected_color", color).apply();
    }
}
