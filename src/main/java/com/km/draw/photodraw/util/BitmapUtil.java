package com.km.draw.photodraw.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.km.draw.photodraw.R;


public class BitmapUtil {

    /**
     * Picks a power-of-two decode step from the bounds in options, which must come from an
     * inJustDecodeBounds pass. exifOrientation is an EXIF orientation value, not degrees. Example:
     * 4000x3000 against 1000x1000 gives ratios 3 and 4; the smaller, 3, then rounds down to 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth,
                                            int reqHeight, int exifOrientation) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize;

        // Images rotated by 90 or 270 degrees that exceed the swapped bounds are measured against them
        if ((height <= reqWidth && width <= reqHeight)
                || (exifOrientation != ExifInterface.ORIENTATION_ROTATE_270 && exifOrientation != ExifInterface.ORIENTATION_ROTATE_90)) {
            if (height <= reqHeight && width <= reqWidth) {
                inSampleSize = 1;
            } else {
                // Calculate ratios of height and width to requested height and
                // width
                final int heightRatio = Math.round((float) height
                        / (float) reqHeight);
                final int widthRatio = Math.round((float) width
                        / (float) reqWidth);

                // Choose the smallest ratio as inSampleSize value
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
        } else {
            // Here height is measured against reqWidth and width against reqHeight, since the
            // image is turned a quarter turn after decoding.
            final int heightRatio = Math.round((float) height
                    / (float) reqWidth);
            final int widthRatio = Math.round((float) width
                    / (float) reqHeight);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // Rounds down to 16, 8, 4 or 2; values of 2 or less pass through. A ratio can round to 0
        // when one side is far below its bound, and BitmapFactory treats values below 1 as 1.
        if (inSampleSize > 16) {
            inSampleSize = 16;
        } else if (inSampleSize > 8) {
            inSampleSize = 8;
        } else if (inSampleSize > 4) {
            inSampleSize = 4;
        } else if (inSampleSize > 2) {
            inSampleSize = 2;
        }

        return inSampleSize;
    }

    // Loads a sampled bitmap and rotates it according to its EXIF orientation
    public static Bitmap loadBitmap(Context context, int reqWidth, int reqHeight, boolean queryContentResolver, Uri dataUri, String dataPath) {
        // Without a path, one is resolved from dataUri: by a content resolver query when
        // queryContentResolver is set, otherwise from the URI's own path. If the query yields
        // no row (or no cursor), dataPath stays null and the result is null.
        if (dataPath == null) {
            if (queryContentResolver) {
                String[] filePathColumn = {context.getString(R.string.data_column)};

                Cursor cursor = context.getContentResolver().query(dataUri, filePathColumn, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            dataPath = cursor.getString(cursor.getColumnIndexOrThrow(context.getString(R.string.data_column)));
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } else {
                dataPath = dataUri.getPath();
            }
        }


        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass returns no bitmap, only outWidth and outHeight. The flag must be cleared
        // before the real decode, or that decode would again return no pixels.
        options.inJustDecodeBounds = true;
        Bitmap photoBitmap = BitmapFactory.decodeFile(dataPath, options);
        options.inJustDecodeBounds = false;

        // If the EXIF read fails, the orientation stays undefined and the size is computed as for
        // an unrotated image.
        int originalOrientation = ExifInterface.ORIENTATION_UNDEFINED;
        try {
            ExifInterface exif = new ExifInterface(dataPath);
            originalOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, originalOrientation);
        // Decode bitmap with inSampleSize set
        photoBitmap = BitmapFactory.decodeFile(dataPath, options);

        // rotateBitmap reads the EXIF data again from dataPath.
        return rotateBitmap(photoBitmap, dataPath);
    }

    /**
     * Returns a copy turned clockwise by the EXIF angle and recycles the input, so callers must
     * use only the returned bitmap. Flipped or transposed orientations, and any exception, leave
     * the input unrotated.
     */
    public static Bitmap rotateBitmap(Bitmap photoBitmap, String dataPath) {
        try {
            ExifInterface exif = new ExifInterface(dataPath);
            int originalOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            float rotationAngle = 0;
            if (originalOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotationAngle = 90;
            } else if (originalOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotationAngle = 180;
            } else if (originalOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotationAngle = 270;
            }
            if (rotationAngle != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationAngle);
                Bitmap rotated = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
                photoBitmap.recycle();
                return rotated;
            }
        } catch (Exception e) {
        }
        return photoBitmap;
    }

}
