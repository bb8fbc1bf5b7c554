// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the smooth brush, a round line through the touch points (the base class draws it).
package com.km.drawonphotolib.brushes;

public class SmoothBrush extends Brush {
}
