/*
 * Checks MainActivity's home screen under Robolectric. Storage permission is granted or denied
 * before the activity is built, buttons are found by their label text and clicked, and the next
 * started intent shows where each click led. Gallery results are fed back through receiveResult to
 * test how a picked picture is routed, a picture that cannot load is reported, and a denied
 * permission offers a way to the app's settings. The go-pro flow is checked to leave the purchase
 * screen open and no reward active.
 */
package com.km.draw.photodraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.km.draw.photodraw.curvytext.CurvyTextActivity;
import com.km.draw.photodraw.emojis.EmojiSelectionActivity;
import com.km.draw.photodraw.tatooonphoto.SetPhotoActivity;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.inapppurchase.PurchaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Permission state has to be set before setup, because the activity reads it when buttons are
     * clicked.
     */
    private static MainActivity home(boolean storageGranted) {
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the first view (in the home screen before the drawer) showing the text. */
    private static void click(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window, so a label that also appears in the drawer still matches, and
        // the first match is taken.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String next(Activity activity) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
        // next one started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachButtonWithPermissionStartsItsFeature() {
        MainActivity home = home(true);
        // buttons and features are parallel arrays: the draw-photo, tattoo and emoji buttons all
        // open the gallery first.
        int[] buttons = {R.string.home_draw_photo, R.string.home_blank, R.string.home_nature,
                R.string.home_tattoo, R.string.home_emoji, R.string.home_text};
        Class<?>[] features = {GalleryTabActivity.class, DrawOverPictureActivity.class, RemotePictureScreen.class,
                GalleryTabActivity.class, GalleryTabActivity.class, CurvyTextActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            assertEquals(features[i].getName(), next(home));
        }
    }

    @Test
    public void pictureFromTheGalleryOpensTheEmojiPickerOrTheTattooScreen() throws Exception {
        File photo = TestPictures.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"),
                Color.TRANSPARENT, 40, 30);
        MainActivity home = home(true);
        int[] buttons = {R.string.home_emoji, R.string.home_tattoo};
        Class<?>[] editors = {EmojiSelectionActivity.class, SetPhotoActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // An abandoned emoji pick first: the gallery comes back with nothing.
            click(home, R.string.home_emoji);
            // In the tattoo pass this shows that a cancelled emoji pick does not make the later
            // gallery result open the emoji editor.
            shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
            click(home, buttons[i]);
            Intent gallery = shadowOf(home).getNextStartedActivity();
            // The gallery's picked file arrives under the path extra.
            shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
            Intent editor = shadowOf(home).getNextStartedActivity();
            assertEquals(editors[i].getName(), editor.getComponent().getClassName());
            // The chosen editor receives the same path under imageuri.
            assertEquals(photo.getPath(), editor.getStringExtra("imageuri"));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatFailsToLoadIsReported() throws Exception {
        // a JPEG holding only its EXIF block (orientation 6, a quarter turn) and no picture
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xD9};
        // The broken picture is written to the cache so the gallery result can point at it like
        // any real file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        Files.write(photo.toPath(), jpeg);
        MainActivity home = home(true);
        click(home, R.string.home_tattoo);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("path", photo.getPath()));

        // No editor starts for a picture that fails to load; the user gets a toast instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.unable_to_load_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionShowsTheSnackbarWithTheSettingsAction() {
        MainActivity home = home(false);
        click(home, R.string.home_tattoo);
        // 113 is the request code the storage permission request is made with here.
        assertEquals(113, shadowOf(home).getLastRequestedPermission().requestCode);

        // Robolectric does not answer permission requests, so the denial is delivered by hand with
        // the same code.
        home.onRequestPermissionsResult(113, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // The snackbar action is found by its label, like the home buttons.
        click(home, R.string.goToPermissionSetting);

        // The action opens the system's application details settings page, where the permission
        // can be granted.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void goProLeavesTheUserUnpaid() {
        MainActivity home = home(true);
        home.findViewById(R.id.button_go_pro).performClick();
        // The free-trial choice is offered once the go-pro screen is open.
        click(home, R.string.home_free_trial);

        // The free trial starts no screen, grants no reward, and leaves the purchase layout
        // showing.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(PurchaseHelper.isRewardActive(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.purcahselayout).getVisibility());
    }
}
