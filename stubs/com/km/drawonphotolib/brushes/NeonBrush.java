// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the neon brush, a blurred coloured halo round a thin white core.
package com.km.drawonphotolib.brushes;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class NeonBrush extends Brush {
    @Override
    protected void drawStroke(Canvas canvas, Paint paint) {
        Path path = smoothPath(0, 0);
        paint.setStrokeWidth(Math.max(2, size * 1.5f));
        paint.setMaskFilter(new BlurMaskFilter(Math.max(1, size), BlurMaskFilter.Blur.NORMAL));
        canvas.drawPath(path, paint);
        paint.setMaskFilter(null);
        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha);
        paint.setStrokeWidth(Math.max(1, size / 3));
        canvas.drawPath(path, paint);
    }
}
