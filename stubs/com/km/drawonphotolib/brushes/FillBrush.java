// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the fill brush, the stroke closed into a filled shape.
package com.km.drawonphotolib.brushes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class FillBrush extends Brush {
    /** The view size is not needed to fill the outline. */
    public FillBrush(int width, int height) {
    }

    @Override
    protected void drawStroke(Canvas canvas, Paint paint) {
        Path path = smoothPath(0, 0);
        path.close();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(path, paint);
    }
}
