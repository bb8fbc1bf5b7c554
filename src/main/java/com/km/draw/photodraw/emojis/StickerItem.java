/*
 * Holds one text sticker, here an emoji, as an axis-aligned box plus centre, scale and rotation,
 * and draws its text rotated about the box centre. updateFromRect places it from a rectangle
 * through applyBounds, which also sets colour and typeface; later gestures arrive through
 * applyStickerTransform, which derives per-axis scales from a BoundsListener and hands them to
 * applyTransform. Both placement paths refuse boxes that leave less than 100 pixels on screen and
 * leave the state untouched when they refuse. containsPoint tests the box only, ignoring rotation.
 */
package com.km.draw.photodraw.emojis;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.km.draw.photodraw.util.BoundsListener;
import com.km.draw.photodraw.util.FontUtils;

public class StickerItem {
    public String content;
    public int color;
    public String tag;
    private float bottom;
    private Context context;
    private float centerX;
    private float centerY;
    private boolean firstPlacement;
    private int height;
    private int width;

    private float left;
    private float maxTextWidth = 150.0f;
    /**
     * Bit 2 is clear for the value 1, so gestures use one uniform scale for both axes.
     */
    private int mode = 1;
    private Paint paint = new Paint();
    private int screenHeight;
    private int screenWidth;
    private boolean selected;
    private float textSize = 30.0f;
    private float top;
    private String fontPath = null;
    private static final String NULL_TEXT = null;
    private float right;
    private float rotation;
    private float scaleX;
    private float scaleY;

    public StickerItem(String text, String fontPath, int fontSize, int color, String tag, Resources resources, Context context) {
        setFontPath(fontPath);
        this.color = color;
        this.content = text;
        this.firstPlacement = true;
        this.context = context;
        this.tag = tag;
        // Base size in pixels; the paint gets textSize times the x scale, or the y scale when x is
        // 0.
        this.textSize = fontSize;
        updateScreenSize(resources);
    }

    private void updateScreenSize(Resources res) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        this.screenWidth = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.max(metrics.widthPixels, metrics.heightPixels) : Math.min(metrics.widthPixels, metrics.heightPixels);
        this.screenHeight = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(metrics.widthPixels, metrics.heightPixels) : Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    // Rejects transforms that push the sticker (almost) off screen or scale it past 2.5x
    private boolean applyTransform(float x, float y, float sx, float sy, float angle) {
        // Half-sizes use integer division before scaling: width 201 and sx 1.5 give w = 150.
        float w = (this.width / 2) * sx;
        float h = (this.height / 2) * sy;
        float minX = x - w;
        float minY = y - h;
        float maxX = x + w;
        float maxY = y + h;
        // For a 1080-wide screen, minX above 980 or maxX below 100 rejects the move, as does any
        // scale above 2.5.
        if (minX > this.screenWidth - 100.0f || maxX < 100.0f || minY > this.screenHeight - 100.0f || maxY < 100.0f || sx > 2.5f || sy > 2.5f) {
            return false;
        }
        this.centerX = x;
        this.centerY = y;
        this.scaleX = sx;
        this.scaleY = sy;
        this.rotation = angle;
        this.left = minX;
        this.top = minY;
        // Falls back to sy, then to 1, so a zero x scale does not give the paint a zero text size.
        float textScale = sx == 0.0f ? (sy == 0.0f ? 1.0f : sy) : sx;
        getPaint().setTextSize(this.textSize * textScale);
        this.right = maxX;
        this.bottom = maxY;
        return true;
    }

    private boolean applyBounds(float x, float y, float sx, float sy, float angle, float left, float right, float top, float bottom) {
        float w = (this.width / 2) * sx;
        float h = (this.height / 2) * sy;
        // All-zero edges mean no rectangle was given, so the box is derived from the centre and
        // scale instead.
        if (left == 0.0f && right == 0.0f && top == 0.0f && bottom == 0.0f) {
            left = x - w;
            top = y - h;
            right = x + w;
            bottom = y + h;
        }
        // Same off-screen limit as applyTransform, but scale is not capped here.
        if (left > this.screenWidth - 100.0f || right < 100.0f || top > this.screenHeight - 100.0f || bottom < 100.0f) {
            return false;
        }
        this.centerX = x;
        this.centerY = y;
        this.scaleX = sx;
        this.scaleY = sy;
        this.rotation = angle;
        this.left = left;
        this.top = top;
        float textScale = sx == 0.0f ? (sy == 0.0f ? 1.0f : sy) : sx;
        getPaint().setTextSize(this.textSize * textScale);
        this.right = right;
        this.bottom = bottom;
        getPaint().setColor(this.color);
        getPaint().setTypeface(FontUtils.loadTypeface(this.context, getFontPath()));
        return true;
    }

    public float getCenterX() {
        return this.centerX;
    }

    public void draw(Canvas c) {
        c.save();
        float cx = (this.right + this.left) / 2.0f;
        float cy = (this.bottom + this.top) / 2.0f;
        getPaint().setColor(this.color);
        c.translate(cx, cy);
        // Rotation is stored in radians and Canvas.rotate takes degrees: 1.5708 becomes about 90.
        c.rotate((this.rotation * 180.0f) / (float) Math.PI);
        c.translate(-cx, -cy);
        // Text is drawn with its baseline on the box's bottom edge, starting at the left edge.
        c.drawText(this.content, this.left, this.bottom, getPaint());
        c.restore();
    }

    public void updateFromRect(Resources res, RectF rect) {
        updateScreenSize(res);
        float x = rect.centerX();
        float y = rect.centerY();
        this.width = (int) rect.width();
        this.height = (int) rect.height();
        // The first placement takes rect as given; later calls move the centre back to 100 pixels
        // inside the screen when the previous box had left it, while the edges still come from
        // rect.
        if (this.firstPlacement) {
            this.firstPlacement = false;
        } else {
            if (this.right < 100.0f) {
                x = 100.0f;
            } else if (this.left > this.screenWidth - 100.0f) {
                x = this.screenWidth - 100.0f;
            }
            if (this.bottom < 100.0f) {
                y = 100.0f;
            } else if (this.top > this.screenHeight - 100.0f) {
                y = this.screenHeight - 100.0f;
            }
        }
        // Resets scale to 1 and rotation to 0; if applyBounds rejects rect, the previous box is
        // kept.
        applyBounds(x, y, 1.0f, 1.0f, 0.0f, rect.left, rect.right, rect.top, rect.bottom);
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean containsPoint(float x, float y) {
        // Edges count as inside.
        return x >= this.left && x <= this.right && y >= this.top && y <= this.bottom;
    }

    public boolean applyStickerTransform(BoundsListener b) {
        float sy;
        float sx = (this.mode & 2) != 0 ? b.getScaleX() : b.getScale();
        if ((this.mode & 2) != 0) {
            sy = b.getScaleY();
        } else {
            sy = b.getScale();
        }
        return applyTransform(b.getX(), b.getY(), sx, sy, b.getAngle());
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

    public Paint getPaint() {
        return this.paint;
    }

    public String getFontPath() {
        return this.fontPath;
    }
}
