// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the crayon, a waxy half-strong line with a grain of specks.
package com.km.drawonphotolib.brushes;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CrayonBrush extends Brush {
    @Override
    protected void addDots(float x, float y) {
        scatter(x, y, 6, size * 0.8f, 1.2f);
    }

    @Override
    protected void drawStroke(Canvas canvas, Paint paint) {
        paint.setAlpha(alpha * 3 / 5);
        canvas.drawPath(smoothPath(0, 0), paint);
        paint.setAlpha(alpha);
        drawDots(canvas, paint);
    }
}
