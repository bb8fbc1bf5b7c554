// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the shadow brush, a line casting a dark shadow down and to the right.
package com.km.drawonphotolib.brushes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ShadowBrush extends Brush {
    @Override
    protected void drawStroke(Canvas canvas, Paint paint) {
        paint.setShadowLayer(size / 2 + 1, size / 2, size / 2, Color.argb(alpha / 2, 0, 0, 0));
        canvas.drawPath(smoothPath(0, 0), paint);
    }
}
