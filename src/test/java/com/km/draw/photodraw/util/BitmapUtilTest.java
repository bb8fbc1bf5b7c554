/*
 * Checks, under Robolectric with native graphics mode, that BitmapUtil.loadBitmap returns null for
 * a content URI whose query the content resolver answers with an empty cursor.
 */
package com.km.draw.photodraw.util;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilTest {

    @Test
    public void aPictureTheProviderHasNoRowForLoadsAsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver returns this RoboCursor, which has no rows, for queries on exactly
        // this URI.
        shadowOf(app.getContentResolver()).setCursor(picture, new RoboCursor());

        assertNull(BitmapUtil.loadBitmap(app, 100, 100, true, picture, null));
    }
}
