// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the marker, a wide half-transparent line with square ends.
package com.km.drawonphotolib.brushes;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MarkerBrush extends Brush {
    @Override
    protected void drawStroke(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(Math.max(2, size * 2));
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setAlpha(alpha / 2);
        canvas.drawPath(smoothPath(0, 0), paint);
    }
}
