/*
 * Lets the user put curved text over a photo picked from a gallery. Once the canvas is first laid
 * out, the gallery picker opens, and the chosen picture is loaded at screen size and set as the
 * background of the StickerView. A text sticker comes from one of two sources: a path drawn by
 * hand and reported to onPathChanged, or a preset shape read from a raw resource through PathCache
 * and fitted by PathLayout in addSticker. Either way the path is wrapped in a TextOnPath that uses
 * the shared textPaint and currentText, and currentSticker receives later text and paint edits.
 * Saving renders the canvas, runs SaveImageTask and opens SharingActivity in onImageSaved, while
 * the open panels decide the toolbar title, which of save or done is shown, and what Back does.
 */
package com.km.draw.photodraw.curvytext;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.manager.AdManager;
import com.km.draw.photodraw.R;
import com.km.draw.photodraw.curvytext.shape.ShapeIcons;
import com.km.draw.photodraw.curvytext.listener.ImageSaveCallback;
import com.km.draw.photodraw.curvytext.listener.TextCanvasHost;
import com.km.draw.photodraw.curvytext.text.CurvePoint;
import com.km.draw.photodraw.curvytext.text.PathCache;
import com.km.draw.photodraw.curvytext.text.PathInfo;
import com.km.draw.photodraw.curvytext.text.PathLayout;
import com.km.draw.photodraw.curvytext.text.TextOnPath;
import com.km.draw.photodraw.curvytext.style.TextToolsFragment;
import com.km.draw.photodraw.curvytext.font.GestureHandler;
import com.km.draw.photodraw.curvytext.font.SaveImageTask;
import com.km.draw.photodraw.util.BitmapUtil;
import com.km.draw.photodraw.util.FontUtils;
import com.km.gallerywithstickerlibrary.gallery.GalleryConstants;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the canvas, the shape chooser, the save task and the style tools, so
 * all of their callbacks change the same fields of one instance.
 */
