// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): told the brush chosen in
// the ColorPalette.
package com.km.drawonphotolib.brushstyles;

public interface ObjectSelectionListener {
    void onObjectSelected(Object object);
}
