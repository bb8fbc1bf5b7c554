// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the chalk, a rough band of pale grains with gaps, no solid line.
package com.km.drawonphotolib.brushes;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ChalkBrush extends Brush {
    @Override
    protected void addDots(float x, float y) {
        scatter(x, y, 10, size, -size / 6);
    }

    @Override
    protected void drawStroke(Canvas canvas, Paint paint) {
        paint.setAlpha(alpha * 4 / 5);
        drawDots(canvas, paint);
    }
}
