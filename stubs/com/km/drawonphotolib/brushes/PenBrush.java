// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the pen, a thin solid line.
package com.km.drawonphotolib.brushes;

import android.graphics.Canvas;
import android.graphics.Paint;

public class PenBrush extends Brush {
    @Override
    protected void drawStroke(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(Math.max(1, size / 4));
        canvas.drawPath(smoothPath(0, 0), paint);
    }
}
