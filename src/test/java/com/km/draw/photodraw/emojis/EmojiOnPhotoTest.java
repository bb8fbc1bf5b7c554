/*
 * Covers the emoji picker and the screen that places emojis on a photo. Before each test a 320×470
 * white PNG is written and AsyncTask work is made to run inline. photoScreen opens the photo
 * screen with that picture and one preset emoji string. touch sends single-finger events and then
 * idles the main looper, so dialogs and redraws settle between steps. The tests check the picker's
 * order and hand-off, dragging and deleting a placed emoji, redrawing a reused bitmap, saving, and
 * the round trip of choosing another emoji through an activity result.
 */
package com.km.draw.photodraw.emojis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;

import com.km.draw.photodraw.R;
import com.km.draw.photodraw.TestPictures;
import com.km.draw.photodraw.curvytext.SharingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiOnPhotoTest {
    /**
     * The emoji string that the photo screen starts with; it is expected to match the first flag
     * item named "Algeria".
     */
    private static final String FLAG_ALGERIA = "\ud83c\udde9\ud83c\uddff";
    private String photo;

    @Before
    public void whitePhoto() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        photo = TestPictures.png(new File(ctx.getCacheDir(), "photo.png"), Color.WHITE, 320, 470).getPath();
        // Inline execution makes the background loading and saving finish within the idle calls
        // that follow.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SetEmojiOnPhotoActivity photoScreen() {
        SetEmojiOnPhotoActivity a = Robolectric.buildActivity(SetEmojiOnPhotoActivity.class, new Intent()
                .putExtra("imageuri", photo).putExtra("SELECTED_EMOJI", FLAG_ALGERIA)).setup().get();
        idle();
        return a;
    }

    private static void touch(EmojiStickerView v, long t, int action, float x, float y) {
        // The down time is always 0, so timestamps alone separate one gesture from the next.
        v.dispatchTouchEvent(MotionEvent.obtain(0, t, action, x, y, 0));
        idle();
    }

    @Test
    public void flagTabIsSortedByCountryAndATapOpensThePhotoScreen() {
        EmojiSelectionActivity picker = Robolectric.buildActivity(EmojiSelectionActivity.class,
                new Intent().putExtra("imageuri", photo)).setup().get();
        GridView grid = picker.findViewById(R.id.gridview_emojis);
        for (int i = 1; i < grid.getAdapter().getCount(); i++) {
            // compareToIgnoreCase ≤ 0 for every neighbouring pair proves that the whole grid is in
            // case-insensitive name order.
            assertTrue(((EmojiItem) grid.getAdapter().getItem(i - 1)).getName()
                    .compareToIgnoreCase(((EmojiItem) grid.getAdapter().getItem(i)).getName()) <= 0);
        }
        assertEquals("Algeria", ((EmojiItem) grid.getAdapter().getItem(0)).getName());

        // Item 0 is Algeria, so the extras checked below must carry FLAG_ALGERIA and pass the same
        // photo path on.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(SetEmojiOnPhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FLAG_ALGERIA, next.getStringExtra("SELECTED_EMOJI"));
        assertEquals(photo, next.getStringExtra("imageuri"));
    }

    @Test
    public void placedEmojiMovesAndTheOptionsDialogDeletesIt() {
        SetEmojiOnPhotoActivity a = photoScreen();
        EmojiStickerView view = a.findViewById(R.id.photoView);
        // The emoji from the intent becomes the view's first image as soon as the screen opens.
        StickerItem item = (StickerItem) view.getImages().get(0);
        float x = item.getCenterX(), y = item.getCenterY();

        touch(view, 0, MotionEvent.ACTION_DOWN, x, y);
        touch(view, 40, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(view, 80, MotionEvent.ACTION_UP, x + 30, y + 20);
        assertEquals(x + 30, item.getCenterX(), 0.5);
        assertEquals(y + 20, item.getCenterY(), 0.5);
        // The move between down and up turns the press into a drag, so no options dialog may
        // appear.
        assertNull("a drag is no tap", ShadowDialog.getLatestDialog());

        // These events come nearly a second after the drag and stay still, which should read as a
        // tap on the emoji's new spot and open its options.
        touch(view, 1000, MotionEvent.ACTION_DOWN, x + 30, y + 20);
        touch(view, 1050, MotionEvent.ACTION_UP, x + 30, y + 20);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(options).clickOnItem(0);
        assertTrue(view.getImages().isEmpty());
    }

    @Test
    public void thePictureSetAgainIsStillDrawn() {
        EmojiStickerView view = photoScreen().findViewById(R.id.photoView);
        view.setBitmap(view.getBitmap());
        // x 1 at mid-height lies at the left edge, away from the centred emoji, so the pixel there
        // shows whether the photo itself is still drawn.
        assertEquals(Color.WHITE, view.getSavedBitmap().getPixel(1, view.getHeight() / 2));
    }

    @Test
    public void saveWithAnEmojiWritesThePicture() {
        SetEmojiOnPhotoActivity a = photoScreen();
        EmojiStickerView view = a.findViewById(R.id.photoView);
        StickerItem item = (StickerItem) view.getImages().get(0);
        a.findViewById(R.id.textView_save).performClick();
        idle();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("imageUrl"));
        // The saved picture is expected to have the view's width, not the source photo's 320 px.
        assertEquals(view.getWidth(), saved.getWidth());
        // the glyph lies over the white photo inside the sticker's box
        boolean drawn = false;
        // Samples every second pixel in a 200×200 box around the sticker centre and stops at the
        // first pixel that is not white.
        for (int dx = -100; dx < 100 && !drawn; dx += 2) {
            for (int dy = -100; dy < 100 && !drawn; dy += 2) {
                drawn = saved.getPixel((int) item.getCenterX() + dx, (int) item.getCenterY() + dy) != Color.WHITE;
            }
        }
        assertTrue(drawn);
    }

    @Test
    public void pickerStartedForAResultReturnsTheChosenEmoji() {
        SetEmojiOnPhotoActivity a = photoScreen();
        a.findViewById(R.id.textView_add_emoji).performClick();
        Intent request = shadowOf(a).getNextStartedActivity();

        EmojiSelectionActivity picker = Robolectric.buildActivity(EmojiSelectionActivity.class, request).setup().get();
        // Switching to the maps tab makes item 0 an emoji that differs from the starting flag, so
        // the result is told apart from the preset.
        picker.findViewById(R.id.textMaps).performClick();
        GridView grid = picker.findViewById(R.id.gridview_emojis);
        String chosen = ((EmojiItem) grid.getAdapter().getItem(0)).getEmoji();
        assertNotEquals(FLAG_ALGERIA, chosen);
        grid.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(chosen, result.getStringExtra("SELECTED_EMOJI"));

        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
        EmojiStickerView view = a.findViewById(R.id.photoView);
        // The returned emoji is added as a second image, while the first one stays in place.
        assertEquals(2, view.getImages().size());
        assertEquals(chosen, ((StickerItem) view.getImages().get(1)).content);
    }
}
