/*
 * Drives DrawOverPictureActivity end to end under Robolectric with native graphics. Each test
 * opens the screen on a solid green 300 px photo or on a blank canvas, sends synthetic touches or
 * clicks, then reads pixels back from the drawing view's result bitmap. Work that finishes on
 * background threads is awaited by polling with the main looper idled between checks. Results from
 * other screens are handed back by hand through receiveResult.
 */
package com.km.draw.photodraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.km.draw.photodraw.view.BrushArtView;
import com.km.drawonphotolib.brushstyles.BrushStyles;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.PictureServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawOverPictureActivityTest {
    /**
     * A single flat colour, so any pixel that differs from it shows something was drawn there.
     */
    private static final int PHOTO = Color.GREEN;
    private final Context app = RuntimeEnvironment.getApplication();

    private File png(String name, int color, int size) throws Exception {
        return TestPictures.png(new File(app.getCacheDir(), name), color, size, size);
    }

    private Intent photo() throws Exception {
        // The activity finds the photo through the imagepath extra; with no extra it opens a blank
        // canvas, as blankCanvasTakesPresetBackgroundColour relies on.
        return new Intent(app, DrawOverPictureActivity.class).putExtra("imagepath", png("photo.png", PHOTO, 300).getPath());
    }

    private static DrawOverPictureActivity open(Intent intent) {
        DrawOverPictureActivity activity = Robolectric.buildActivity(DrawOverPictureActivity.class, intent).setup().get();
        // Idling runs the work the activity posted during setup, so the view has its size and
        // picture before a test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper while background tasks finish, until the condition holds. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 300 times, 20 ms apart, about 6 s in all; the assertion fails on the 300th
        // pass.
        for (int i = 0; !done.call(); i++) {
            assertNotEquals("waited too long", 300, i);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int pixel(Activity activity, int x, int y) {
        return ((BrushArtView) activity.findViewById(R.id.drawingView)).getResultBitmap().getPixel(x, y);
    }

    private static void touch(View view, int action, int x, int y, long time) {
        // Down time is 0 and event time is the given value, so callers space events in time the
        // way a finger would.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A level stroke across the middle half of the view at height y. */
    private static void stroke(View view, int y) {
        int w = view.getWidth();
        // From w/4 to 3w/4, so for a 480 px view the points are 120, 240 and 360, and the probe at
        // w/2 lies on the line.
        touch(view, MotionEvent.ACTION_DOWN, w / 4, y, 0);
        touch(view, MotionEvent.ACTION_MOVE, w / 2, y, 10);
        touch(view, MotionEvent.ACTION_MOVE, 3 * w / 4, y, 20);
        touch(view, MotionEvent.ACTION_UP, 3 * w / 4, y, 30);
    }

    @Test
    public void strokeOnPhotoIsSavedAndUndoRedoTakeItOutAndBack() throws Exception {
        final DrawOverPictureActivity activity = open(photo());
        View view = activity.findViewById(R.id.drawingView);
        int w = view.getWidth(), h = view.getHeight();
        assertEquals(PHOTO, pixel(activity, w / 2, h / 2));

        stroke(view, h / 2);
        // The stroke colour is kept so redo can be checked to bring back that exact pixel.
        int stroke = pixel(activity, w / 2, h / 2);
        assertNotEquals(PHOTO, stroke);
        activity.findViewById(R.id.LayoutUndo).performClick();
        assertEquals(PHOTO, pixel(activity, w / 2, h / 2));
        activity.findViewById(R.id.LayoutRedo).performClick();
        assertEquals(stroke, pixel(activity, w / 2, h / 2));

        activity.findViewById(R.id.LayoutSave).performClick();
        final ShadowActivity shadow = shadowOf(activity);
        final Intent[] sharing = new Intent[1];
        // Saving runs in the background; the started sharing screen is the sign that the file is
        // written.
        await(() -> (sharing[0] = shadow.getNextStartedActivity()) != null);
        File file = new File(sharing[0].getStringExtra("imageUrl"));
        // into the creations folder, which ViewCreationScreen lists
        assertEquals(new File(Environment.getExternalStorageDirectory() + app.getString(R.string.image_path)).getCanonicalPath(),
                file.getParentFile().getCanonicalPath());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The saved picture is sampled at view coordinates, so this also shows it was written at
        // the view's size.
        assertEquals(stroke, saved.getPixel(w / 2, h / 2));
        // h/4 is well away from the stroke at h/2, so the photo must still show there.
        assertEquals(PHOTO, saved.getPixel(w / 2, h / 4));
    }

    @Test
    public void shadowStyleFromThePaletteDrawsAStroke() throws Exception {
        DrawOverPictureActivity activity = open(photo());
        // Opens the palette; the shadow style is found by its tag and confirmed with the OK
        // button, located by its text.
        activity.findViewById(R.id.image_drawonphoto).performClick();
        View palette = activity.findViewById(R.id.colorRelative);
        palette.findViewWithTag(BrushStyles.SHADOW).performClick();
        ArrayList<View> ok = new ArrayList<>();
        palette.findViewsWithText(ok, activity.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();

        View view = activity.findViewById(R.id.drawingView);
        int w = view.getWidth(), h = view.getHeight();
        // A second stroke at another height shows the style keeps drawing after its first use.
        for (int y : new int[]{h / 4, h / 2}) {
            stroke(view, y);
            assertNotEquals(PHOTO, pixel(activity, w / 2, y));
        }
    }

    @Test
    public void saveWithNothingDrawnSavesNothing() throws Exception {
        DrawOverPictureActivity activity = open(photo());
        activity.findViewById(R.id.LayoutSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing started and a toast shown means the empty canvas was refused before any file was
        // written.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.nothing_to_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankCanvasTakesPresetBackgroundColour() {
        DrawOverPictureActivity activity = open(new Intent(app, DrawOverPictureActivity.class));
        activity.findViewById(R.id.image_change_BG_Color).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout_color_container).getVisibility());
        ((LinearLayout) activity.findViewById(R.id.linearLayout_color)).getChildAt(2).performClick();
        View view = activity.findViewById(R.id.drawingView);
        assertEquals(Color.parseColor("#f44236"), pixel(activity, view.getWidth() / 2, view.getHeight() / 2));
    }

    @Test
    public void stickerFromPickerBecomesObjectThatCanBeRemoved() throws Exception {
        final DrawOverPictureActivity activity = open(photo());
        View view = activity.findViewById(R.id.drawingView);
        final int x = view.getWidth() / 2, y = view.getHeight() / 3;
        activity.findViewById(R.id.image_addsticker).performClick();
        // The sticker button opens the sticker picker for a result, which the test answers itself
        // below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(StickerCategoryActivity.class.getName(), pick.getComponent().getClassName());

        ArrayList<String> stickers = new ArrayList<>();
        stickers.add("file://" + png("sticker.png", Color.RED, 60).getPath());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("StickerpathList", stickers));
        // A red pixel at the sticker's point means the 60 px sticker was loaded and placed over
        // it.
        await(() -> pixel(activity, x, y) == Color.RED);

        // a double tap on the sticker offers the options; item 0 removes it
        touch(view, MotionEvent.ACTION_DOWN, x, y, 1000);
        // Each tap lasts 50 ms and the second starts 100 ms after the first ends, close enough to
        // count as a double tap.
        touch(view, MotionEvent.ACTION_UP, x, y, 1050);
        touch(view, MotionEvent.ACTION_DOWN, x, y, 1150);
        touch(view, MotionEvent.ACTION_UP, x, y, 1200);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(options).clickOnItem(0);
        // Once the sticker is gone, the photo shows again where it stood.
        assertEquals(PHOTO, pixel(activity, x, y));
    }

    @Test
    public void naturePictureFromPictureServerOpensInDrawingScreen() throws Exception {
        // The local server listens on the port named in the app's picture server URL, so the app's
        // requests reach it.
        PictureServer.start(new URL(app.getString(R.string.picture_server_url)).getPort());
        try {
            DrawOverPictureActivity activity = open(photo().putExtra("nature", true));
            activity.findViewById(R.id.image_changephoto).performClick();
            Intent change = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(RemotePictureScreen.class.getName(), change.getComponent().getClassName());

            final RemotePictureScreen pictures = Robolectric.buildActivity(RemotePictureScreen.class, change).setup().get();
            pictures.findViewById(R.id.textNature).performClick();
            final GridView grid = (GridView) ((ViewGroup) pictures.findViewById(R.id.layout_remote_photo)).getChildAt(0);
            // The nature list is filled from the server in the background; the wait holds until
            // all three pictures are listed.
            await(() -> grid.getAdapter().getCount() == 3);
            grid.performItemClick(null, 0, 0);
            await(pictures::isFinishing);

            // Robolectric does not pass a finished activity's result back by itself, so it is
            // delivered here.
            shadowOf(activity).receiveResult(change, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
            View view = activity.findViewById(R.id.drawingView);
            // The expected colour is sampled at (80, 60) from the same stub picture the server
            // sends.
            int sun = BitmapFactory.decodeFile("stubs/server/pictures/nature/1.png").getPixel(80, 60);
            assertEquals(sun, pixel(activity, view.getWidth() / 2, view.getHeight() / 2));
        } finally {
            // Stops the server even when an assertion fails, so its port is free for later tests.
            PictureServer.stop();
        }
    }
}
