/*
 * Draws a photo centred in the view and clipped to its own rectangle, with emoji StickerItems
 * painted on top, and routes touches through GestureHandler. The handler calls findStickerAt to
 * pick a sticker, readStickerTransform to seed its gesture state and onStickerTransform to move,
 * scale or rotate it, while taps go to the OnTapListener set by the activity. Stickers live in
 * images in insertion order: drawing runs first to last so later ones sit on top, and hit testing
 * runs last to first so the top-most one wins. Nothing is drawn until setIsBGGallery(true) is
 * called.
 */
package com.km.draw.photodraw.emojis;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.draw.photodraw.tatooonphoto.touch.GestureHandler;
import com.km.draw.photodraw.tatooonphoto.sticker.Layer;
import com.km.draw.photodraw.util.BoundsListener;

import java.util.ArrayList;

public class EmojiStickerView extends View implements GestureHandler.GestureListener {
    private Bitmap bitmap;
    boolean bgGallery;
    /**
     * Only StickerItem instances are ever added, through addSticker.
     */
    private ArrayList<Object> images = new ArrayList<>();
    private ArrayList<Layer> layers = new ArrayList<>();
    private OnTapListener tapListener;
    private GestureHandler.TouchPoint touchPoint = new GestureHandler.TouchPoint();
    int offsetX;
    int offsetY;
    private GestureHandler gestureHandler = new GestureHandler(this);
    private Paint paint = new Paint();
    /**
     * Bit flags read by readStickerTransform: with the value 1, rotation is enabled and scaling is
     * uniform.
     */
    private int flags = 1;
    private Rect bounds = null;

    public interface OnTapListener {
        void onStickerTap(Object obj, GestureHandler.TouchPoint touchPoint);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public EmojiStickerView(Context context) {
        // The one-argument form chains to the two- and three-argument ones, each of which sets the
        // software layer, then also paints a black background.
        this(context, null);
        setBackgroundColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public EmojiStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public EmojiStickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Deprecated
    public int getStickersCount() {
        return this.images.size();
    }

    public ArrayList<Object> getImages() {
        return this.images;
    }

    public void setOnTapListener(OnTapListener listener) {
        this.tapListener = listener;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (this.bgGallery) {
            if (this.bitmap != null) {
                // For a 1080x1920 view and a 1080x1440 bitmap, offsetX is 0 and offsetY is 240,
                // centring the image; the integer halves drop any odd pixel.
                this.offsetX = (getWidth() / 2) - (this.bitmap.getWidth() / 2);
                this.offsetY = (getHeight() / 2) - (this.bitmap.getHeight() / 2);
                this.bounds = new Rect(this.offsetX, this.offsetY, this.offsetX + this.bitmap.getWidth(), this.offsetY + this.bitmap.getHeight());
                // The clip persists for the rest of onDraw, so stickers are also cut off at the
                // photo's edges.
                c.clipRect(this.bounds);
                c.drawBitmap(this.bitmap, (float) ((getWidth() / 2) - (this.bitmap.getWidth() / 2)), (float) ((getHeight() / 2) - (this.bitmap.getHeight() / 2)), null);
            }
            int n = this.images.size();
            for (int i = 0; i < n; i++) {
                Object object = this.images.get(i);
                if (object instanceof StickerItem) {
                    ((StickerItem) object).draw(c);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach the bitmap is recycled and getBitmap returns null; the view cannot redraw
        // the old image if reattached.
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        System.gc();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.gestureHandler.onTouchEvent(event);
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setIsBGGallery(boolean isBGGallery) {
        this.bgGallery = isBGGallery;
    }

    public void setBitmap(Bitmap bitmap) {
        // Recycles the previous bitmap, so callers must not use it after replacing it with another.
        if (this.bitmap != null && this.bitmap != bitmap) {
            this.bitmap.recycle();
            this.bitmap = null;
            System.gc();
        }
        this.bitmap = bitmap;
        invalidate();
    }

    public void addSticker(Object stickerItem) {
        // Other object types are ignored without notice.
        if (stickerItem instanceof StickerItem) {
            this.images.add(stickerItem);
        }
    }

    @Override
    public boolean onCanvasPress(GestureHandler.TouchPoint point) {
        return false;
    }

    @Override
    public boolean onCanvasRelease(GestureHandler.TouchPoint point) {
        return false;
    }

    @Override
    public void onStickerTap(Object item, GestureHandler.TouchPoint point) {
        // setOnTapListener must have been called before any tap arrives here.
        this.tapListener.onStickerTap(item, point);
    }

    public void updateLastSticker(Context ctx, RectF rect) {
        Resources res = ctx.getResources();
        // Targets the most recently added sticker; images must not be empty at this point.
        int size = this.images.size();
        if (this.images.get(size - 1) instanceof StickerItem) {
            ((StickerItem) this.images.get(size - 1)).updateFromRect(res, rect);
        }
    }

    @Override
    public Object findStickerAt(GestureHandler.TouchPoint point) {
        float px = point.getX();
        float py = point.getY();
        int size = this.images.size();
        // Walks from the end so that, where stickers overlap, the one drawn last is returned; null
        // means the touch hit only the canvas.
        for (int i = size - 1; i >= 0; i--) {
            Object item = this.images.get(i);
            if ((item instanceof StickerItem) && ((StickerItem) item).containsPoint(px, py)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onStickerPress(Object item, GestureHandler.TouchPoint point) {
        this.touchPoint.set(point);
        invalidate();
    }

    @Override
    public void readStickerTransform(Object item, BoundsListener b) {
        StickerItem sticker = (StickerItem) item;
        // With flags 1, bit 2 is clear, so the handler gets uniform scaling on (with the averaged
        // scale), per-axis scaling off, and rotation on.
        b.set(sticker.getCenterX(), sticker.getCenterY(), (this.flags & 2) == 0, (sticker.getScaleX() + sticker.getScaleY()) / 2.0f, (this.flags & 2) != 0, sticker.getScaleX(), sticker.getScaleY(), (this.flags & 1) != 0, sticker.getRotation());
    }

    @Override
    public boolean onStickerTransform(Object item, BoundsListener b, GestureHandler.TouchPoint point) {
        boolean result = false;
        this.touchPoint.set(point);
        if (item instanceof StickerItem) {
            result = ((StickerItem) item).applyStickerTransform(b);
        }
        // Redraws even when applyStickerTransform rejects the change, so the sticker simply stays
        // where it was.
        invalidate();
        return result;
    }

    @Override
    public void onStickerRelease(Object item, GestureHandler.TouchPoint point) {
    }

    public void removeSticker(Object item) {
        this.images.remove(item);
        invalidate();
    }

    public void setLayers(ArrayList<Layer> layers) {
        // Layers are only stored and returned here; onDraw does not paint them.
        this.layers = layers;
    }

    public ArrayList<Layer> getLayers() {
        return this.layers;
    }

    public int getLayersCount() {
        return this.layers.size();
    }

    public Bitmap getSavedBitmap() {
        // Renders the whole view, background included, into a new ARGB_8888 bitmap; the view must
        // already be laid out, since a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
