/*
 * Fits a list of CurvePoint paths into a target area and orders them by size. fitPaths scales each
 * path in place, centres it vertically, and records its bounds and a Region clipped to those
 * bounds. sortBySize then reorders the three parallel lists together. The caller's list object is
 * the one that gets reordered and returned.
 */
package com.km.draw.photodraw.curvytext.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;
import java.util.List;

public class PathLayout {
    private ArrayList<Region> regions = new ArrayList<>();
    private ArrayList<RectF> bounds = new ArrayList<>();
    private Paint paint;
    private int selectedIndex = -1;
    private List<CurvePoint> segments;

    public PathLayout(Context context) {
        this.paint = new Paint();
        this.paint.setStrokeWidth(5.0f);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(Color.BLACK);
    }

    // Orders segments, regions and bounds by the diagonal length of the bounds.
    private void sortBySize() {
        // The segments, regions and bounds lists are swapped together so one index names the same
        // item in all three. Each outer pass compares later entries against the diagonal entry i
        // holds now, so it ends with the smallest. Example: 30 x 40 has diagonal 50.
        int size = this.segments.size();
        for (int i = 0; i < size; i++) {
            double diagonal = Math.sqrt(Math.pow(this.bounds.get(i).width(), 2.0d) + Math.pow(this.bounds.get(i).height(), 2.0d));
            for (int j = i; j < size; j++) {
                if (diagonal > Math.sqrt(Math.pow(this.bounds.get(j).width(), 2.0d) + Math.pow(this.bounds.get(j).height(), 2.0d))) {
                    CurvePoint curvePoint = this.segments.get(i);
                    Region region = this.regions.get(i);
                    RectF rectF = this.bounds.get(i);
                    this.segments.set(i, this.segments.get(j));
                    this.regions.set(i, this.regions.get(j));
                    this.bounds.set(i, this.bounds.get(j));
                    this.segments.set(j, curvePoint);
                    this.regions.set(j, region);
                    this.bounds.set(j, rectF);
                    diagonal = Math.sqrt(Math.pow(this.bounds.get(i).width(), 2.0d) + Math.pow(this.bounds.get(i).height(), 2.0d));
                }
            }
        }
    }

    /**
     * Both axes use the scale width over sourceWidth, and the scaled source height is centred
     * within height. Example: a 1000 x 800 target and a 500 x 250 source give scale 2, scaled
     * height 500 and a downward shift of 150. The Path objects are changed in place, so calling
     * this again on the same list scales them again.
     */
    public List<CurvePoint> fitPaths(float width, float height, List<CurvePoint> list, float sourceWidth, float sourceHeight) {
        // Cleared first so that bounds and regions line up index by index with the new list.
        this.bounds.clear();
        this.regions.clear();
        this.segments = list;
        float scaledHeight = width / (sourceWidth / sourceHeight);
        float scale = width / sourceWidth;
        for (int i = 0; i < this.segments.size(); i++) {
            RectF rectF = new RectF();
            Path path = this.segments.get(i).getPath();
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            path.transform(matrix);
            path.offset(0.0f, (height / 2.0f) - (scaledHeight / 2.0f));
            this.segments.get(i).setPath(path);
            path.computeBounds(rectF, true);
            this.bounds.add(rectF);
            Region region = new Region();
            // Region.setPath keeps only the part of the path inside the clip. The clip uses the
            // bounds truncated to ints, so a fractional right or bottom edge is cut down.
            region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
            this.regions.add(region);
        }
        // Sorting has to come after the loop because it swaps entries across segments, regions and
        // bounds, and all three must be filled first.
        sortBySize();
        return this.segments;
    }
}
