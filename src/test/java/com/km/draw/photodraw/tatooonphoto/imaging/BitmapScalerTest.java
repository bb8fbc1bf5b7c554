/*
 * Checks BitmapScaler.fitBitmap with a 400×200 picture that is red on its left half and blue on
 * its right. FIT scales it by 0.25 to 100×50 so the whole picture shows. CROP scales it by 0.5 and
 * cuts a centred 100×100 out of the 200×100 result. Pixels near each side must keep their half's
 * colour.
 */
package com.km.draw.photodraw.tatooonphoto.imaging;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapScalerTest {

    /** A 400x200 picture, left half red and right half blue. */
    private static Bitmap halves() {
        Bitmap b = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                b.setPixel(x, y, x < 200 ? Color.RED : Color.BLUE);
            }
        }
        return b;
    }

    @Test
    public void fitKeepsTheWholePictureAndShrinksOneSide() {
        Bitmap out = BitmapScaler.fitBitmap(halves(), 100, 100, BitmapScaler.ScaleMode.FIT);
        assertEquals(100, out.getWidth());
        // 400×200 scaled to fit 100 wide gives 100×50; x 10 maps to source x 40 (red) and x 90 to
        // source x 360 (blue).
        assertEquals(50, out.getHeight());
        assertEquals(Color.RED, out.getPixel(10, 25));
        assertEquals(Color.BLUE, out.getPixel(90, 25));
    }

    @Test
    public void cropFillsTheTargetFromTheCentre() {
        Bitmap out = BitmapScaler.fitBitmap(halves(), 100, 100, BitmapScaler.ScaleMode.CROP);
        assertEquals(100, out.getWidth());
        assertEquals(100, out.getHeight());
        // the centred 200x200 crop spans x 100..300: red on the left, blue on the right
        assertEquals(Color.RED, out.getPixel(10, 50));
        assertEquals(Color.BLUE, out.getPixel(90, 50));
    }
}
