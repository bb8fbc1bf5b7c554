// Stand-in for the text-art library's TextArtConstants (com.km.textartlib): the extra keys of
// TextArtLibActivity.
package com.km.textartlib;

public class TextArtConstants {
    public static final String EXTRA_ENABLED = "enabled";
    public static final String EXTRA_BACKGROUND = "background";
}
