// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): a brush with the settings
// the palette carries (hardness, spacing) on top of the drawing brush BrushArtView casts it to.
package com.km.drawonphotolib.model;

public class Brush extends com.km.drawonphotolib.brushes.Brush {
    protected int hardness;
    protected float spacing;

    public void setHardness(int hardness) {
        this.hardness = hardness;
    }

    public int getHardness() {
        return hardness;
    }

    public int getSpacing() {
        return (int) spacing;
    }
}
