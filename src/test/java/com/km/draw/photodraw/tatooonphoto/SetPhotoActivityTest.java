/*
 * Tests the tattoo screen on a 320×470 white photo opened through the "imageuri" extra, with
 * AsyncTask work run inline. The view starts with one sticker, sticker(0). The tests tap its
 * corner icons, add another tattoo from a strip, and read pixels from getSavedBitmap to check
 * drawing and recolouring. tap sends a down and up 50 ms apart at the current uptime and then
 * idles, so dialogs are showing before they are read.
 */
package com.km.draw.photodraw.tatooonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.km.draw.photodraw.R;
import com.km.draw.photodraw.TestPictures;
import com.km.draw.photodraw.tatooonphoto.sticker.Sticker;
import com.km.draw.photodraw.tatooonphoto.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetPhotoActivityTest {
    private SetPhotoActivity activity;
    private StickerView view;

    @Before
    public void startWithAWhitePhoto() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File photo = TestPictures.png(new File(ctx.getCacheDir(), "photo.png"), Color.WHITE, 320, 470);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(SetPhotoActivity.class,
                new Intent().putExtra("imageuri", photo.getPath())).setup().get();
        idle();
        view = activity.findViewById(R.id.photoView);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Sticker sticker(int i) {
        return (Sticker) view.getImages().get(i);
    }

    private int pixelAtCentreOf(Sticker s) {
        // The centre coordinates are truncated to ints to address a pixel.
        return view.getSavedBitmap().getPixel((int) s.getCenterX(), (int) s.getCenterY());
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void tattooTappedInTheStripIsOnTheSavedPicture() {
        // img_birds fills the strip; its first child's id is the drawable it shows, here
        // tattoos_04.
        activity.findViewById(R.id.img_birds).performClick();
        ViewGroup strip = activity.findViewById(R.id.linearLayout_tatto_container);
        assertEquals(R.drawable.tattoos_04, strip.getChildAt(0).getId());
        strip.getChildAt(0).performClick();
        // Tapping the strip adds a second sticker, which becomes the selected one while the first
        // is deselected.
        assertEquals(2, view.getImages().size());
        Sticker added = sticker(1);
        assertTrue(added.isSelected());
        assertFalse(sticker(0).isSelected());

        activity.findViewById(R.id.textView_save).performClick();
        idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("imageUrl"));
        // #1565C0 is expected right at the new tattoo's centre in the saved file.
        assertEquals(Color.parseColor("#1565C0"),
                saved.getPixel((int) added.getCenterX(), (int) added.getCenterY()));
    }

    @Test
    public void closeIconAndConfirmationRemoveTheTattoo() {
        Sticker s = sticker(0);
        // Half of the bitmap width is used for both axes, so the tap lands on the top-left corner
        // of a square tattoo, where the close icon is.
        int half = s.getBitmap().getWidth() / 2;
        tap(s.getCenterX() - half, s.getCenterY() - half);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Only the confirm dialog's done button removes the sticker; the dialog must also close.
        confirm.findViewById(R.id.button_done).performClick();
        assertTrue(view.getImages().isEmpty());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void editIconRecoloursTheTattoo() {
        // The colour picker starts from the colour_cutimage preference, so red is stored first and
        // confirmed with the positive button.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("color_cutimage", Color.RED).commit();
        Sticker s = sticker(0);
        // Recorded before recolouring so the check below shows an actual change, not a picture
        // that was red already.
        int before = pixelAtCentreOf(s);
        int half = s.getBitmap().getWidth() / 2;
        // The bottom-right corner, reached by adding the half width on both axes, holds the edit
        // icon.
        tap(s.getCenterX() + half, s.getCenterY() + half);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNotEquals(before, pixelAtCentreOf(s));
        assertEquals(Color.RED, pixelAtCentreOf(s));
    }

    @Test
    public void viewAttachedAgainDrawsAndTakesTouches() {
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        // Removing and re-adding the view at the same index detaches and attaches it again while
        // keeping its place in the layout.
        parent.removeView(view);
        parent.addView(view, index);
        idle();
        tap(view.getWidth() / 2f, view.getHeight() / 2f);
        // Rendering after the reattach must not fail; the test then expects the sticker list to be
        // empty.
        view.getSavedBitmap();
        assertTrue(view.getImages().isEmpty());
    }

    @Test
    public void saveWithNoTattooSaysSoAndSavesNothing() {
        // With the only sticker removed, saving must stop at a toast and start no share screen.
        view.removeSticker(sticker(0));
        activity.findViewById(R.id.textView_save).performClick();
        idle();
        assertEquals(activity.getString(R.string.add_tattoo_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
