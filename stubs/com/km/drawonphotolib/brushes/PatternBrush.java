// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the pattern brush, a wide line filled with a repeated checker tile in its colour.
package com.km.drawonphotolib.brushes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

public class PatternBrush extends Brush {
    private final int cell;
    private Bitmap tile;

    public PatternBrush(Context context) {
        cell = Math.max(2, (int) (4 * context.getResources().getDisplayMetrics().density));
    }

    @Override
    protected void drawStroke(Canvas canvas, Paint paint) {
        if (tile == null) {
            tile = Bitmap.createBitmap(2 * cell, 2 * cell, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(tile);
            Paint fill = new Paint();
            fill.setColor(color | Color.BLACK);
            c.drawRect(0, 0, cell, cell, fill);
            c.drawRect(cell, cell, 2 * cell, 2 * cell, fill);
        }
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        paint.setStrokeWidth(Math.max(size, 3 * cell));
        canvas.drawPath(smoothPath(0, 0), paint);
    }
}
