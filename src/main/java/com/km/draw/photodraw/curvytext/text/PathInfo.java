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
     * When width and height are both non-positive, the size comes from the path bounds rounded up,
     * and the path is shifted in place to start near 0. Example: left 12.4, width 80.2 give width
     * 81 and a shift of -12.
     */
    PathInfo(Path path, float width, float height, List<CurvePoint> list) {
        this.path = path;
        this.segments = list;
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        if (width <= 0.0f && height <= 0.0f) {
            width = (float) Math.ceil((double) rectF.width());
            height = (float) Math.ceil((double) rectF.height());
            path.offset(((float) Math.floor((double) rectF.left)) * -1.0f, ((float) Math.floor((double) rectF.top)) * -1.0f);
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
