package com.km.draw.photodraw.curvytext.text;

import android.graphics.Path;

/**
 * One segment of a shape: the text is drawn once along each segment's path.
 */
public class CurvePoint {
    private Path path;

    public CurvePoint(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }
}
