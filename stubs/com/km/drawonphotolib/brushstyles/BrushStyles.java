// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the brush style numbers
// BrushArtView compares to pick the brush a stroke is drawn with.
package com.km.drawonphotolib.brushstyles;

public class BrushStyles {
    public static final int SMOOTH = 0, SKETCH = 1, SHADE = 2, RIBBON = 3, SCATTER = 4, FILL = 5, FLOW = 6,
            PEN = 7, MARKER = 8, CRAYON = 9, CHALK = 10, SPRAY = 11, DOTTED = 12, NEON = 13, GLOW = 14,
            BLUR = 15, PATTERN = 16, SHADOW = 17;
    public static final int DEFAULT_STYLE = SMOOTH;
}
