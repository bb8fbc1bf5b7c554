// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the brush settings handed to
// BrushArtView.setDrawingObject (colour, size, style, alpha, spacing); given no touch, it draws nothing.
package com.km.drawonphotolib.model;

public class BrushPreset extends Brush {
    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
