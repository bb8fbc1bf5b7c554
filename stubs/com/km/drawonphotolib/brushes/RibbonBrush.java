// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the ribbon brush, five thin parallel lines set off along a diagonal.
package com.km.drawonphotolib.brushes;

import android.graphics.Canvas;
import android.graphics.Paint;

public class RibbonBrush extends Brush {
    @Override
    protected void drawStroke(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(Math.max(1, size / 6));
        for (int k = -2; k <= 2; k++)
            canvas.drawPath(smoothPath(k * size / 3, k * size / 3), paint);
    }
}
