/*
 * A view that draws a background bitmap centred and clipped to its own bounds, then draws each
 * entry of the images list over it in list order, so later entries appear on top. Touches go to a
 * GestureHandler, which calls back through GestureListener. Hit tests walk the list from the end
 * so the topmost sticker wins, moves update the sticker and redraw, and taps and icon hits are
 * passed on to the TapListener, which must be set first. A parallel layers list holds Layer
 * entries with thumbnails, matched to stickers by id in removeSticker.
 */
package com.km.draw.photodraw.tatooonphoto.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.draw.photodraw.tatooonphoto.sticker.GestureHandler;
import com.km.draw.photodraw.tatooonphoto.sticker.GestureHandler.GestureListener;
import com.km.draw.photodraw.tatooonphoto.sticker.GestureHandler.TouchPoint;
import com.km.draw.photodraw.tatooonphoto.sticker.Layer;
import com.km.draw.photodraw.tatooonphoto.sticker.Sticker;
import com.km.draw.photodraw.util.BoundsListener;

import java.util.ArrayList;

public class StickerView extends View implements GestureListener {
    private Bitmap bitmap;
    /**
     * Selects the onDraw branch that draws stickers even when no background bitmap is set.
     */
    boolean isBackgroundGallery;
    private ArrayList<Layer> layers = new ArrayList<>();
    /**
     * Drawing order, bottom to top; onDraw casts every element to Sticker.
     */
    private ArrayList<Object> images = new ArrayList<>();
    /**
     * Top-left corner of the centred background, recomputed on every draw.
     */
    int imageOffsetX;
    int imageOffsetY;
    private Rect clipRect = null;
    private GestureHandler gestureHandler = new GestureHandler(this);
    private TapListener tapListener;
    /**
     * Bit flags that readTransform turns into scale and rotation permissions.
     */
    private int mode = 1;
    private Paint paint = new Paint();
    /**
     * Last touch position, copied in on touch start and on each move.
     */
    private TouchPoint touchPoint = new TouchPoint();

    public interface TapListener {
        void onEditIconTapped(Object sticker, boolean onIcon);

        void onCloseIconTapped(Object sticker, boolean onIcon);

        void onStickerTouched(Object sticker, TouchPoint touchPoint);
    }

