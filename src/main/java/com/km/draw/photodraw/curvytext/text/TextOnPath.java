/*
 * Keeps one on-screen text sticker: a string drawn along a single Path, or along each path of a
 * CurvePoint list, with a position box, a scale and a rotation angle. load sets the screen size,
 * the first-placement offset and two corner icons, then places the box through the private setPos;
 * the public setPos applies gesture values from a BoundsListener. draw renders the text rotated
 * about the box centre. When selected, it also draws a dashed border and icons whose screen rects
 * feed isInLeftIcon and isInRightIcon. setText and setTextPaint must be called before draw, and
 * load before the first setPos, because first placement reads offset.
 */
package com.km.draw.photodraw.curvytext.text;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.km.draw.photodraw.R;
import com.km.draw.photodraw.util.BoundsListener;

import java.util.ArrayList;
import java.util.List;

public class TextOnPath {
    private RectF leftIconRect;
    private Bitmap rightIcon;
    private RectF rightIconRect;
    private boolean selected;
    private Paint textPaint;
    /**
     * Top-left corner used for the first placement; load sets it and setPos reads it while
     * firstLoad is true.
     */
    int[] offset;
    String text;
    /**
     * Screen size in pixels, oriented to the current configuration; setPos and load keep the box
     * within 100 px of these edges.
     */
    private int displayWidth;
    private int displayHeight;
    private float centerX;
    private float centerY;
    private float scaleX;
    private float scaleY;
    /**
     * Rotation in radians; draw converts it to degrees.
     */
    private float angle;
    /**
     * Current box in screen coordinates before rotation; containsPoint tests against it without
     * the angle.
     */
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;
    private Bitmap leftIcon;
    /**
     * Bit value 2 selects separate X and Y scales in setPos(BoundsListener). The initial 1 leaves
     * that bit clear, so one uniform scale is used.
     */
    private int uiMode = 1;
    private boolean locked = false;
    public int margin = 5;
    private Matrix matrix = new Matrix();
    private int borderColor = Color.BLACK;
    private int alpha = 255;
    private int strokeWidth = 5;
    private int color = Color.WHITE;
    private List<CurvePoint> segments = new ArrayList<>();
    private float shadowRadius = 1.5f;
    private float shadowDx = 3.0f;
    private float shadowDy = 3.0f;
    private int shadowColor = Color.BLACK;
    /**
     * Pixels added on each side of the box for the selection border.
     */
    private int borderPadding = 50;
    /**
     * Cleared by draw after its first shift, so later draws leave the path where it is.
     */
    private boolean needsPathOffset = true;
    private Path path;
    /**
     * True until setPos first accepts a position; while it is true, setPos ignores the given
     * centre and scale.
     */
    private boolean firstLoad;
    private Paint paint;
    /**
     * Natural item size before scaling. setPos uses it for the half-extents, and load uses it for
     * the random scale range.
     */
    private int width;
    private int height;

    /**
     * Single-path form: segments stays null, so draw renders along this path.
     */
    public TextOnPath(int width, int height, Path path, Resources resources) {
        this.segments = null;
        this.path = path;
        this.firstLoad = true;
        this.paint = new Paint();
        this.width = width;
        this.height = height;
        this.paint.setColor(this.color);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        getMetrics(resources);
    }

    /**
     * Segment form: path stays null, and draw renders along each segment's path instead.
     */
    public TextOnPath(int width, int height, List<CurvePoint> list, Resources resources) {
        this.segments = list;
        this.firstLoad = true;
        this.paint = new Paint();
        this.width = width;
        this.height = height;
        this.paint.setColor(this.color);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        getMetrics(resources);
    }

