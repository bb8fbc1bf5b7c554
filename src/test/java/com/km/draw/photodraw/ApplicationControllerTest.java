/*
 * Checks under Robolectric with native graphics that the app's application object sets up the
 * shared image loader, so a plain file URI decodes to the right size and colour.
 */
package com.km.draw.photodraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplicationControllerTest {

    @Test
    public void defaultLoaderLoadsAFileAfterOnCreate() throws Exception {
        // Confirms the application is ApplicationController, so its onCreate has already run
        // before the loader is used.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationController);
        File file = TestPictures.png(new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.png"),
                Color.GREEN, 30, 20);

        Bitmap loaded = ImageLoader.getInstance().loadImageSync("file://" + file.getAbsolutePath());

        assertEquals(30, loaded.getWidth());
        assertEquals(20, loaded.getHeight());
        // (15, 10) is the centre of the 30 by 20 picture.
        assertEquals(Color.GREEN, loaded.getPixel(15, 10));
    }
}