    /**
     * Only this constructor sets a black background; views built from attributes keep whatever
     * those give.
     */
    public StickerView(Context context) {
        this(context, null);
        setBackgroundColor(Color.BLACK);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Object findImageAt(TouchPoint tp) {
        float x = tp.getX();
        float y = tp.getY();
        for (int i = this.images.size() - 1; i >= 0; i--) {
            Object sticker = this.images.get(i);
            if ((sticker instanceof Sticker) && ((Sticker) sticker).contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    /**
     * With centreLast true the last image is centred, which requires at least one image in the list.
     */
    public void centreSticker(Context context, boolean centreLast) {
        Resources resources = context.getResources();
        int i;
        if (centreLast) {
            if (this.images.get(this.images.size() - 1) instanceof Sticker) {
                ((Sticker) this.images.get(this.images.size() - 1)).centreOnScreen(resources);
                return;
            }
            return;
        }
        // Centres the first background sticker, or the last item (the one before it if that is no sticker)
        for (i = 0; i < this.images.size(); i++) {
            if (!(this.images.get(i) instanceof Sticker)) {
                if (this.images.size() == i + 1) {
                    if (i != 0) {
                        i--;
                    }
                    if (this.images.get(i) instanceof Sticker) {
                        ((Sticker) this.images.get(i)).centreOnScreen(resources);
                    }
                    return;
                }
            } else if (((Sticker) this.images.get(i)).isBackground() || this.images.size() == i + 1) {
                ((Sticker) this.images.get(i)).centreOnScreen(resources);
                return;
            }
        }
    }

    /**
     * Removes the sticker from the drawing list, drops layer entries that carry the sticker's id,
     * then redraws.
     */
    public void removeSticker(Sticker sticker) {
        this.images.remove(sticker);
        for (int i = 0; i < getLayers().size(); i++) {
            if (getLayers().get(i).getId() == sticker.getId()) {
                getLayers().remove(i);
            }
        }
        invalidate();
    }

    public void addSticker(Object sticker) {
        // Software rendering is forced for this view on API 11 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        int i;
        if (!(sticker instanceof Sticker)) {
            Layer layer = new Layer();
            int i2 = 0;
            while (i2 < this.images.size()) {
                if (!((Sticker) this.images.get(i2)).isBackground() && this.images.size() != i2 + 1) {
                    i2++;
                } else {
                    this.images.add(i2, sticker);
                    break;
                }
            }
            if (this.images.size() == 0) {
                this.images.add(sticker);
            }
            // The new layer's index equals the layer count before adding, so with two layers it
            // gets index 2.
            if (getLayers().size() == 0) {
                i = 0;
            } else {
                i = getLayers().size();
            }
            layer.setIndex(i);
            // The thumbnail is the sticker's bitmap scaled to 50x50 with filtering.
            layer.setThumbnail(Bitmap.createScaledBitmap(((Sticker) sticker).getBitmap(), 50, 50, true));
            getLayers().add(layer);
            return;
        }
        // A Sticker is appended at the end, so it is drawn on top and hit-tested first.
        this.images.add(sticker);
    }

    @Override
    public void onTouchStart(Object sticker, TouchPoint touchDown) {
        this.touchPoint.update(touchDown);
        invalidate();
    }

    @Override
    public void readTransform(Object image, BoundsListener bounds) {
        Sticker sticker = (Sticker) image;
        // With the default mode of 1, bit 1 (rotation) is set and bit 2 is clear.
        boolean rotatable = (this.mode & 1) != 0;
        // Passes the sticker's centre, the mean of its two scales, both scales and its rotation,
        // with flags taken from mode: bit 2 clear sets the mean-scale flag and bit 2 set sets the
        // separate-scale flag. With mode 1 these are true and false.
        bounds.set(sticker.getCenterX(), sticker.getCenterY(), (this.mode & 2) == 0, (sticker.getScaleX() + sticker.getScaleY()) / 2.0f, (this.mode & 2) != 0, sticker.getScaleX(), sticker.getScaleY(), rotatable, sticker.getRotation());
    }

    @Override
    public boolean onTouchMove(Object image, BoundsListener bounds, TouchPoint touchPoint) {
        this.touchPoint.update(touchPoint);
        // A non-Sticker item is never moved and gives false; for a Sticker the result comes from
        // updateBounds.
        boolean retVal = image instanceof Sticker ? ((Sticker) image).updateBounds(bounds) : false;
        invalidate();
        return retVal;
    }

    @Override
    public void onStickerTap(Object image, TouchPoint touchPoint) {
        // Requires setOnTapListener to have been called before any tap arrives.
        this.tapListener.onStickerTouched(image, touchPoint);
    }

    @Override
    public void onTouchCancel(Object image, TouchPoint touchPoint) {
    }

    @Override
    public boolean notifyCloseIconHits(TouchPoint tp) {
        float x = tp.getX();
        float y = tp.getY();
        // Every sticker is reported, topmost first, with onIcon telling whether the tap hit its
        // close icon. This method always returns false.
        for (int i = this.images.size() - 1; i >= 0; i--) {
            Object sticker = this.images.get(i);
            if (sticker instanceof Sticker) {
                if (((Sticker) sticker).isOnCloseIcon(x, y)) {
                    this.tapListener.onCloseIconTapped(sticker, true);
                } else {
                    this.tapListener.onCloseIconTapped(sticker, false);
                }
            }
        }
        return false;
    }

    @Override
    public boolean notifyEditIconHits(TouchPoint tp) {
        float x = tp.getX();
        float y = tp.getY();
        // Reports every sticker to onEditIconTapped, topmost first, flagging whether the tap hit
        // its edit icon; like the close-icon pass, it returns false.
        for (int i = this.images.size() - 1; i >= 0; i--) {
            Object sticker = this.images.get(i);
            if (sticker instanceof Sticker) {
                if (((Sticker) sticker).isOnEditIcon(x, y)) {
                    this.tapListener.onEditIconTapped(sticker, true);
                } else {
                    this.tapListener.onEditIconTapped(sticker, false);
                }
            }
        }
        return false;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Returns the live list, so changes made through it change what is drawn.
     */
    public ArrayList<Object> getImages() {
        return this.images;
    }

    public ArrayList<Layer> getLayers() {
        return this.layers;
    }

    public int getLayersCount() {
        return this.layers.size();
    }

    public Bitmap getSavedBitmap() {
        // Renders the whole view, background and stickers, into a new bitmap of the view's current
        // size, so the view must already be laid out.
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(b));
        return b;
    }

    /**
     * Counts every item in images, whether it is a Sticker or not.
     */
    @Deprecated
    public int getStickersCount() {
        return this.images.size();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the first image is released, and the list is then emptied, so a view attached
        // again starts with no images.
        if (this.images.size() > 0) {
            ((Sticker) this.images.get(0)).release();
            this.images.clear();
            this.images = new ArrayList<>();
        }
        if (this.bitmap != null) {
            // The background bitmap is recycled as well, so it can't be drawn after detaching.
            this.bitmap.recycle();
            this.bitmap = null;
        }
        System.gc();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.isBackgroundGallery) {
            if (this.bitmap != null) {
                // Example: a 1080x1920 view and a 1000x800 bitmap give offsets 40 and 560 and a
                // clip of Rect(40,560,1040,1360), so stickers are cut off at the photo's edges.
                this.imageOffsetX = (getWidth() / 2) - (this.bitmap.getWidth() / 2);
                this.imageOffsetY = (getHeight() / 2) - (this.bitmap.getHeight() / 2);
                this.clipRect = new Rect(this.imageOffsetX, this.imageOffsetY, this.imageOffsetX + this.bitmap.getWidth(), this.imageOffsetY + this.bitmap.getHeight());
                canvas.clipRect(this.clipRect);
                canvas.drawBitmap(this.bitmap, (float) ((getWidth() / 2) - (this.bitmap.getWidth() / 2)), (float) ((getHeight() / 2) - (this.bitmap.getHeight() / 2)), null);
            }
            // In gallery mode stickers are drawn even without a background; in the other branch
            // nothing is drawn until a bitmap is set.
            for (int i = 0; i < this.images.size(); i++) {
                ((Sticker) this.images.get(i)).draw(canvas);
            }
        } else if (this.bitmap != null) {
            this.imageOffsetX = (getWidth() / 2) - (this.bitmap.getWidth() / 2);
            this.imageOffsetY = (getHeight() / 2) - (this.bitmap.getHeight() / 2);

            this.clipRect = new Rect(this.imageOffsetX, this.imageOffsetY, this.imageOffsetX + this.bitmap.getWidth(), this.imageOffsetY + this.bitmap.getHeight());
            canvas.clipRect(this.clipRect);
            canvas.drawBitmap(this.bitmap, (float) ((getWidth() / 2) - (this.bitmap.getWidth() / 2)), (float) ((getHeight() / 2) - (this.bitmap.getHeight() / 2)), null);
            for (int i = 0; i < this.images.size(); i++) {
                ((Sticker) this.images.get(i)).draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling goes through the gesture handler, which calls back into the listener
        // methods above.
        return this.gestureHandler.onTouch(event);
    }

    public void setBitmap(Bitmap bitmap) {
        // The previous bitmap is recycled, so it must not be the same instance as bitmap or still
        // be in use elsewhere.
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
            System.gc();
        }
        this.bitmap = bitmap;
        invalidate();
    }

    public void setIsBGGallery(boolean isBGGallery) {
        this.isBackgroundGallery = isBGGallery;
    }

    public void setLayers(ArrayList<Layer> layers) {
        // Replaces the list reference, so getLayers then returns the passed list itself.
        this.layers = layers;
    }

    public void setOnTapListener(TapListener listener) {
        this.tapListener = listener;
    }
}
