/*
 * Static fields, one copy for the whole process, read and written by any screen without an
 * instance. Each tattoo category is a fixed array of three drawable ids, in display order.
 */
package com.km.draw.photodraw.tatooonphoto.data;

import com.km.draw.photodraw.R;

/**
 * State shared by the photo editors: the path of the photo being edited and the tattoo drawables
 * of each category.
 */
public class EditorState {
    /**
     * Null until some screen assigns it. Every reader sees the last value written.
     */
    public static String imagePath;

    /**
     * These arrays are public and not final, so writing to any element changes it for every user.
     */
    public static int[] funnyTattoos = {R.drawable.tattoos_01, R.drawable.tattoos_02, R.drawable.tattoos_03};
    public static int[] birdTattoos = {R.drawable.tattoos_04, R.drawable.tattoos_05, R.drawable.tattoos_06};
    public static int[] dragonTattoos = {R.drawable.tattoos_07, R.drawable.tattoos_08, R.drawable.tattoos_09};
    public static int[] skullTattoos = {R.drawable.tattoos_10, R.drawable.tattoos_11, R.drawable.tattoos_12};
    public static int[] animalTattoos = {R.drawable.tattoos_13, R.drawable.tattoos_14, R.drawable.tattoos_15};
    public static int[] loveTattoos = {R.drawable.tattoos_16, R.drawable.tattoos_17, R.drawable.tattoos_18};
    public static int[] heartbreakTattoos = {R.drawable.tattoos_19, R.drawable.tattoos_20, R.drawable.tattoos_21};
    public static int[] scaryTattoos = {R.drawable.tattoos_22, R.drawable.tattoos_23, R.drawable.tattoos_24};
}
