/*
 * Holds a parsed path with its width, height and CurvePoint segments; when no usable size is
 * given, the constructor measures the path and moves it to the origin.
 */
package com.km.draw.photodraw.curvytext.text;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

public class PathInfo {
    private final Path path;
    private final float width;
    private final float height;
    private List<CurvePoint> segments;

    /**
     * Size is derived only when both width and height are zero or less. Bounds are rounded up for
     * the size, and the path is shifted in place by the floored left and top: left 10.4 and width
     * 20.2 give width 21 and an offset of -10.
     */
    PathInfo(Path path, float width, float height, List<CurvePoint> segments) {
        this.path = path;
        this.segments = segments;
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        if (width <= 0.0f && height <= 0.0f) {
            width = (float) Math.ceil(bounds.width());
            height = (float) Math.ceil(bounds.height());
            path.offset(((float) Math.floor(bounds.left)) * -1.0f, ((float) Math.floor(bounds.top)) * -1.0f);
        }
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public List<CurvePoint> getSegments() {
        return this.segments;
    }

    @Override
    public String toString() {
        return "PathInfo [width=" + this.width + ", height=" + this.height + ", path=" + this.path + ", pathSegments=" + this.segments + "]";
    }
}
