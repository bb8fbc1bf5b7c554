package com.km.draw.photodraw.emojis;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * Text settings of emoji stickers, read from the default preferences.
 */
public class EmojiPreferences {

    // Opaque by default: a paint alpha of 0 would make the colour glyphs invisible.
    public static int getTextColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("emoji_text_color", Color.BLACK);
    }

    public static String getTextSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("emoji_text_size", "100");
    }
}
