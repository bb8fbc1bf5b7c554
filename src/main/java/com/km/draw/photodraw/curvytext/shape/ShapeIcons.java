package com.km.draw.photodraw.curvytext.shape;

import com.km.draw.photodraw.R;

/**
 * The shapes offered by the shape chooser: icon, res/raw file name and raw id at the same index.
 * The free-form entry comes first and has no shape file.
 */
public class ShapeIcons {
    public static int[] icons = {R.drawable.ic_freeform, R.drawable.ic_shape_arc, R.drawable.ic_shape_wave,
            R.drawable.ic_shape_circle, R.drawable.ic_shape_two_arcs};
    public static String[] rawNames = {"", "shape_arc", "shape_wave", "shape_circle", "shape_two_arcs"};
    public static int[] rawIds = {0, R.raw.shape_arc, R.raw.shape_wave, R.raw.shape_circle, R.raw.shape_two_arcs};
}
