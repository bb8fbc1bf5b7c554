// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): bitmap scaling. The CROP/FIT
// rules are the app's own tatooonphoto.imaging.BitmapScaler; this hands on to it.
package com.km.drawonphotolib.brushstyles;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapScaler {
    public enum ScaleMode {CROP, FIT}

    public static Bitmap scale(Bitmap bitmap, int width, int height, ScaleMode mode) {
        return com.km.draw.photodraw.tatooonphoto.imaging.BitmapScaler.fitBitmap(bitmap, width, height,
                com.km.draw.photodraw.tatooonphoto.imaging.BitmapScaler.ScaleMode.valueOf(mode.name()));
    }

    /** Decodes the resource subsampled by powers of two while it stays at least width x height (then scale it). */
    public static Bitmap decodeResource(Resources res, int resId, int width, int height, ScaleMode mode) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sample = 1;
        while (options.outWidth / (2 * sample) >= width && options.outHeight / (2 * sample) >= height) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
