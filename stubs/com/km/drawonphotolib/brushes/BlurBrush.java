// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the blur brush, the whole line blurred soft.
package com.km.drawonphotolib.brushes;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BlurBrush extends Brush {
    @Override
    protected void drawStroke(Canvas canvas, Paint paint) {
        paint.setMaskFilter(new BlurMaskFilter(Math.max(1, size / 2), BlurMaskFilter.Blur.NORMAL));
        canvas.drawPath(smoothPath(0, 0), paint);
    }
}
