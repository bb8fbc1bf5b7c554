/*
 * Holds a tattoo's transform and draws it, and turns screen points into its own rotated frame for
 * hit tests. applyTransform is the only code that sets position, scale and rotation.
 * centreOnScreen and updateBounds both go through it, so its screen-bound and maximum-scale checks
 * apply to every move. draw, contains and the icon tests all measure from the same centre, scales
 * and rotation, so what is drawn and what is hit match.
 */
package com.km.draw.photodraw.tatooonphoto.sticker;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.km.draw.photodraw.util.BoundsListener;

/**
 * A tattoo bitmap with a centre, scales and a rotation in radians. When selected it shows a
 * border, a close icon on its top-left corner and an edit icon on its bottom-right corner.
 */
public class Sticker {
    /**
     * Counter shared by all stickers. The first sticker gets id 0, and each new one gets the next
     * number.
     */
    private static int nextId;
    private final int id = nextId++;
    private Bitmap bitmap;
    private int resourceId;
    private boolean selected;
    private Bitmap closeIcon;
    private Bitmap editIcon;
    /**
     * Stays 0 until setTattooColor, and until then the paint has no colour filter.
     */
    private int tattooColor;
    private float centerX;
    private float centerY;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float rotation;
    private int screenWidth;
    private int screenHeight;
    /**
     * Smooth filtering when the bitmap is scaled into its box.
     */
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint borderPaint = new Paint();

    public Sticker(Bitmap bitmap, Resources res) {
        this.bitmap = bitmap;
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(2.0f);
        updateScreenSize(res);
    }

    private void updateScreenSize(Resources res) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Width and height follow the orientation, not the order in the metrics. With 1080 and
        // 1920 pixels, portrait gives 1080x1920 and landscape gives 1920x1080.
        this.screenWidth = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.max(metrics.widthPixels, metrics.heightPixels) : Math.min(metrics.widthPixels, metrics.heightPixels);
        this.screenHeight = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(metrics.widthPixels, metrics.heightPixels) : Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Places the sticker at the screen centre with scale 1 and no rotation.
     */
    public void centreOnScreen(Resources res) {
        updateScreenSize(res);
        // A 1080x1920 portrait screen puts the centre at (540, 960).
        applyTransform(this.screenWidth / 2.0f, this.screenHeight / 2.0f, 1.0f, 1.0f, 0.0f);
    }

    // Rejects transforms that push the sticker (almost) off screen or scale it past 2.5x
    private boolean applyTransform(float x, float y, float sx, float sy, float angle) {
        float w = (this.bitmap.getWidth() / 2.0f) * sx;
        float h = (this.bitmap.getHeight() / 2.0f) * sy;
        // At least 100 px of the box must stay on each side of the screen. A 200x100 bitmap at
        // scale 1 has w=100, and on a 1080 px wide screen x=1100 gives a left edge of 1000, past
        // 980, so the move is rejected. Rotation is not counted, and there is no lower limit on
        // scale.
        if (x - w > this.screenWidth - 100.0f || x + w < 100.0f || y - h > this.screenHeight - 100.0f || y + h < 100.0f || sx > 2.5f || sy > 2.5f) {
            // A rejected transform changes no field, so a move is applied in full or not at all.
            return false;
        }
        this.centerX = x;
        this.centerY = y;
        this.scaleX = sx;
        this.scaleY = sy;
        this.rotation = angle;
        return true;
    }

    public boolean updateBounds(BoundsListener b) {
        // The one gesture scale is used for both axes, so moving by gesture keeps the aspect
        // ratio.
        return applyTransform(b.getX(), b.getY(), b.getScale(), b.getScale(), b.getAngle());
    }

