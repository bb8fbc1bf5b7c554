/*
 * Opens a raw resource by id, parses it with PathParser into a PathInfo and stores the result in a
 * static concurrent map keyed by that id. The stream is passed to StreamUtils.closeQuietly in
 * finally, also when opening or parsing throws.
 */
package com.km.draw.photodraw.curvytext.text;

import android.content.Context;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PathCache {
    private static final Map<Integer, PathInfo> cache = new ConcurrentHashMap<>();

    public static final PathInfo getPathInfo(Context context, int resId) {
        cache.clear();
        PathInfo pathInfo = cache.get(resId);
        if (pathInfo != null) {
            return pathInfo;
        }
        PathInfo parsed;
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().openRawResource(resId);
            parsed = PathParser.parse(inputStream);
            cache.put(resId, parsed);
            return parsed;
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
    }
}
