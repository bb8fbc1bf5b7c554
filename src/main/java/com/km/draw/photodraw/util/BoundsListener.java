package com.km.draw.photodraw.util;

/**
 * Position, scale and angle (radians) of one target as MultiTouchTracker reads and writes them.
 * The update flags tell the tracker which parts a gesture may change.
 */
public class BoundsListener {
    public float centerX, centerY, scale = 1, scaleX = 1, scaleY = 1, angle;
    public boolean updateScale, updateScaleXY, updateAngle;

    public void set(float centerX, float centerY, boolean updateScale, float scale, boolean updateScaleXY, float scaleX, float scaleY, boolean updateAngle, float angle) {
        this.updateScale = updateScale;
        this.updateScaleXY = updateScaleXY;
        this.updateAngle = updateAngle;
        set(centerX, centerY, scale, scaleX, scaleY, angle);
    }

    public void set(float centerX, float centerY, float scale, float scaleX, float scaleY, float angle) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.scale = scale;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.angle = angle;
    }

    public float getX() {
        return centerX;
    }

    public float getY() {
        return centerY;
    }

    public float getScale() {
        return scale;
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
