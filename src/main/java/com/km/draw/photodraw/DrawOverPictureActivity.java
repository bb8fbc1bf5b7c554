/*
 * Runs a drawing screen where the user paints on a BrushArtView over a photo or over a plain
 * background colour. Toolbar clicks launch a picture source, the text editor or the sticker picker
 * for a result. onActivityResult turns each result into either the canvas bitmap or movable
 * DrawObjects placed on the view. Brush colour comes from a ColorPalette, and the background
 * colour comes from a swatch strip or a colour picker dialog. The initial canvas state is set in a
 * one-shot layout listener. Saving hands the view's result bitmap to SaveImageTask, which calls
 * onImageSaved to open SharingActivity.
 */
package com.km.draw.photodraw;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.km.colorpickerview.dialog.ColorPickerDialog;
import com.km.draw.photodraw.core.TextObject;
import com.km.draw.photodraw.curvytext.SharingActivity;
import com.km.draw.photodraw.curvytext.listener.ImageSaveCallback;
import com.km.draw.photodraw.curvytext.font.SaveImageTask;
import com.km.draw.photodraw.util.AppPrefs;
import com.km.draw.photodraw.util.BitmapUtil;
import com.km.draw.photodraw.util.DrawObject;
import com.km.draw.photodraw.util.MultiTouchTracker;
import com.km.draw.photodraw.view.BrushArtView;
import com.km.drawonphotolib.ColorPalette;
import com.km.drawonphotolib.config.BrushConfig;
import com.km.drawonphotolib.model.Brush;
import com.km.drawonphotolib.model.BrushPreset;
import com.km.drawonphotolib.brushstyles.BitmapScaler;
import com.km.drawonphotolib.brushstyles.BrushStyles;
import com.km.drawonphotolib.brushstyles.ObjectSelectionListener;
import com.km.gallerywithstickerlibrary.gallery.GalleryConstants;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.textartlib.TextArtConstants;
import com.km.textartlib.TextArtLibActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class DrawOverPictureActivity extends AppCompatActivity implements ImageSaveCallback, BrushArtView.TapListener, ObjectSelectionListener {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them to decide
     * whether a result is a background picture, a rendered text image or a list of sticker paths.
     */
    private static final int SELECT_PICTURE = 1;
    private static final int TEXT_EDIT_RESULT = 2;
    private static final int SELECT_STICKER = 3;
    private static final int SELECT_REMOTE_PICTURE = 4;
    private BrushArtView drawingView;
    /**
     * Screen-sized crop of bg_transparent, decoded in onCreate and recycled in onDestroy.
     */
    private Bitmap background;
    /**
     * Shown by StickerLoadTask while stickers load, and dismissed when the task finishes.
     */
    private ProgressDialog loadingDialog;
    private String imagePath;
    private RelativeLayout drawingScreen;
    private BrushConfig brushConfig;
    private LinearLayout topLayout;
    private View paletteView;
    private RelativeLayout paletteHolder;
    /**
     * Null until the brush button first opens a palette, so callers check for null before calling
     * hide().
     */
    public ColorPalette colorPalette;

    /**
     * Copied from the selected brush in onObjectSelected and used to build brushConfig, which the
     * next ColorPalette receives.
     */
    private Brush brushObject;
    private int brushAlpha, brushHardness, brushSize, brushSpacing;
    private int backgroundResId;
    private int screenWidth;
    private int screenHeight;
    private RelativeLayout colorRelative;
    private LinearLayout changePhotoLayout;
    private LinearLayout changeBgColorLayout;
    private LinearLayout colorContainerLayout;
    private LinearLayout bottomAdjustmentLayout;
    private ImageView drawOnPhotoButton;
    private int brushFlow;
    /**
     * Background colour of the canvas. It is mirrored into AppPrefs on each change so the colour
     * picker can start from it.
     */
    private int selectedColor;
    /**
     * Read from the "nature" intent extra; it decides which picture source the change-photo button
     * opens.
     */
    private boolean natureMode = false;

    /**
     * Opens the brush colour palette inside colorRelative and locks the toolbar while it is up.
     * Both palette callbacks unlock the toolbar again. A selected colour is also stored as the
     * palette colour, which the next palette and the default brush preset read.
     */
    public void showColorPalette() {
        disableToolbarButtons();
        colorRelative.setClickable(true);


        // The palette receives brushConfig, which is null until onObjectSelected has run with a
        // brush.
        colorPalette = new ColorPalette(this, AppPrefs.getPaletteColor(this), true, new ColorPalette.PaletteListener() {
            @Override
            public void onPaletteDismissed(ColorPalette palette) {

                colorRelative.setClickable(false);
                enableToolbarButtons();
            }

            @Override
            public void onColorSelected(ColorPalette palette, int color) {
                AppPrefs.setPaletteColor(DrawOverPictureActivity.this, color);

                colorRelative.setClickable(false);
                enableToolbarButtons();

            }

        }, this, brushConfig);

        // paletteHolder is assigned only in the else branch, so that branch must have run before
        // this removal path, or onBackPressed's removal, can use it.
        if (colorPalette.isShowing()) {
            paletteHolder.removeView(paletteView);
            colorPalette.detach();
        } else {
            paletteView = colorPalette.createView();
            paletteHolder = (RelativeLayout) findViewById(R.id.colorRelative);
            paletteHolder.addView(paletteView);
            colorPalette.attach();
        }


    }

    /**
     * Eight swatch colours. populateColorPalette places them after two fixed entries, so the
     * swatch view with id i maps to presetColors[i - 2].
     */
    private String[] presetColors = {"#f44236", "#e91d62", "#9b27b0", "#3e50b4", "#2095f2", "#019587", "#4baf4f", "#fdc006"};

    /**
     * Fills the background-colour strip with presetColors.length + 2 image views whose ids are
     * their positions. Id 0 opens the colour picker, id 1 makes the background transparent, and
     * ids 2 onwards apply a preset. For example, tapping the view with id 4 picks presetColors[2],
     * "#9b27b0".
     */
    private void populateColorPalette() {
        int colorViewSize = (int) getResources().getDimension(R.dimen.color_view_size);

        // find layout
        final LinearLayout paletteRoot = (LinearLayout) findViewById(R.id.linearLayout_color);
        if (paletteRoot != null) {
            paletteRoot.removeAllViewsInLayout();
        }

        // init color views: picker, transparent, then the preset colors
        for (int i = 0; i < presetColors.length + 2; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(colorViewSize, colorViewSize);
            // The margins are raw pixels, while the swatch size comes from a dimension resource.
            params.setMargins(5, 5, 5, 5);

            final ImageView v = new ImageView(this);
            v.setLayoutParams(params);
            if (i == 0) {
                v.setImageResource(R.drawable.ic_color);
            } else if (i == 1) {
                v.setImageResource(R.drawable.ic_trans);
            } else {
                // Preset swatches reuse the transparent drawable, tinted with the preset colour.
                v.setImageResource(R.drawable.ic_trans);
                v.setColorFilter(Color.parseColor(presetColors[i - 2]));
            }
            // The position doubles as the view id, which the click listener reads back to pick the
            // action.
            v.setId(i);

            v.setOnClickListener(new View.OnClickListener() { //set bg
                @Override
                public void onClick(View v) {
                    int id = v.getId();

                    if (id == 0) {
                        showColorPickerDialog();
                    } else {
                        if (id == 1) {
                            // Only the transparent choice also switches the window decor view's
                            // background to bg_transparent; preset colours leave the window
                            // background as it is.
                            setWindowBackground(R.drawable.bg_transparent);// transparent
                            selectedColor = Color.TRANSPARENT;
                        } else {

                            selectedColor = Color.parseColor(presetColors[id - 2]);


                        }
                        // Any swatch clears the picture bitmap, so the canvas shows only the solid
                        // colour. The colour is saved so showColorPickerDialog can start from it.
                        AppPrefs.setSelectedColor(getBaseContext(), selectedColor);
                        drawingView.setBitmap(null);
                        drawingView.setBitmapColor(selectedColor);
                        drawingView.invalidate();
                    }

                }
            });

            paletteRoot.addView(v);
        }
    }


    static {
        // Lets AppCompat load vector drawables from resources; this runs once, when the class
        // loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onActivityResult(final int requestcode, int resultcode, Intent returnedIntent) {

        // A result other than RESULT_OK, or one with no data, falls to the else branch and only
        // marks this activity's own result as cancelled.
        if (resultcode == RESULT_OK && returnedIntent != null) {

            switch (requestcode) {
                case SELECT_PICTURE:

                    String path = returnedIntent
                            .getStringExtra("path");
                    if (path == null) {
                        Toast.makeText(getApplicationContext(),
                                R.string.unable_to_load_file, Toast.LENGTH_LONG).show();
                    } else {
                        // The picture is decoded with the screen width and height taken in
                        // onCreate as its bounds, and replaces the canvas bitmap.
                        drawingView.setBitmap(BitmapUtil.loadBitmap(this, screenWidth, screenHeight, true, null, path));
                    }

                    break;

                case SELECT_REMOTE_PICTURE:
                    if (resultcode == RESULT_OK && returnedIntent != null) {
                        String pathremote = returnedIntent
                                .getStringExtra("remote_image");
                        if (pathremote == null) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.unable_to_load_file), Toast.LENGTH_LONG).show();
                        } else {
                            drawingView.setBitmap(BitmapUtil.loadBitmap(this, screenWidth, screenHeight, true, null, pathremote));
                        }
                    }
                    break;
                case TEXT_EDIT_RESULT:
                    // The text editor hands back the file path of the rendered text image, which
                    // becomes a movable DrawObject on the canvas.
                    String filePath = returnedIntent.getStringExtra("textimgurl");


                    if (filePath != null) {
                        Bitmap result = BitmapFactory.decodeFile(filePath);
                        if (result != null) {
                            DrawObject drawObject = new DrawObject(result, getResources());
                            drawingView.addObject(drawObject);


                            // Centres the image horizontally and places it a third of the way
                            // down. Example: in a 1080x1500 view, a 400x200 image starts at x =
                            // 540 - 200 = 340 and y = 500 - 66 = 434, using integer division.
                            int[] objectPosArr = new int[]{drawingView.getWidth() / 2
                                    - result.getWidth() / 2, drawingView.getHeight() / 3
                                    - result.getHeight() / 3};

                            drawingView.placeObject(this, true, objectPosArr);
                            drawingView.invalidate();

                        }
                    }
                    break;
                case SELECT_STICKER:

                    ArrayList<String> paths = returnedIntent.getStringArrayListExtra("StickerpathList");

                    if (paths != null) {
                        // Sticker bitmaps load off the UI thread on the shared thread pool, so
                        // tasks from separate results can run at the same time.
                        new StickerLoadTask(paths).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    break;
                default:
                    break;

            }

        } else {
            // This only changes what this activity returns to its own caller.
            this.setResult(RESULT_CANCELED);
        }

        super.onActivityResult(requestcode, resultcode, returnedIntent);
    }

    /**
     * SaveImageTask calls this with the written file; its absolute path goes to SharingActivity
     * under "imageUrl".
     */
    @Override
    public void onImageSaved(File file) {
        Intent intent = new Intent(this, SharingActivity.class);
        intent.putExtra("imageUrl", file.getAbsolutePath());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);

    }

    /**
     * The chosen brush becomes the view's drawing object. Its alpha, hardness, size, spacing and
     * flow are copied into a new BrushConfig that later palettes receive. The cast expects every
     * non-null object passed here to be a Brush. A null object changes nothing except making the
     * toolbar clickable.
     */
    @Override
    public void onObjectSelected(Object object) {
        // Called if an object is selected by user
        if (object != null) {
            drawingView.setDrawingObject(object);
            brushObject = (Brush) object;
            brushAlpha = brushObject.getAlpha();
            brushHardness = brushObject.getHardness();
            brushSize = brushObject.getSize();
            brushSpacing = brushObject.getSpacing();
            brushFlow = brushObject.getFlow();

            // init brush configuration

            brushConfig = new BrushConfig();
            brushConfig.setAlpha(brushAlpha);
            brushConfig.setHardness(brushHardness);
            brushConfig.setSize(brushSize);
            brushConfig.setSpacing(brushSpacing);
            brushConfig.setFlow(brushFlow);

        }
        topLayout.setClickable(true);

    }

    /**
     * A tap on a placed object opens an options dialog. Only DrawObjects get the item list, where
     * item 0 removes the object from the canvas; for any other object the dialog shows just its
     * title.
     */
    @Override
    public void onTap(final Object object, MultiTouchTracker.PointerSnapshot pointerSnapshot) {

        if (object != null) {


            final AlertDialog.Builder builder = new AlertDialog.Builder(DrawOverPictureActivity.this);
            builder.setTitle(R.string.title_edit_options);

            if (object instanceof DrawObject) {
                builder.setItems(getResources().getStringArray(R.array.Options1), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            drawingView.removeObject(object);
                            if (object instanceof TextObject) {
                                drawingView.invalidate();
                            }

                        }
                    }
                });
            }
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Sets clickability on each direct child of the toolbar; the palette uses this pair to block
     * tools while it is open.
     */
    public void enableToolbarButtons() {
        for (int i = 0; i < topLayout.getChildCount(); i++) {
            View v = topLayout.getChildAt(i);
            v.setClickable(true);
        }
    }

    public void disableToolbarButtons() {
        for (int i = 0; i < topLayout.getChildCount(); i++) {
            View v = topLayout.getChildAt(i);
            v.setClickable(false);
        }
    }

    /**
     * Starts from the saved background colour, but a saved transparent colour opens as white. OK
     * saves the picked colour and repaints the canvas; unlike the swatches, it keeps any picture
     * bitmap already set.
     */
    public void showColorPickerDialog() {
        int defaultColor = AppPrefs.getSelectedColor(getBaseContext());
        if (defaultColor == Color.TRANSPARENT)
            defaultColor = Color.WHITE;
        final ColorPickerDialog dialog = new ColorPickerDialog(this, defaultColor);
        dialog.setTitle(getString(R.string.title_colorpicker));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Store the selected color in our member variable
                selectedColor = dialog.getColor();
                AppPrefs.setSelectedColor(getBaseContext(), selectedColor);
                drawingView.setBitmapColor(selectedColor);
                drawingView.invalidate();

            }
        });
        // Cancel leaves selectedColor and the saved preference unchanged.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    /**
     * Dispatches toolbar and panel clicks by view id; ids not listed here do nothing.
     */
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.close_color_pallete:
                colorContainerLayout.setVisibility(View.GONE);
                bottomAdjustmentLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.LayoutRedo:
                drawingView.redo();
                break;

            case R.id.LayoutUndo:
                drawingView.undo();
                break;

            case R.id.image_changephoto: {
                Intent intent = null;
                // The palette may never have been opened, so it is hidden only if one exists.
                if (colorPalette != null) {
                    colorPalette.hide();
                }
                // Nature mode takes pictures from RemotePictureScreen, which returns under
                // SELECT_REMOTE_PICTURE with the "remote_image" extra. Otherwise the gallery
                // returns under SELECT_PICTURE with "path".
                if (natureMode) {
                    intent = new Intent(this, RemotePictureScreen.class);
                    startActivityForResult(intent,
                            SELECT_REMOTE_PICTURE);
                } else {
                    intent = new Intent(this, GalleryTabActivity.class);
                    intent.putExtra(GalleryConstants.EXTRA_TITLE,
                            getString(R.string.Select_Picture));
                    intent.setType("image/*");
                    startActivityForResult(intent,
                            SELECT_PICTURE);

                }
                break;

            }

            case R.id.image_change_BG_Color: {

                if (colorPalette != null) {
                    colorPalette.hide();
                }

                // The background colour strip replaces the bottom adjustment bar;
                // close_color_pallete or Back swaps them back.
                colorContainerLayout.setVisibility(View.VISIBLE);
                bottomAdjustmentLayout.setVisibility(View.GONE);

                break;
            }

            case R.id.image_addtext: {
                // Adding text or stickers first leaves free-hand drawing mode and resets the brush
                // button icon.
                drawOnPhotoButton.setImageResource(R.drawable.btn_brush_normal);
                drawingView.setFreeHandDrawMode(false);
                Intent intent = new Intent(this, TextArtLibActivity.class);
                intent.putExtra(TextArtConstants.EXTRA_ENABLED, false);
                intent.putExtra(TextArtConstants.EXTRA_BACKGROUND, backgroundResId);
                startActivityForResult(intent, TEXT_EDIT_RESULT);
                break;
            }
            case R.id.image_drawonphoto:

                // The brush button switches the canvas to free-hand mode and opens the brush
                // palette, which keeps the toolbar locked until it is dismissed.
                drawingView.setFreeHandDrawMode(true);
                drawOnPhotoButton.setImageResource(R.drawable.btn_brush_selected);
                showColorPalette();

                break;
            case R.id.image_addsticker: {

                drawOnPhotoButton.setImageResource(R.drawable.btn_brush_normal);
                drawingView.setFreeHandDrawMode(false);
                Intent intent = new Intent(this,StickerCategoryActivity.class);

                startActivityForResult(intent, SELECT_STICKER);

                break;
            }
            case R.id.LayoutSave: {


                // The result bitmap is taken before the history check. Saving starts only if the
                // view has history, and SaveImageTask then reports back through onImageSaved.
                Bitmap sourceBitmap = drawingView.getResultBitmap();

                if (drawingView.hasHistory()) {
                    new SaveImageTask(this, sourceBitmap, this).execute();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.nothing_to_save, Toast.LENGTH_SHORT).show();
                }
                break;
            }


            default:
                break;
        }
    }

    /**
     * Sets the background of the window's decor view, which sits behind the whole layout.
     */
    public void setWindowBackground(int resId) {
        View decorView = getWindow().getDecorView();
        decorView.setBackgroundResource(resId);
        decorView.invalidate();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_over_picture);


        colorRelative = (RelativeLayout) findViewById(R.id.colorRelative);

        topLayout = (LinearLayout) findViewById(R.id.topLayout);

        changePhotoLayout = (LinearLayout) findViewById(R.id.layoutChangePhoto);
        changeBgColorLayout = (LinearLayout) findViewById(R.id.layoutChangeBGColor);
        colorContainerLayout = (LinearLayout) findViewById(R.id.linearLayout_color_container);
        bottomAdjustmentLayout = (LinearLayout) findViewById(R.id.layout_bottom_adjustment);
        drawOnPhotoButton = (ImageView) findViewById(R.id.image_drawonphoto);

        // Screen size in pixels, used as the decode bounds for every picture loaded into the
        // canvas.
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // With no "imagepath" extra, the screen starts as a blank transparent canvas instead of a
        // photo.
        imagePath = getIntent().getStringExtra("imagepath");

        natureMode = getIntent().getBooleanExtra("nature", false);

        drawingView = (BrushArtView) findViewById(R.id.drawingView);
        drawingView.setOnTapListener(this);

        drawingScreen = (RelativeLayout) findViewById(R.id.parent_drawing_screen);
        // Initial canvas setup waits for the first layout pass. The listener removes itself
        // straight away, so it runs only once.
        drawingScreen.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                drawingScreen.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (imagePath != null) {
                    drawingView.setBitmap(BitmapUtil.loadBitmap(DrawOverPictureActivity.this, screenWidth, screenHeight, true, null, imagePath));
                    drawingView.setFreeHandDrawMode(true);

                } else {
                    // Blank mode hides the change-photo control and shows the background-colour
                    // control instead.
                    changePhotoLayout.setVisibility(View.GONE);
                    changeBgColorLayout.setVisibility(View.VISIBLE);
                    drawingView.setBitmap(null);
                    drawOnPhotoButton.setImageResource(R.drawable.btn_brush_selected);
                    selectedColor = Color.TRANSPARENT;
                    // Transparent is written to preferences and read straight back, so the canvas
                    // and any later colour picker start from the same value.
                    AppPrefs.setSelectedColor(getBaseContext(), selectedColor);
                    drawingView.setBitmapColor(AppPrefs.getSelectedColor(getBaseContext()));
                    setWindowBackground(R.drawable.bg_transparent);

                }
                // Default brush: the palette colour, a size and spacing of 15, the default style,
                // and an alpha taken from the palette colour's alpha channel.
                BrushPreset brushPreset = new BrushPreset();
                brushPreset.setColor(AppPrefs.getPaletteColor(DrawOverPictureActivity.this));
                brushPreset.setSize(15.0f);
                brushPreset.setSpacing(15.0f);
                brushPreset.setStyle(BrushStyles.DEFAULT_STYLE);
                brushPreset.setAlpha(Color.alpha(AppPrefs.getPaletteColor(DrawOverPictureActivity.this)));

                drawingView.setDrawingObject(brushPreset);
                drawingView.invalidate();
            }
        });

        // Passed to the text editor as its background resource.
        backgroundResId = R.drawable.bg_main;

        populateColorPalette();

        background = BitmapScaler.scale(BitmapScaler.decodeResource(getResources(),
                R.drawable.bg_transparent, screenWidth, screenHeight, BitmapScaler.ScaleMode.CROP), screenWidth, screenHeight, BitmapScaler.ScaleMode.CROP);

        // An ad is shown on entry only if one has already loaded; the same check runs when Back
        // leaves the screen.
        if (com.ads.manager.AdManager.isAdLoaded(getApplication())) {
            com.ads.manager.AdManager.showAd();
        }

    }

    @Override
    protected void onDestroy() {


        // The bitmap is recycled only while still live, and the reference is then dropped.
        if (background != null && !background.isRecycled()) {
            background.recycle();
            background = null;
            System.gc();
        }

        super.onDestroy();
    }

    /**
     * Back closes the innermost open panel first: the background colour strip, then the brush
     * palette. Only when neither is open does it hide any palette, show an ad if one is loaded,
     * and leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (colorContainerLayout.getVisibility() == View.VISIBLE) {
            colorContainerLayout.setVisibility(View.GONE);
            bottomAdjustmentLayout.setVisibility(View.VISIBLE);
        } else if (colorPalette != null && colorPalette.isShowing()) {
            paletteHolder.removeView(paletteView);
            colorPalette.detach();
            colorRelative.setClickable(false);
            enableToolbarButtons();


        } else {
            if (colorPalette != null) {
                colorPalette.hide();
            }
            if (com.ads.manager.AdManager.isAdLoaded(getApplication())) {
                com.ads.manager.AdManager.showAd();
            }
            super.onBackPressed();

        }
    }

    /**
     * Loads each sticker path on a background thread and publishes each bitmap as it arrives.
     * onProgressUpdate then adds and places the stickers one at a time on the UI thread while a
     * progress dialog is shown; a null result is skipped.
     */
    private class StickerLoadTask extends AsyncTask<Void, Bitmap, Void> {

        private ArrayList<String> stickerPaths;

        public StickerLoadTask(ArrayList<String> paths) {
            stickerPaths = paths;
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < stickerPaths.size(); i++) {
                // loadImageSync blocks, which is why it runs in doInBackground. It goes through
                // the global ImageLoader initialised in ApplicationController, with that loader's
                // caches.
                Bitmap result = ImageLoader.getInstance().loadImageSync(stickerPaths.get(i));
                publishProgress(result);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // One final redraw after all stickers are added; onProgressUpdate does not invalidate
            // the view itself.
            drawingView.invalidate();

            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {

            // Created before any sticker is published and dismissed in onPostExecute.
            loadingDialog = new ProgressDialog(DrawOverPictureActivity.this);
            loadingDialog.setTitle("Please Wait");
            loadingDialog.setMessage("Loading...");
            loadingDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Bitmap... values) {

            Bitmap result = values[0];

            if (result != null) {
                DrawObject drawObject = new DrawObject(result, getResources());
                drawingView.addObject(drawObject);

                // Uses the same placement as text images, so several stickers from one result
                // start on top of each other.
                int[] objectPosArr = new int[]{drawingView.getWidth() / 2 - result.getWidth() / 2, drawingView.getHeight() / 3 - result.getHeight() / 3};

                drawingView.placeObject(DrawOverPictureActivity.this, true, objectPosArr);
            }

            super.onProgressUpdate(values);
        }
    }
}
