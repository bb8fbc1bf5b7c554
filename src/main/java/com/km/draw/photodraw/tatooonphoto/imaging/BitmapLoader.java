/*
 * Decodes image files into bitmaps no bigger than needed and turns them upright using the EXIF
 * orientation tag. calculateInSampleSize picks a subsampling factor from the sizes that a
 * bounds-only decode fills in. loadScaledBitmap and decodeSampledFile each open the file twice:
 * once for the bounds and once for the pixels, because the first pass consumes the stream.
 * loadScaledBitmap reads through the content resolver, using a file Uri built by toFileUri, while
 * the other two methods open the file directly. A missing file gives null from loadScaledBitmap
 * and decodeFile, but a FileNotFoundException from decodeSampledFile.
 */
package com.km.draw.photodraw.tatooonphoto.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.km.draw.photodraw.curvytext.text.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    /**
     * Starts from the ratio of the image's shorter side to the matching requested side, rounded,
     * then raises it until the subsampled pixel count is at most twice the requested area.
     * Example: a 4000x3000 image for 1000x800 gives round(3000/800)=4, and 12,000,000/16=750,000
     * is under the 1,600,000 cap, so 4 is returned. An image that fits both requested sides gives
     * 1.
     */
    public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int shorterSide;
            int requestedSide;
            if (width > height) {
                shorterSide = height;
                requestedSide = reqHeight;
            } else {
                shorterSide = width;
                requestedSide = reqWidth;
            }
            inSampleSize = Math.round(((float) shorterSide) / ((float) requestedSide));
            float totalPixels = (float) (height * width);
            float totalReqPixelsCap = (float) ((reqWidth * reqHeight) * 2);
            while (totalPixels / ((float) (inSampleSize * inSampleSize)) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns the decoded, upright bitmap, or null if the file can't be opened or memory runs out;
     * any other error is rethrown after the stream is closed.
     */
    public static Bitmap loadScaledBitmap(Context context, String path, int width, int height) {
        int rotate;
        Uri imageUri = toFileUri(path);
        Matrix matrix = new Matrix();
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                default:
                    rotate = 0;
                    break;
            }
        } catch (Exception e) {
            // Any failure reading EXIF, such as an unreadable file, leaves the image unrotated.
            rotate = 0;
        }
        matrix.postRotate((float) rotate);
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            Options bitmapOptions = new Options();
            inputStream = context.getContentResolver().openInputStream(imageUri);
            bitmapOptions.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this pass fills only outWidth and outHeight for the
            // sample-size calculation and allocates no pixels.
            bitmap = BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
            bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, width, height);
            // The factor is multiplied by 1.5 and truncated, so 1 stays 1, 2 becomes 3 and 4
            // becomes 6.
            bitmapOptions.inSampleSize = (int) (((float) bitmapOptions.inSampleSize) * 1.5f);
            StreamUtils.closeQuietly(inputStream);
            // The bounds pass consumed the stream, so a fresh one is opened for the pixel decode.
            inputStream = context.getContentResolver().openInputStream(imageUri);
            bitmapOptions.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
            if (rotate != 0) {
                // The rotated copy is filtered, and for 90 and 270 degrees its width and height
                // are swapped.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            StreamUtils.closeQuietly(inputStream);
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            StreamUtils.closeQuietly(inputStream);
            return null;
        } catch (OutOfMemoryError e) {
            // A bitmap decoded before the error is recycled so its memory can be reclaimed.
            if (bitmap != null) {
                bitmap.recycle();
            }
            System.gc();
            StreamUtils.closeQuietly(inputStream);
            return null;
        } catch (Throwable e) {
            StreamUtils.closeQuietly(inputStream);
            throw e;
        }
    }

    /**
     * Decodes the whole file at full resolution with default options, returning null if the file
     * is missing or reading fails.
     */
    public static Bitmap decodeFile(String file) {
        InputStream fis = null;
        Bitmap image;
        try {
            fis = new FileInputStream(file);
            Options boundsOptions = new Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis, null, boundsOptions);
            Options decodeOptions = new Options();
            fis.close();
            fis = new FileInputStream(file);
            image = BitmapFactory.decodeStream(fis, null, decodeOptions);
            fis.close();
            return image;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Subsamples by a power of two and rotates upright; throws FileNotFoundException if the file
     * can't be opened.
     */
    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) throws FileNotFoundException {
        File imageFile = new File(path);
        Options boundsOptions = new Options();
        boundsOptions.inJustDecodeBounds = true;
        InputStream boundsStream = new FileInputStream(imageFile);
        BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
        StreamUtils.closeQuietly(boundsStream);
        // An IOException from the EXIF read leaves rotate at 0.
        int rotate = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
        }
        // Only the smaller requested side counts, so halving stops as soon as either side of the
        // image would fall below it.
        int requiredSize = reqWidth < reqHeight ? reqWidth : reqHeight;
        // Example: a 4000x3000 image with 1080x720 requested has requiredSize 720; halving gives
        // 2000x1500, then 1000x750, so scale reaches 4, and the next halving to 500 stops the
        // loop.
        int scale = 1;
        int width = boundsOptions.outWidth;
        int height = boundsOptions.outHeight;
        // Doubles the sample size while both halved sides stay at or above the required size
        while (true) {
            width /= 2;
            if (width < requiredSize) {
                break;
            }
            height /= 2;
            if (height < requiredSize) {
                break;
            }
            scale *= 2;
        }
        Options decodeOptions = new Options();
        decodeOptions.inSampleSize = scale;
        InputStream stream = new FileInputStream(imageFile);
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, decodeOptions);
        StreamUtils.closeQuietly(stream);
        if (rotate != 0) {
            Matrix mat = new Matrix();
            mat.postRotate((float) rotate);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
            // The unrotated decode is recycled once the rotated copy exists.
            bitmap.recycle();
            bitmap = rotatedBitmap;
        }
        return bitmap;
    }

    /**
     * Wraps the path as a file Uri so it can be opened through the content resolver.
     */
    private static Uri toFileUri(String file) {
        return Uri.fromFile(new File(file));
    }
}
