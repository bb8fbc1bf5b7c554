// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the shade brush, hatching only: fine lines between nearby points, fainter the farther apart.
package com.km.drawonphotolib.brushes;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ShadeBrush extends Brush {
    @Override
    protected void drawStroke(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(1);
        float reach = Math.max(10, size * 5);
        for (int i = 0; i < points.size(); i++) {
            float[] p = points.get(i);
            for (int j = Math.max(0, i - 30); j < i; j++) {
                float[] q = points.get(j);
                double d = Math.hypot(q[0] - p[0], q[1] - p[1]);
                if (d >= reach) continue;
                paint.setAlpha((int) (alpha * (1 - d / reach) / 3));
                canvas.drawLine(p[0], p[1], q[0], q[1], paint);
            }
        }
    }
}