public class CurvyTextActivity extends AppCompatActivity
        implements StickerView.ActionListener, StickerView.PathListener, ShapeChooserFragment.ShapeChooserListener, ImageSaveCallback, TextCanvasHost {
    private StickerView stickerView;
    public static int selectedStyleIndex = 0;
    public static int selectedFontIndex = 5;
    private TextView titleView;
    private ImageView saveButton, doneButton;
    private ShapeChooserFragment shapeFragment;
    private String[] fontPaths = {"poster_fonts/AvaraBold.ttf", "poster_fonts/BloggerSans-Light.ttf", "poster_fonts/Brig.ttf",
                                    "poster_fonts/FantasqueSansMonoBold.ttf", "poster_fonts/Jellee-Roman.otf", "poster_fonts/SomeTimeLater.otf",
                                        "poster_fonts/XoloniumBold.ttf", "poster_fonts/2Dumb.ttf", "poster_fonts/3Dumb.ttf" };
    private LinearLayout inputLayout;
    private Point screenSize;
    private FragmentManager fragmentManager;
    /**
     * importedBitmap holds the gallery picture, decoded in onActivityResult and set as the canvas
     * background. resultBitmap and sourceBitmap are recycled in onDestroy.
     */
    private Bitmap importedBitmap, resultBitmap, sourceBitmap;
    private TextToolsFragment styleFragment;
    private ProgressDialog progressDialog;
    /**
     * The text given to each new sticker. It starts as the default_text string, is replaced by
     * input from the text dialog only when that input is not blank, and takes the text of a
     * sticker when an unselected sticker is touched.
     */
    private String currentText;

    static{
        // Static initialisers run once, when the class is loaded, so this setting is in place
        // before any instance inflates its layout with vector resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curvy_text);
        Toolbar toolbar = (Toolbar) findViewById(R.id.Sticker_action_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The title and the back, save and done buttons live in this custom view, not in the
        // activity layout, so they can only be looked up after setCustomView, through
        // getCustomView.
        getSupportActionBar().setCustomView(R.layout.custom_actionbar_layout);
        View view = getSupportActionBar().getCustomView();
        currentText = getString(R.string.default_text);
        titleView = (TextView) view.findViewById(R.id.textview_title);
        saveButton = (ImageView) view.findViewById(R.id.action_save);
        doneButton = (ImageView) view.findViewById(R.id.action_done);
        ImageView backButton = (ImageView) view.findViewById(R.id.action_back);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs at least one item on the canvas or a freehand path that is not
                // empty. Otherwise nothing is rendered and only a short toast appears.
                if (stickerView.getImages().size() > 0 || (stickerView.getPath() != null && !stickerView.getPath().isEmpty())) {
                    // No text sticker is left selected while getFinalBitmap renders the canvas.
                    clearSelection();
                    Bitmap bitmap = stickerView.getFinalBitmap();
                    // The activity is both the context and the ImageSaveCallback, so a finished
                    // save comes back through onImageSaved.
                    new SaveImageTask(CurvyTextActivity.this, bitmap, CurvyTextActivity.this).execute();
                } else {
                    Toast.makeText(CurvyTextActivity.this, getString(R.string.default_text), Toast.LENGTH_SHORT).show();
                }
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done resets the toolbar only while the style panel is attached: app name as
                // title, save shown, done hidden. onBackPressed and the delete dialog repeat the
                // same four steps, so keep all three places in step.
                if (styleFragment.isAdded()) {
                    removeFragment(styleFragment, android.R.anim.fade_in, android.R.anim.fade_out);
                    titleView.setText(getString(R.string.app_name));
                    saveButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An interstitial is shown first if one is ready, and then the screen closes
                // whatever the ad outcome.
                if (AdManager.isAdLoaded(getApplication())) {
                    AdManager.showAd();
                }
                finish();
            }
        });

        stickerView = (StickerView) findViewById(R.id.sticker);
        stickerView.setInputText(currentText);
        stickerView.setOnActionListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Saving Image...");
        progressDialog.setCancelable(false);
        inputLayout = (LinearLayout) findViewById(R.id.layout_input);
        // Open the gallery once the canvas has been laid out
        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call. Without this, every later layout
                // pass would launch the gallery again.
                stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                openGallery();
            }
        });
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The screen size bounds the decoded gallery picture in onActivityResult.
        screenSize = getScreenSize(display);
        // One PathLayout is built here and reused by addSticker for every preset shape.
        curveBuilder = new PathLayout(this);
        FloatingActionButton floatingButton = (FloatingActionButton) findViewById(R.id.btnShapeMode);
        // The mode buttons use colorPrimary to mark the active mode and colorAccent otherwise. The
        // shape button starts inactive.
        floatingButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        initFragments();
        // The hint keeps appearing on each launch until Got it is tapped, which stores false under
        // isHintShow.
        if (shouldShowHint()) {
            showHintDialog();
        }
    }

    private boolean shouldShowHint() {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        // The default of true shows the hint on the first launch. The file name (the app_name
        // string) and the key must match the ones written in showHintDialog.
        return prefs.getBoolean("isHintShow", true);
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        // styleFragment is not made here. showStyleFragment creates it on first use, so it stays
        // null until then.
        shapeFragment = ShapeChooserFragment.newInstance();
    }

    @Deprecated
    @SuppressLint("NewApi")
    private static Point getScreenSize(Display display) {
        Point screenSize = new Point();
        try {
            display.getSize(screenSize);
        } catch (java.lang.NoSuchMethodError ignore) { // Older device
            screenSize.x = display.getWidth();
            screenSize.y = display.getHeight();
        }
        return screenSize;
    }

    /**
     * Shared by every new sticker. It stays null until the first sticker is built or the style
     * panel sends a Paint through onPaintChanged.
     */
    private Paint textPaint;
    /**
     * The sticker that text edits from the input dialog and paint changes reach, and only while
     * the canvas is in shape mode. It is set to null when a mode is switched so that older
     * stickers are left untouched.
     */
    private TextOnPath currentSticker;
    /**
     * Holds the points of the last preset shape. After addSticker they are the fitted points
     * returned by PathLayout.
     */
    private List<CurvePoint>curvePoints;
    private PathLayout curveBuilder;

    /**
     * Builds a 200 by 200 text sticker from curvePoints and centres it on the canvas. On a 1080 by
     * 1500 view the top-left corner is (540 - 100, 750 - 100) = (440, 650).
     */
    private void addSticker(int width, int height) {
        // The same default paint is built in onPathChanged. Keep both blocks alike so freehand and
        // shape text start with the same look.
        if (textPaint == null) {
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#f2606d"));
            paint.setTextSize(50);
            paint.setAntiAlias(true);
            paint.setTypeface(FontUtils.loadTypeface(this, "fonts/Chunkfive.otf"));
            paint.setDither(true);
            textPaint = paint;
        }
        // The 200 by 200 box is passed with the points, and the returned list replaces
        // curvePoints.
        curvePoints = curveBuilder.fitPaths(200, 200, curvePoints, 200, 200);
        TextOnPath textOnPath = new TextOnPath(200, 200, curvePoints, getResources());
        textOnPath.setText(currentText);
        textOnPath.setTextPaint(textPaint);
        // The sticker goes to the canvas with setOnlyImage, and placeTopItem then moves it to the
        // computed corner.
        stickerView.setOnlyImage(textOnPath);
        int topLeft[] = {stickerView.getWidth() / 2 - 100, stickerView.getHeight() / 2 - 100};
        stickerView.placeTopItem(this, topLeft);
        // Remembered so that the text dialog and onPaintChanged can update this sticker while
        // shape mode is on.
        currentSticker = textOnPath;
        stickerView.invalidate();
    }

    /**
     * Replaces whatever sits in the container with the given fragment. Every caller here passes
     * false, so Back never pops these panels through the back stack. onBackPressed closes them by
     * hand.
     */
    private void showFragment(int layoutResourceId, Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(layoutResourceId, fragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    private void removeFragment(Fragment fragment, int enterAnim, int exitAnim) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }

    private void loadShapeFromRaw(String rawName) {
        // The name must match a file in res/raw. getIdentifier returns 0 when no resource has that
        // name.
        int id = getResources().getIdentifier(rawName, "raw",
                getPackageName());

        PathInfo info = PathCache.getPathInfo(this, id);
        curvePoints = new ArrayList<CurvePoint>();
        curvePoints = info.getSegments();
        // The shape's float size is truncated to whole pixels, so 199.7 becomes 199.
        addSticker((int) info.getWidth(), (int) info.getHeight());

    }

    @Override
    public void onShapeSelected(int position) {
        // The freeform choice is recognised by its icon, not by its position. It leaves shape
        // mode, clears the freehand path and every item, and fades in the input bar only when it
        // is hidden, so the animation does not replay.
        if (ShapeIcons.icons[position] == R.drawable.ic_freeform) {
            stickerView.setShapeMode(false);
            stickerView.setPath(null);
            stickerView.getImages().clear();
            stickerView.invalidate();
            if (!inputLayout.isShown()) {
                Animation fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_anim);
                inputLayout.startAnimation(fadeInAnim);
                inputLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other shape hides the input bar, turns on shape mode and drops the freehand path
            // before building the new sticker. rawNames, rawIds and icons are read at the same
            // position, so these arrays must stay in the same order.
            if (inputLayout.isShown()) {
                Animation fadeOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out_anim);
                inputLayout.startAnimation(fadeOutAnim);
                inputLayout.setVisibility(View.GONE);
            }
            stickerView.setShapeMode(true);
            stickerView.setPath(null);
            Log.e("TextOverPhoto", ShapeIcons.rawNames[position] + " raw id is " + ShapeIcons.rawIds[position]);
            loadShapeFromRaw(ShapeIcons.rawNames[position]);
        }
    }

    @Override
    public void onPaintChanged(Paint paint) {
        // Stored so that stickers built later start with this style.
        textPaint = paint;
        if (stickerView.isShapeMode() && currentSticker != null) {
            // The shape sticker gets a copy made with the Paint copy constructor. Changes the
            // style panel later makes to its own Paint object reach this sticker only through
            // another onPaintChanged call.
            final Paint mTextPaint = new Paint(paint);
            currentSticker.setTextPaint(mTextPaint);
        }
        // The canvas gets the style in both modes, so freehand text changes as well.
        stickerView.setTextStyle(paint);
        stickerView.invalidate();
    }

    @Override
    public void onPathChanged(Path path) {
        if (textPaint == null) {
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#f2606d"));
            paint.setTextSize(50);
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setTypeface(FontUtils.loadTypeface(this, "fonts/Chunkfive.otf"));
            textPaint = paint;
        }
        // With exact set to true, computeBounds measures the curve itself rather than its control
        // points. For bounds from (120.6, 300.2) to (520.9, 410.0), the sticker is 400 by 109
        // pixels and its corner is placed at (120, 300), where the stroke was drawn.
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        int width = (int) bounds.width();
        int height = (int) bounds.height();
        TextOnPath textOnPath = new TextOnPath(width, height, path, getResources());
        textOnPath.setText(currentText);
        textOnPath.setTextPaint(textPaint);
        stickerView.setOnlyImage(textOnPath);
        int topLeft[] = {(int) bounds.left, (int) bounds.top};
        stickerView.placeTopItem(this, topLeft);
        currentSticker = textOnPath;
        stickerView.invalidate();
    }

    @Override
    public void onImageSaved(File file) {
        // The saved file's absolute path is sent under the key imageUrl, which SharingActivity has
        // to read under the same key.
        Intent intent = new Intent(this, SharingActivity.class);
        intent.putExtra("imageUrl", file.getAbsolutePath());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
    }

    @Override
    public void onItemTouched(Object image, GestureHandler.TouchPoint point) {
        // Touching an unselected text sticker makes it the current one and copies its text into
        // currentText, so the next input dialog starts with that text. Touching a sticker that is
        // already selected only redraws.
        if (image != null && image instanceof TextOnPath) {
            TextOnPath textImg = (TextOnPath) image;
            if (!textImg.isSelected()) {
                currentSticker = textImg;
                currentText = textImg.getText();
                textImg.setSelected(true);
            }
        }
        stickerView.invalidate();
    }

    @Override
    public void onStyleIconTapped(final Object image, boolean isTapped) {
        if (isTapped) {
            if (image instanceof TextOnPath) {
                TextOnPath textImg = (TextOnPath) image;
                // The style icon opens styling only for the text sticker that is already selected.
                if (textImg.isSelected()) {
                    showStyleFragment();
                }
            }
        }
    }

    @Override
    public void onDeleteIconTapped(final Object image, boolean isSelected) {
        // Deletion is offered only for a text sticker that is already selected, as a one-item
        // list. Choosing it removes the sticker, clears the freehand path and, if the style panel
        // is open, closes it and restores the toolbar.
        if (isSelected) {
            if (image instanceof TextOnPath) {
                TextOnPath textImg = (TextOnPath) image;
                if (textImg.isSelected()) {
                    String items[] = new String[1];
                    items[0] = getString(R.string.delete);
                    if (image != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        stickerView.removeItem(image);
                                        stickerView.setPath(null);
                                        stickerView.invalidate();
                                        if (styleFragment != null && styleFragment.isAdded()) {
                                            removeFragment(styleFragment, android.R.anim.fade_in, android.R.anim.fade_out);
                                            titleView.setText(getString(R.string.app_name));
                                            saveButton.setVisibility(View.VISIBLE);
                                            doneButton.setVisibility(View.GONE);
                                        }
                                        break;
                                }
                            }
                        });
                        builder.create().show();
                    }
                }
            }
        }
    }

    /**
     * Opens the library's gallery for a single picture, without stickers or cropping. The request
     * code 1011 must match the one checked in onActivityResult.
     */
    private void openGallery() {
        Intent intent = new Intent(this, GalleryTabActivity.class);
        intent.putExtra(GalleryConstants.EXTRA_TITLE, getString(R.string.select_image));
        intent.putExtra(GalleryConstants.EXTRA_SHOW_STICKERS, false);
        intent.putExtra(GalleryConstants.EXTRA_SHOW_CROP, false);
        intent.putExtra(GalleryConstants.EXTRA_MULTI_SELECT, false);
        startActivityForResult(intent, 1011);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, including backing out of the picker, closes this screen, since
        // there is no picture to draw on.
        if (resultCode != Activity.RESULT_OK) {
            finish();
            return;
        } else if (requestCode == 1011 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String path = data.getStringExtra("path");
                // A result without a path extra returns early, so the screen stays open with no
                // background picture.
                if (path == null) {
                    return;
                }
                // Load the bitmap
                overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
                // Decoding is bounded by the screen size taken in onCreate.
                importedBitmap = BitmapUtil.loadBitmap(this, screenSize.x, screenSize.y, true, null, path);
                if (importedBitmap != null) {
                    stickerView.setBitmap(importedBitmap);
                    stickerView.invalidate();
                } else {
                    // A picture that cannot be decoded ends the screen after a long toast.
                    Toast.makeText(this, getString(R.string.unable_to_load), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // recycle frees the pixel memory now, and the null prevents any later use of the recycled
        // bitmap.
        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        // These selected indices are static and outlive the activity. Resetting them here gives the
        // next instance the starting values 0 and 5.
        selectedStyleIndex = 0;
        selectedFontIndex = 5;
        super.onDestroy();
    }

    @Override
    public void onConfirm() {
        // Marks the draw button inactive and the shape button active. onBackPressed then closes
        // the top panel: the style panel if it is visible, else the shape chooser, and if neither
        // is showing it leaves the screen.
        FloatingActionButton fabDrawingMode = (FloatingActionButton) findViewById(R.id.btnEnableDrawTextMode);
        fabDrawingMode.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        FloatingActionButton fabShapeMode = (FloatingActionButton) findViewById(R.id.btnShapeMode);
        fabShapeMode.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        onBackPressed();
    }

    @Override
    public void onCancel() {
        // Only the shape button returns to its inactive tint before the same call to
        // onBackPressed.
        FloatingActionButton fabShapeMode = (FloatingActionButton) findViewById(R.id.btnShapeMode);
        fabShapeMode.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        onBackPressed();
    }

    /**
     * Closes the shape chooser and shows the style panel in layout_fragment with the current
     * textPaint, then switches the toolbar to the text-effect title with done in place of save.
     */
    private void showStyleFragment() {
        if (shapeFragment.isAdded()) {
            removeFragment(shapeFragment, android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // A new panel is made whenever the current one is not visible, so a panel that was removed
        // is never reattached. A visible one is put back in its own place.
        if (styleFragment == null || !styleFragment.isVisible()) {
            styleFragment = TextToolsFragment.newInstance();
        }
        showFragment(R.id.layout_fragment, styleFragment, false);
        styleFragment.setPaint(textPaint);
        titleView.setText(getString(R.string.text_effect));
        saveButton.setVisibility(View.GONE);
        doneButton.setVisibility(View.VISIBLE);
    }

    /**
     * Like the other onClick handlers below, it takes one View, the signature that android:onClick
     * needs. It closes the shape chooser, marks the draw button active and opens the text dialog.
     */
    public void onClickText(View v) {
        if (shapeFragment.isVisible()) {
            removeFragment(shapeFragment, android.R.anim.fade_in, android.R.anim.fade_out);
        }
        FloatingActionButton fabDrawingMode = (FloatingActionButton) findViewById(R.id.btnEnableDrawTextMode);
        fabDrawingMode.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        showTextInputDialog();
    }

    public void onClickStyle(View v) {
        // The style panel opens only when the canvas has at least one item.
        if (stickerView.getImages().size() > 0) {
            showStyleFragment();
        } else {
            Toast.makeText(this, "Please draw text before editing!", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickClear(View v) {
        // Only hides the input bar with a fade. The canvas is left as it is.
        Animation fadeOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out_anim);
        inputLayout.startAnimation(fadeOutAnim);
        inputLayout.setVisibility(View.GONE);
    }

    public void onClickEnableDrawText(View v) {
        FloatingActionButton fabDrawingMode = (FloatingActionButton) findViewById(R.id.btnEnableDrawTextMode);
        fabDrawingMode.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        FloatingActionButton fabShapeMode = (FloatingActionButton) findViewById(R.id.btnShapeMode);
        fabShapeMode.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        // Dropping currentSticker and leaving shape mode stops text and paint edits from reaching
        // a shape sticker made earlier.
        currentSticker = null;
        if (shapeFragment.isVisible())
            removeFragment(shapeFragment, android.R.anim.fade_in, android.R.anim.fade_out);
        stickerView.setShapeMode(false);
    }

    private void clearSelection() {
        // Only TextOnPath items are deselected. Other items on the canvas are skipped.
        for (Object image : stickerView.getImages()) {
            if (image instanceof TextOnPath) {
                ((TextOnPath) image).setSelected(false);
            }
        }
    }

    public void onClickShapeText(View v) {
        FloatingActionButton fabDrawingMode = (FloatingActionButton) findViewById(R.id.btnEnableDrawTextMode);
        fabDrawingMode.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        FloatingActionButton fabShapeMode = (FloatingActionButton) findViewById(R.id.btnShapeMode);
        fabShapeMode.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        // Cleared, with every text's selection, so edits do not reach an earlier shape sticker
        // until a new one is built or touched.
        clearSelection();
        currentSticker = null;
        stickerView.setShapeMode(true);
        // The shape button toggles the chooser: a second tap closes it, while shape mode stays on.
        if (shapeFragment.isAdded())
            removeFragment(shapeFragment, android.R.anim.fade_in, android.R.anim.fade_out);
        else {
            showFragment(R.id.layout_fragment1, shapeFragment, false);
        }
    }

    /**
     * Opens a dialog prefilled with currentText and the cursor at the end. Save applies the text
     * to the canvas and, in shape mode, to the current sticker. Both buttons give the draw button
     * back its inactive tint.
     */
    private void showTextInputDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_input_text_dialog);
        final EditText editTextInput = (EditText) dialog.findViewById(R.id.editTextInput);
        editTextInput.setText(currentText);
        editTextInput.setSelection(editTextInput.getText().length());
        TextView txtViewSave = (TextView) dialog.findViewById(R.id.txtViewSave);
        TextView txtViewCancel = (TextView) dialog.findViewById(R.id.txtViewCancel);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.show();
        txtViewSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input keeps the previous text. Input "   " changes nothing, while " hi "
                // is stored with its spaces, because trim is used only for the check. The canvas
                // is updated either way.
                if (editTextInput.getText().toString().trim().length() > 0)
                    currentText = editTextInput.getText().toString();
                if (stickerView.isShapeMode() && currentSticker != null) {
                    currentSticker.setText(currentText);
                }
                stickerView.setInputText(currentText);
                stickerView.invalidate();
                FloatingActionButton fabDrawingMode = (FloatingActionButton) findViewById(R.id.btnEnableDrawTextMode);
                fabDrawingMode.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                dialog.dismiss();
            }
        });
        txtViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatingActionButton fabDrawingMode = (FloatingActionButton) findViewById(R.id.btnEnableDrawTextMode);
                fabDrawingMode.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                dialog.dismiss();
            }
        });
    }

    private void showHintDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_drawing_hint_dialog);
        TextView txtViewGotIt = (TextView) dialog.findViewById(R.id.txtViewGotIt);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        dialog.setCancelable(true);
        dialog.show();
        txtViewGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the flag is on disk before the dialog closes and
                // the next launch skips the hint.
                SharedPreferences prefs = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isHintShow", false);
                editor.commit();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        // An interstitial is shown on every resume for which one is loaded, including the return
        // from the gallery.
        if (AdManager.isAdLoaded(getApplication())) {
            AdManager.showAd();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Each Back press closes one thing in this order: the style panel with its toolbar reset,
        // then the shape chooser, and only then the screen itself, after a ready ad.
        if (styleFragment != null && styleFragment.isVisible()) {
            removeFragment(styleFragment, android.R.anim.fade_in, android.R.anim.fade_out);
            titleView.setText(getString(R.string.app_name));
            saveButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
        } else if (shapeFragment.isVisible()) {
            removeFragment(shapeFragment, android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            if (AdManager.isAdLoaded(getApplication())) {
                AdManager.showAd();
            }
            super.onBackPressed();
        }
    }
}
