// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the base of every brush.
// It keeps one stroke's touch points and its settings; a subclass only says how the stroke looks.
package com.km.drawonphotolib.brushes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Brush {
    protected final List<float[]> points = new ArrayList<>();
    /** Random dots {x, y, radius}, made once as the touch comes in, so each frame draws the same. */
    protected final List<float[]> dots = new ArrayList<>();
    protected final Random random = new Random(7);
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int color = Color.BLACK;
    protected int alpha = 255;
    protected float size = 10;
    protected float flow;
    protected int style;
    protected Paint.Cap cap = Paint.Cap.ROUND;

    public void setColor(int color) {
        this.color = color;
        this.alpha = Color.alpha(color);
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setFlow(float flow) {
        this.flow = flow;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setStrokeCap(Paint.Cap cap) {
        this.cap = cap;
    }

    public int getColor() {
        return color;
    }

    public int getSize() {
        return (int) size;
    }

    public int getFlow() {
        return (int) flow;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getStyle() {
        return style;
    }

    /** Takes DOWN, MOVE and UP of one stroke; DOWN starts it afresh. */
    public void handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            points.clear();
            dots.clear();
        }
        float x = event.getX(), y = event.getY();
        points.add(new float[]{x, y});
        addDots(x, y);
    }

    /** Brushes with a random texture store their dots for the point here. */
    protected void addDots(float x, float y) {
    }

    public void draw(Canvas canvas) {
        if (points.isEmpty()) return;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1, size));
        paint.setStrokeCap(cap);
        paint.setStrokeJoin(Paint.Join.ROUND);
        drawStroke(canvas, paint);
    }

    /** A smooth line through the points (quadratic curves through the midpoints). */
    protected void drawStroke(Canvas canvas, Paint paint) {
        canvas.drawPath(smoothPath(0, 0), paint);
    }

    protected Path smoothPath(float dx, float dy) {
        Path path = new Path();
        float[] p = points.get(0);
        path.moveTo(p[0] + dx, p[1] + dy);
        if (points.size() == 1) path.lineTo(p[0] + dx + 0.1f, p[1] + dy);
        for (int i = 1; i < points.size(); i++) {
            float[] q = points.get(i);
            path.quadTo(p[0] + dx, p[1] + dy, (p[0] + q[0]) / 2 + dx, (p[1] + q[1]) / 2 + dy);
            p = q;
        }
        path.lineTo(p[0] + dx, p[1] + dy);
        return path;
    }

    protected void drawDots(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        for (float[] d : dots) canvas.drawCircle(d[0], d[1], d[2], paint);
    }

    /** Stores count dots per brush size of the segment just drawn, spread around it; r < 0: random radius around -r. */
    protected void scatter(float x, float y, int count, float spread, float r) {
        float[] p = points.size() > 1 ? points.get(points.size() - 2) : new float[]{x, y};
        int n = (int) (count * Math.max(1, Math.hypot(x - p[0], y - p[1]) / Math.max(1, size)));
        for (int i = 0; i < n; i++) {
            float t = random.nextFloat();
            double a = random.nextDouble() * 2 * Math.PI, d = random.nextGaussian() * spread / 2;
            dots.add(new float[]{p[0] + (x - p[0]) * t + (float) (Math.cos(a) * d),
                    p[1] + (y - p[1]) * t + (float) (Math.sin(a) * d), r < 0 ? -r * (0.3f + random.nextFloat()) : r});
        }
    }
}
