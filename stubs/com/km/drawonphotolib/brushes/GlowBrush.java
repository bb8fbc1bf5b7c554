// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the glow brush, a solid line in its colour with a soft halo outside.
package com.km.drawonphotolib.brushes;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

public class GlowBrush extends Brush {
    @Override
    protected void drawStroke(Canvas canvas, Paint paint) {
        paint.setMaskFilter(new BlurMaskFilter(Math.max(1, size), BlurMaskFilter.Blur.SOLID));
        canvas.drawPath(smoothPath(0, 0), paint);
    }
}
