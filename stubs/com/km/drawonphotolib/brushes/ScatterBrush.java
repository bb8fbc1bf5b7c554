// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the scatter brush, round blobs of random size strewn around the stroke inside the view.
package com.km.drawonphotolib.brushes;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ScatterBrush extends Brush {
    private final int width, height;

    public ScatterBrush(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected void addDots(float x, float y) {
        int from = dots.size();
        scatter(x, y, 2, size * 4, -size / 2);
        for (int i = dots.size() - 1; i >= from; i--) {
            float[] d = dots.get(i);
            if (d[0] < 0 || d[1] < 0 || d[0] > width || d[1] > height) dots.remove(i);
        }
    }

    @Override
    protected void drawStroke(Canvas canvas, Paint paint) {
        drawDots(canvas, paint);
    }
}
