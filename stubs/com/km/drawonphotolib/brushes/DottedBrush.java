// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the dotted brush, round dots spaced two widths apart along the stroke.
package com.km.drawonphotolib.brushes;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class DottedBrush extends Brush {
    @Override
    protected void drawStroke(Canvas canvas, Paint paint) {
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new DashPathEffect(new float[]{0, Math.max(2, size * 2)}, 0));
        canvas.drawPath(smoothPath(0, 0), paint);
    }
}
