package com.km.draw.photodraw.curvytext.listener;

import android.graphics.Paint;

/**
 * The screen that draws the text; the style panel hands it every changed paint.
 */
public interface TextCanvasHost {
    void onPaintChanged(Paint paint);
}
