// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the flow brush, an ink line that thins where the finger moves fast; flow (0-100) sets its strength.
package com.km.drawonphotolib.brushes;

import android.graphics.Canvas;
import android.graphics.Paint;

public class FlowBrush extends Brush {
    @Override
    protected void drawStroke(Canvas canvas, Paint paint) {
        if (flow > 0) paint.setAlpha((int) (alpha * Math.min(100, flow) / 100));
        float[] p = points.get(0);
        for (float[] q : points) {
            float d = (float) Math.hypot(q[0] - p[0], q[1] - p[1]);
            paint.setStrokeWidth(Math.max(1, size * size / (size + d)));
            canvas.drawLine(p[0], p[1], q[0], q[1], paint);
            p = q;
        }
    }
}
