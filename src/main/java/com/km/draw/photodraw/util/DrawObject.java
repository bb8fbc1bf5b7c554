package com.km.draw.photodraw.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.DisplayMetrics;

/**
 * A bitmap on the drawing screen that can be moved, scaled and rotated (angle in radians) about
 * its centre. The unrotated box drives hit-testing.
 */
public class DrawObject {
    private static final float SCREEN_MARGIN = 100.0f;
    private Bitmap bitmap;
    private int width, height, screenWidth, screenHeight;
    private float centerX, centerY, scaleX = 1, scaleY = 1, angle;
    private RectF bounds = new RectF();
    private boolean selected;

    public DrawObject(Bitmap bitmap, Resources res) {
        this.bitmap = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        DisplayMetrics metrics = res.getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * First placement: the unscaled, unrotated bitmap with its top-left corner at topLeft {left, top}.
     */
    public void placeAt(Resources res, int[] topLeft) {
        place(topLeft[0] + width / 2f, topLeft[1] + height / 2f, 1, 1, 0);
    }

    /**
     * Takes the tracker's new centre, scale and angle, unless they would push the object off
     * screen (all but a 100 px margin).
     */
    public boolean setPosition(BoundsListener transform) {
        float sx = transform.updateScaleXY ? transform.scaleX : transform.scale;
        float sy = transform.updateScaleXY ? transform.scaleY : transform.scale;
        float w = width / 2f * sx, h = height / 2f * sy;
        if (transform.centerX - w > screenWidth - SCREEN_MARGIN || transform.centerX + w < SCREEN_MARGIN
                || transform.centerY - h > screenHeight - SCREEN_MARGIN || transform.centerY + h < SCREEN_MARGIN) {
            return false;
        }
        place(transform.centerX, transform.centerY, sx, sy, transform.angle);
        return true;
    }

    private void place(float x, float y, float sx, float sy, float angle) {
        centerX = x;
        centerY = y;
        scaleX = sx;
        scaleY = sy;
        this.angle = angle;
        bounds.set(x - width / 2f * sx, y - height / 2f * sy, x + width / 2f * sx, y + height / 2f * sy);
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.rotate((float) Math.toDegrees(angle), centerX, centerY);
        canvas.drawBitmap(bitmap, null, bounds, null);
        canvas.restore();
    }

    public boolean containsPoint(float x, float y) {
        return bounds.contains(x, y);
    }

    public boolean isSelected() {
        return selected;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getAngle() {
        return angle;
    }
}
