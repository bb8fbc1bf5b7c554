// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the spray can, many fine dots dense in the middle and sparse outside.
package com.km.drawonphotolib.brushes;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SprayBrush extends Brush {
    @Override
    protected void addDots(float x, float y) {
        scatter(x, y, 20, size * 3, 1);
    }

    @Override
    protected void drawStroke(Canvas canvas, Paint paint) {
        drawDots(canvas, paint);
    }
}