    public void draw(Canvas c) {
        float w = (this.bitmap.getWidth() / 2.0f) * this.scaleX;
        float h = (this.bitmap.getHeight() / 2.0f) * this.scaleY;
        c.save();
        c.translate(this.centerX, this.centerY);
        // Canvas wants degrees. A rotation of π/2 turns into 90.
        c.rotate((this.rotation * 180.0f) / (float) Math.PI);
        // After translate and rotate, a box centred on the origin puts the bitmap's centre at
        // (centerX, centerY), scaled to 2w by 2h.
        c.drawBitmap(this.bitmap, null, new RectF(-w, -h, w, h), this.paint);
        // Save deselects every sticker first, so the border and icons never reach the picture.
        if (this.selected) {
            c.drawRect(-w, -h, w, h, this.borderPaint);
            if (this.closeIcon != null) {
                // The icon's centre sits on the box corner. The icon is drawn with no paint, so
                // the tattoo's colour filter doesn't tint it.
                c.drawBitmap(this.closeIcon, -w - this.closeIcon.getWidth() / 2.0f, -h - this.closeIcon.getHeight() / 2.0f, null);
            }
            if (this.editIcon != null) {
                c.drawBitmap(this.editIcon, w - this.editIcon.getWidth() / 2.0f, h - this.editIcon.getHeight() / 2.0f, null);
            }
        }
        // Undoes the translate and rotate so the next sticker draws from the canvas's own origin.
        c.restore();
    }

    // The point in the sticker's own unrotated frame, relative to its centre
    private float[] toLocal(float x, float y) {
        // Rotating by minus the angle undoes the sticker's turn. With rotation π/2, a point 10 px
        // below the centre gives dx=0, dy=10 and comes out at (10, 0) on the sticker's own x axis.
        double cos = Math.cos(-this.rotation);
        double sin = Math.sin(-this.rotation);
        float dx = x - this.centerX;
        float dy = y - this.centerY;
        return new float[]{(float) (dx * cos - dy * sin), (float) (dx * sin + dy * cos)};
    }

    /**
     * cornerSign -1 picks the top-left corner and +1 the bottom-right. The hit area is the icon's
     * own unscaled size centred on that corner, and a missing icon is never hit.
     */
    private boolean onIcon(Bitmap icon, float x, float y, int cornerSign) {
        if (icon == null) {
            return false;
        }
        float[] p = toLocal(x, y);
        float cx = cornerSign * (this.bitmap.getWidth() / 2.0f) * this.scaleX;
        float cy = cornerSign * (this.bitmap.getHeight() / 2.0f) * this.scaleY;
        return Math.abs(p[0] - cx) <= icon.getWidth() / 2.0f && Math.abs(p[1] - cy) <= icon.getHeight() / 2.0f;
    }

    /**
     * Inside the rotated box, or on one of the icons of a selected sticker.
     */
    public boolean contains(float x, float y) {
        float[] p = toLocal(x, y);
        // The test is done in the sticker's frame, so it follows the rotated box and not the
        // screen axes.
        boolean inBox = Math.abs(p[0]) <= (this.bitmap.getWidth() / 2.0f) * this.scaleX && Math.abs(p[1]) <= (this.bitmap.getHeight() / 2.0f) * this.scaleY;
        // Half of each icon sticks out past the box, so icon hits are added, but only while the
        // icons are shown.
        return inBox || (this.selected && (isOnCloseIcon(x, y) || isOnEditIcon(x, y)));
    }

    /**
     * On the close icon.
     */
    public boolean isOnCloseIcon(float x, float y) {
        return onIcon(this.closeIcon, x, y, -1);
    }

    /**
     * On the edit icon.
     */
    public boolean isOnEditIcon(float x, float y) {
        return onIcon(this.editIcon, x, y, 1);
    }

    public void setTattooColor(int color) {
        this.tattooColor = color;
        // SRC_IN keeps the tattoo's shape (its alpha) and paints it in the chosen colour.
        this.paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    public int getTattooColor() {
        return this.tattooColor;
    }

    public void release() {
        // The bitmap can't be drawn after recycle, so a released sticker must not be drawn again.
        this.bitmap.recycle();
    }

    public boolean isBackground() {
        // Always false. A tattoo sticker never reports itself as a background.
        return false;
    }

    public int getId() {
        return this.id;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setBorderColor(int color) {
        // Until this is called, the border uses the Paint default, opaque black.
        this.borderPaint.setColor(color);
    }

    public void setCloseIcon(Bitmap icon) {
        this.closeIcon = icon;
    }

    public void setEditIcon(Bitmap icon) {
        this.editIcon = icon;
    }

    public float getCenterX() {
        return this.centerX;
    }

    public float getCenterY() {
        return this.centerY;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public float getRotation() {
        return this.rotation;
    }
}
