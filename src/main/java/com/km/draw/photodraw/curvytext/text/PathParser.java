package com.km.draw.photodraw.curvytext.text;

import android.graphics.Path;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Reads a res/raw shape file: one line of SVG path data per segment, in the 200x200 sticker box;
 * blank lines and lines starting with '#' are skipped.
 */
class PathParser {

    static PathInfo parse(InputStream in) {
        Path whole = new Path();
        List<CurvePoint> segments = new ArrayList<>();
        Scanner scanner = new Scanner(in, "UTF-8");
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine().trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            Path path = android.support.v4.graphics.PathParser.createPathFromPathData(line);
            whole.addPath(path);
            segments.add(new CurvePoint(path));
        }
        return new PathInfo(whole, 0, 0, segments);
    }
}
