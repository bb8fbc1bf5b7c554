// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the sketch brush, a thin line with faint pencil strokes joining nearby earlier points.
package com.km.drawonphotolib.brushes;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SketchBrush extends Brush {
    @Override
    protected void drawStroke(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(1);
        canvas.drawPath(smoothPath(0, 0), paint);
        paint.setAlpha(alpha / 4);
        for (int i = 1; i < points.size(); i++) {
            float[] p = points.get(i);
            for (int j = Math.max(0, i - 10); j < i; j++) {
                float[] q = points.get(j);
                float dx = q[0] - p[0], dy = q[1] - p[1];
                if (dx * dx + dy * dy < 16 * size * size)
                    canvas.drawLine(p[0] - dx * 0.3f, p[1] - dy * 0.3f, q[0] + dx * 0.3f, q[1] + dy * 0.3f, paint);
            }
        }
    }
}
