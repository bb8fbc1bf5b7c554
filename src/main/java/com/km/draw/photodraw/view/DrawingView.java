package com.km.draw.photodraw.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that draws a bitmap scaled to fit inside it.
 */
public class DrawingView extends View {
    public RectF bitmapBounds = new RectF();
    public Rect drawRect;
    private Context context;
    // bitmap shown in the view
    private Bitmap bitmap;
    private Paint paint = new Paint();

    public DrawingView(Context context) {
        // The one- and two-argument constructors chain down to the three-argument one, so
        // setupLayer runs again; it only sets the same layer type.
        this(context, null);
        setBackgroundColor(Color.BLACK);
        this.context = context;
        setupLayer();
    }

    public DrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        setupLayer();
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupLayer();
    }

    @SuppressLint("NewApi")
    void setupLayer() {
        // use a software layer for drawing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * getBitmap returns the bitmap associated with the view
     *
     * @return bitmap associated with the view
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * Renders the whole view, background included, at view size; the view must be laid out first.
     */
    public Bitmap getFinalBitmap() {
        final Bitmap b = Bitmap.createBitmap(getWidth(),
                getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(b);
        draw(c);

        return b;
    }

    /**
     * onDraw draws the bitmap fitted to the view's width, or to its height
     * when the fitted bitmap would be taller than the view.
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
            // aspect ratio of the bitmap
            float aspectRatio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
            float fittedHeight = getWidth() * 1.0f / aspectRatio;
            float fittedWidth = getWidth();
            bitmapBounds.left = 0;
            bitmapBounds.right = fittedWidth;
            bitmapBounds.top = (getHeight() - fittedHeight) / 2;
            bitmapBounds.bottom = (getHeight() + fittedHeight) / 2;

            // If the width fit would be taller than the view, fit to height instead and center
            // horizontally. E.g. a 600x1200 bitmap in a 1000x1000 view: fittedHeight 2000 becomes
            // 1000, fittedWidth 500, left 250.
            if (fittedHeight > getHeight()) {
                fittedHeight = getHeight();
                fittedWidth = getHeight() * 1.0f * aspectRatio;
                bitmapBounds.left = (getWidth() - fittedWidth) / 2;
                bitmapBounds.right = (getWidth() + fittedWidth) / 2;
                bitmapBounds.top = 0;
                bitmapBounds.bottom = fittedHeight;
            }

            // E.g. an 800x600 bitmap in a 1000x2000 view: fittedHeight 750, top 625, giving the
            // rectangle 0,625 to 1000,1375.
            drawRect = new Rect((int) bitmapBounds.left,
                    (int) bitmapBounds.top, (int) (fittedWidth + bitmapBounds.left),
                    (int) (bitmapBounds.top + fittedHeight));

            paint.setColor(Color.BLUE);
            canvas.drawBitmap(bitmap, null, drawRect, new Paint());

        }
    }
}