    /**
     * Orientation decides which pixel dimension counts as width: 1080 x 1920 metrics give 1080 x
     * 1920 in portrait and 1920 x 1080 in landscape.
     */
    private void getMetrics(Resources resources) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        this.displayWidth = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) : Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        this.displayHeight = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) : Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    // Scales the text size so that the text spans the given length.
    private void fitTextToLength(Paint paint, float length, String text) {
        // Measures at a fixed size of 48, then scales linearly: text 240 px wide at size 48 on a
        // 600 px path gets size 120.
        paint.setTextSize(48.0f);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        paint.setTextSize((length * 48.0f) / ((float) rect.width()));
    }

    private boolean setPos(float centerX, float centerY, float scaleX, float scaleY, float angle) {
        // Half-extents are the natural size times scale, with width / 2 done first in integer
        // division: width 201 at scale 1.5 gives 150.
        float halfWidth = ((float) (width / 2)) * scaleX;
        float halfHeight = ((float) (height / 2)) * scaleY;
        float minX = centerX - halfWidth;
        float minY = centerY - halfHeight;
        float maxX = halfWidth + centerX;
        float maxY = halfHeight + centerY;
        // A box closer than 100 px to leaving any screen edge is refused, and nothing changes;
        // with displayWidth 1080, a minX above 980 fails.
        if (minX > ((float) this.displayWidth) - 100.0f || maxX < 100.0f || minY > ((float) this.displayHeight) - 100.0f || maxY < 100.0f) {
            return false;
        }
        this.centerX = centerX;
        this.centerY = centerY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.angle = angle;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        if (this.firstLoad) {
            // First placement: put the item at the given offset at its natural size.
            this.maxX = (float) width;
            this.maxY = (float) height;
            this.minX = (float) this.offset[0];
            this.minY = (float) this.offset[1];
            this.maxX += this.minX;
            this.maxY += this.minY;
            this.centerX = this.minX + ((this.maxX - this.minX) / 2.0f);
            this.centerY = this.minY + ((this.maxY - this.minY) / 2.0f);
            this.scaleX = 1.0f;
            this.scaleY = 1.0f;
        }
        // Cleared only on success, so a refused first placement leaves firstLoad set.
        this.firstLoad = false;
        return true;
    }

    public float getCenterX() {
        return this.centerX;
    }

    /**
     * Metrics are read again so that the display size follows the current configuration.
     */
    public void load(Resources resources, int[] offset) {
        getMetrics(resources);
        this.offset = offset;
        this.leftIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_sticker_style);
        this.rightIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_sticker_delete);
        float x;
        float y;
        float newScaleX;
        float newScaleY;
        // First load picks a random centre at least 100 px inside the screen. The scale is 0.2
        // plus up to 0.3 times maxScale, the ratio of the larger display side to the larger item
        // side: 1920 over 480 gives 4, so the scale lies in [0.2, 1.4). setPos uses these values
        // only for its screen check, then replaces them with offset and scale 1.
        if (this.firstLoad) {
            double randomX = Math.random();
            double rangeX = (double) (((float) this.displayWidth) - 200.0f);
            double randomY = Math.random();
            double rangeY = (double) (((float) this.displayHeight) - 200.0f);
            double maxScale = (double) (((float) Math.max(this.displayWidth, this.displayHeight)) / ((float) Math.max(this.width, this.height)));
            double randomScale = Math.random();
            x = ((float) (randomX * rangeX)) + 100.0f;
            y = 100.0f + ((float) (randomY * rangeY));
            newScaleX = (float) ((maxScale * randomScale * 0.3d) + 0.2d);
            newScaleY = newScaleX;
        } else {
            x = this.centerX;
            y = this.centerY;
            newScaleX = this.scaleX;
            newScaleY = this.scaleY;
            // Later loads keep the centre and scale. The centre is pulled to 100 px from an edge
            // only when the stored box lies wholly past that limit.
            if (this.maxX < 100.0f) {
                x = 100.0f;
            } else if (this.minX > ((float) this.displayWidth) - 100.0f) {
                x = ((float) this.displayWidth) - 100.0f;
            }
            if (this.maxY < 100.0f) {
                y = 100.0f;
            } else if (this.minY > ((float) this.displayHeight) - 100.0f) {
                y = ((float) this.displayHeight) - 100.0f;
            }
        }
        // Angle 0 is passed, so load drops any rotation.
        setPos(x, y, newScaleX, newScaleY, 0.0f);
    }

    public void draw(Canvas canvas) {
        // Rotation pivots on the box midpoint. The matrix repeats the canvas transform so that
        // icon rects can be mapped to screen coordinates.
        float midX = (this.maxX + this.minX) / 2.0f;
        float midY = (this.maxY + this.minY) / 2.0f;
        canvas.save();
        canvas.translate(midX, midY);
        canvas.rotate((this.angle * 180.0f) / (float) Math.PI);
        canvas.translate(-midX, -midY);
        this.matrix.reset();
        this.matrix.preTranslate(midX, midY);
        this.matrix.preRotate((this.angle * 180.0f) / (float) Math.PI);
        this.matrix.preTranslate(-midX, -midY);
        // Each path is drawn in box-local space, translated to the box corner and scaled. Each
        // gets its own text size fitted to its own length, so the string fills every segment.
        if (this.segments != null) {
            canvas.save();
            canvas.translate(this.minX, this.minY);
            canvas.scale(this.scaleX, this.scaleY);
            for (int i = 0; i < this.segments.size(); i++) {
                PathMeasure measure = new PathMeasure(this.segments.get(i).getPath(), false);
                fitTextToLength(this.textPaint, measure.getLength(), this.text);
                canvas.drawTextOnPath(this.text, this.segments.get(i).getPath(), 0.0f, 0.0f, this.textPaint);
            }
            canvas.restore();
        } else {
            // Move the path into the item's local coordinates once.
            if (this.needsPathOffset) {
                // The shift uses minX and minY as they stand at the first draw; later moves of the
                // box do not shift the path again.
                this.path.offset(-this.minX, -this.minY);
            }
            this.needsPathOffset = false;
            canvas.save();
            canvas.translate(this.minX, this.minY);
            canvas.scale(this.scaleX, this.scaleY);
            PathMeasure measure = new PathMeasure(this.path, false);
            fitTextToLength(this.textPaint, measure.getLength(), this.text);
            canvas.drawTextOnPath(this.text, this.path, 0.0f, 0.0f, this.textPaint);
            canvas.restore();
        }
        // The border and icons are drawn inside the rotation, so they turn with the text.
        if (isSelected()) {
            Paint borderPaint = new Paint();
            borderPaint.setColor(this.borderColor);
            borderPaint.setMaskFilter(new EmbossMaskFilter(new float[]{0.0f, 1.0f, 0.5f}, 0.8f, 3.0f, 3.0f));
            borderPaint.setStrokeWidth(this.strokeWidth);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 20.0f}, 0.0f));
            int padding = this.borderPadding;
            Rect rect = new Rect(((int) this.minX) - padding, ((int) this.minY) - padding, ((int) this.maxX) + padding, ((int) this.maxY) + padding);
            canvas.drawRect(rect, borderPaint);
            if (this.leftIcon != null) {
                // Each icon is a square of its bitmap's width, centred on a top corner of the
                // padded border. mapRect then stores the bounding box of the rotated square, in
                // screen coordinates, for hit tests.
                this.leftIconRect = new RectF(rect.left - (this.leftIcon.getWidth() / 2), rect.top - (this.leftIcon.getWidth() / 2), rect.left + (this.leftIcon.getWidth() / 2), rect.top + (this.leftIcon.getWidth() / 2));
                canvas.drawBitmap(this.leftIcon, null, this.leftIconRect, null);
                this.matrix.mapRect(this.leftIconRect);
            }
            if (this.rightIcon != null) {
                this.rightIconRect = new RectF(rect.right - (this.rightIcon.getWidth() / 2), rect.top - (this.rightIcon.getWidth() / 2), rect.right + (this.rightIcon.getWidth() / 2), rect.top + (this.rightIcon.getWidth() / 2));
                canvas.drawBitmap(this.rightIcon, null, this.rightIconRect, null);
                this.matrix.mapRect(this.rightIconRect);
            }
        }
        canvas.restore();
    }

    public void setTextPaint(Paint paint) {
        this.textPaint = paint;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Tests the unrotated box, without the border padding or the angle.
     */
    public boolean containsPoint(float x, float y) {
        return x >= this.minX && x <= this.maxX && y >= this.minY && y <= this.maxY;
    }

    public boolean setPos(BoundsListener pos) {
        float x = pos.getX();
        float y = pos.getY();
        float newScaleX = (this.uiMode & 2) != 0 ? pos.getScaleX() : pos.getScale();
        float newScaleY = (this.uiMode & 2) != 0 ? pos.getScaleY() : pos.getScale();
        return setPos(x, y, newScaleX, newScaleY, pos.getAngle());
    }

    public float getCenterY() {
        return this.centerY;
    }

    /**
     * Uses the rect from the most recent selected draw, so it returns false until such a draw has
     * happened; the point is truncated to ints before the test.
     */
    public boolean isInRightIcon(float x, float y) {
        RectF rect = this.rightIconRect;
        if (rect != null) {
            return rect.contains((int) x, (int) y);
        }
        return false;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public boolean isInLeftIcon(float x, float y) {
        RectF rect = this.leftIconRect;
        if (rect != null) {
            return rect.contains((int) x, (int) y);
        }
        return false;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public float getAngle() {
        return this.angle;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public String getText() {
        return this.text;
    }
}
