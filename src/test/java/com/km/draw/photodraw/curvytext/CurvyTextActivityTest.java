/*
 * Drives the curved-text editor through simulated touches and buttons, using native graphics so
 * that real pixels can be checked. Before each test the editor opens and asks for a photo. A blue
 * 300×200 picture is returned, and one frame is drawn so the sticker view has a size. The helpers
 * swipe, tap, enterText and chooseShape share one forward-running clock in the field time, so each
 * gesture's events carry increasing timestamps. Pixel scans of the saved or drawn bitmap check
 * what the text colour covers, and a private Paint is read by reflection to check style changes.
 */
package com.km.draw.photodraw.curvytext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.km.draw.photodraw.util.MultiTouchTrackerTest.event;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;

import com.km.draw.photodraw.R;
import com.km.draw.photodraw.TestPictures;
import com.km.draw.photodraw.curvytext.style.ColorFragment;
import com.km.draw.photodraw.curvytext.style.FormatFragment;
import com.km.draw.photodraw.curvytext.text.CurvePoint;
import com.km.draw.photodraw.curvytext.text.PathLayout;
import com.km.draw.photodraw.curvytext.text.TextOnPath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CurvyTextActivityTest {
    /**
     * Replaced by strokeWithNoPhotoLaysTextOnTheBlankCanvas, which builds its own editor.
     */
    private CurvyTextActivity activity;
    private StickerView sticker;
    /**
     * Starts at 1000 ms and only grows; swipe adds a further 1000 ms after each gesture, so
     * separate gestures are never closer than a second apart.
     */
    private long time = 1000;

    /** Opens the editor; it asks the gallery for a photo, which comes back as a blue picture. */
    @Before
    public void openWithPhoto() throws Exception {
        activity = Robolectric.buildActivity(CurvyTextActivity.class).setup().get();
        idle();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // 1011 is the request code the editor uses when it asks for the photo, and receiveResult
        // must answer with that same intent.
        assertEquals(1011, gallery.requestCode);
        File photo = TestPictures.png(new File(activity.getCacheDir(), "photo.png"), Color.BLUE, 300, 200);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        sticker = activity.findViewById(R.id.sticker);
        frame();
    }

    @Test
    public void strokeLaysTextAlongItAndSaveWritesThePicture() {
        // The stroke runs from x 40 to 280 and rises 30 px across the middle row, in six move
        // events.
        int y = sticker.getHeight() / 2;
        swipe(40, y, 280, y - 30, 6);
        TextOnPath text = (TextOnPath) sticker.getImages().get(0);
        assertEquals(activity.getString(R.string.default_text), text.getText());
        // A tap in shape mode selects the text: its frame and corner icons show on screen only.
        activity.findViewById(R.id.btnShapeMode).performClick();
        tap(text);

        // Runs AsyncTask work inline, so the save finishes during the next idle instead of waiting
        // on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The save button lives in the action bar's custom view, not in the activity layout.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.action_save).performClick();
        idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharingActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("imageUrl"));
        int textPixels = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int yy = 0; yy < saved.getHeight(); yy++) {
                int c = saved.getPixel(x, yy);
                // #f2606d is the text colour; counting exact matches proves that the letters
                // reached the file and not just blended edges.
                if (c == Color.parseColor("#f2606d")) textPixels++;
                // Every pixel is the blue photo, the text colour or a blend of the two.
                float t = Color.red(c) / 242f;
                assertEquals(96 * t, Color.green(c), 12);
                assertEquals(255 - 146 * t, Color.blue(c), 12);
            }
        }
        // Over 50 exact text pixels keeps the test from passing on a picture that is all photo.
        assertTrue(textPixels > 50);
    }

    @Test
    public void strokeWithNoPhotoLaysTextOnTheBlankCanvas() {
        activity = Robolectric.buildActivity(CurvyTextActivity.class).setup().get();
        idle();
        // The gallery answers with no path, so the editor stays open without a picture.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        sticker = activity.findViewById(R.id.sticker);
        frame();
        int y = sticker.getHeight() / 2;
        swipe(40, y, 280, y - 30, 6);
        // A single image means that the stroke still produced one text item without a background
        // photo.
        assertEquals(1, sticker.getImages().size());
    }

    @Test
    public void aWidePictureAfterATallOneFillsTheWidth() {
        // A tall 100×300 picture is laid out first, so the check below shows that the view
        // recomputes its fit for a new aspect ratio and does not reuse the old one.
        sticker.setBitmap(Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888));
        frame();
        sticker.setBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        frame();
        // A 300×200 picture is wider than it is tall, so fitting it should use the whole view
        // width.
        assertEquals(sticker.getWidth(), sticker.getFinalBitmap().getWidth());
    }

    @Test
    public void shapeSegmentsAreOrderedSmallestFirst() {
        List<CurvePoint> segments = new ArrayList<>();
        // Each path is a diagonal from the origin with equal width and height, given in the order
        // 50, 30, 40.
        for (int side : new int[]{50, 30, 40}) {
            Path path = new Path();
            path.lineTo(side, side);
            segments.add(new CurvePoint(path));
        }
        // The widths are checked with zero tolerance, so with 200×200 bounds fitPaths must keep
        // each path's size and only reorder the paths.
        segments = new PathLayout(activity).fitPaths(200, 200, segments, 200, 200);
        RectF bounds = new RectF();
        for (int i = 0; i < 3; i++) {
            segments.get(i).getPath().computeBounds(bounds, true);
            // Index 0, 1 and 2 must measure 30, 40 and 50 wide, the smallest first.
            assertEquals(30 + 10 * i, bounds.width(), 0);
        }
    }

    @Test
    public void turnedTextStaysInsideItsFrame() {
        int y = sticker.getHeight() / 2;
        swipe(40, y, 280, y - 30, 6);
        TextOnPath text = (TextOnPath) sticker.getImages().get(0);
        activity.findViewById(R.id.btnShapeMode).performClick();
        tap(text);
        // Two fingers 120 px apart turn the selected text from level to upright.
        float cx = text.getCenterX(), cy = text.getCenterY();
        sticker.dispatchTouchEvent(event(time, MotionEvent.ACTION_DOWN, cx - 60, cy));
        float[] xy = {cx - 60, cy, cx + 60, cy};
        // The pointer index 1 shifted into the action marks the second finger going down, while
        // the xy array lists both fingers as x0, y0, x1, y1.
        sticker.dispatchTouchEvent(event(time += 50, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), xy));
        for (int i = 1; i <= 6; i++) {
            // Each of the six steps turns the finger pair by π/12; step 6 reaches π/2, which puts
            // the fingers straight above and below the centre.
            double a = Math.PI / 2 * i / 6;
            xy = new float[] {cx - 60 * (float) Math.cos(a), cy - 60 * (float) Math.sin(a), cx + 60 * (float) Math.cos(a), cy + 60 * (float) Math.sin(a)};
            sticker.dispatchTouchEvent(event(time += 50, MotionEvent.ACTION_MOVE, xy));
        }
        // The second finger lifts first and the first finger last, which ends the gesture the way
        // Android reports a two-finger release.
        sticker.dispatchTouchEvent(event(time += 50, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), xy));
        sticker.dispatchTouchEvent(event(time += 50, MotionEvent.ACTION_UP, xy[0], xy[1]));
        idle();
        // abs allows either direction of turn; the 5° tolerance absorbs rounding in the gesture.
        assertEquals(90, Math.abs(Math.toDegrees(text.getAngle())), 5);

        Bitmap shown = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(shown));
        // The rect starts inverted, with left and top at the far edge and right and bottom at
        // zero, so that the unions pull it in to the pixels that match.
        Rect frame = new Rect(shown.getWidth(), shown.getHeight(), 0, 0);
        Rect letters = new Rect(frame);
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int yy = 0; yy < shown.getHeight(); yy++) {
                int c = shown.getPixel(x, yy);
                if (c == Color.parseColor("#f2606d")) letters.union(x, yy);
                // Fully opaque pixels with a channel sum under 150 are taken as the dark frame
                // border, since the blue photo (sum 255) and the text colour stay above that.
                if (Color.alpha(c) == 255 && Color.red(c) + Color.green(c) + Color.blue(c) < 150) frame.union(x, yy);
            }
        }
        // The photo crops the upright frame's ends, so its sides are what bound the letters.
        assertTrue(letters.width() > 0 && letters.left >= frame.left && letters.right <= frame.right);
    }

    @Test
    public void shapeCarriesTheEditedTextAndMoves() {
        enterText("Hello");
        TextOnPath shape = chooseShape();
        assertEquals("Hello", shape.getText());
        float x = shape.getCenterX(), y = shape.getCenterY();
        // A drag that starts on the shape's centre moves it by the drag distance, checked within 1
        // px.
        swipe(x, y, x + 40, y + 20, 4);
        assertEquals(x + 40, shape.getCenterX(), 1);
        assertEquals(y + 20, shape.getCenterY(), 1);
    }

    @Test
    public void textTouchedAgainAfterTheShapeButtonTakesTheNewText() {
        TextOnPath shape = chooseShape();
        tap(shape);
        // The shape button lets go of the current text; a tap takes it up again.
        activity.findViewById(R.id.btnShapeMode).performClick();
        // The second tap has to pick up the same shape again, so the text entered next goes to it.
        tap(shape);
        enterText("Again");
        assertEquals("Again", shape.getText());
    }

    @Test
    public void colourTabSetsTextColourAndFormatTabItsShadow() throws Exception {
        TextOnPath shape = chooseShape();
        activity.findViewById(R.id.btnStyle).performClick();
        idle();
        AdapterView<?> colours = (AdapterView<?>) child(ColorFragment.class).getView();
        // Position 1 in the colour list maps to #e91d62, which the shape's paint must take on.
        colours.performItemClick(null, 1, 0);
        assertEquals(Color.parseColor("#e91d62"), paintOf(shape).getColor());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
        idle();
        ((SeekBar) child(FormatFragment.class).getView().findViewById(R.id.seekbar_radius)).setProgress(10);
        // A radius of 10 on the seek bar becomes a 10 px shadow layer; the shadow colour is
        // expected to be black.
        assertEquals(10f, paintOf(shape).getShadowLayerRadius(), 0);
        assertEquals(Color.BLACK, paintOf(shape).getShadowLayerColor());
    }

    @Test
    public void rightCornerIconDeletesTheSticker() {
        TextOnPath shape = chooseShape();
        float x = shape.getCenterX(), y = shape.getCenterY();
        tap(shape);
        // Drawing a frame after the selection places the corner icons that the next tap aims for.
        frame();
        // The delete icon sits on the top-right corner of the border, 50 px outside the 200 px box.
        swipe(x + 150, y - 150, x + 150, y - 150, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the sticker's options dialog is the one that removes it.
        shadowOf(dialog).clickOnItem(0);
        assertTrue(sticker.getImages().isEmpty());
    }

    private void enterText(String text) {
        activity.findViewById(R.id.btnText).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.editTextInput)).setText(text);
        // The dialog's save text view applies the text; only setting the EditText would change
        // nothing.
        input.findViewById(R.id.txtViewSave).performClick();
    }

    private void tap(TextOnPath text) {
        swipe(text.getCenterX(), text.getCenterY(), text.getCenterX(), text.getCenterY(), 0);
    }

    private TextOnPath chooseShape() {
        activity.findViewById(R.id.btnShapeMode).performClick();
        idle();
        ((ViewGroup) activity.findViewById(R.id.containerLayouts)).getChildAt(3).performClick();
        // A frame is drawn so that the new shape has a position before it is read back.
        frame();
        return (TextOnPath) sticker.getImages().get(0);
    }

    private Fragment child(Class<?> type) {
        Fragment tools = activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        // The style fragments are children of the tools fragment in layout_fragment, so they are
        // searched in its child manager; an AssertionError reports a tab that is not present.
        for (Fragment f : tools.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type + " not shown");
    }

    private static Paint paintOf(TextOnPath text) throws Exception {
        // textPaint is private to TextOnPath, so reflection is the only way to read the colour and
        // shadow it draws with.
        Field field = TextOnPath.class.getDeclaredField("textPaint");
        field.setAccessible(true);
        return (Paint) field.get(text);
    }

    /** Finger down, steps moves, finger up; no steps is a tap. */
    private void swipe(float x0, float y0, float x1, float y1, int steps) {
        // Every event in the gesture shares this down time, which is how Android ties the move and
        // up events to the same press.
        long down = time;
        sticker.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // When steps is 0 the loop does not run, so there is no division by zero and only a down
        // and an up at (x1, y1) are sent.
        for (int i = 1; i <= steps; i++) {
            time += 50;
            sticker.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0));
        }
        time += 50;
        sticker.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_UP, x1, y1, 0));
        time += 1000;
        idle();
    }

    /** Draws the canvas once, as the screen would. */
    private void frame() {
        // Idling first lets pending layout and posted work finish, so that the draw uses the
        // view's current size and state.
        idle();
        sticker.draw(new Canvas(Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
