/*
 * Lets the user place emoji stickers on a photo and save the result. onCreate reads the image
 * path, gallery flag and first emoji from the intent, then waits for the sticker view's first
 * layout so the screen-sized photo can be fitted into it and the first emoji centred on it. The
 * add button round-trips through EmojiSelectionActivity, whose result lands in onActivityResult
 * and adds another sticker; tapping a sticker offers a delete option. Saving renders the view to a
 * bitmap, writes it with SaveImageTask and, once onImageSaved fires, opens SharingActivity with
 * the file path.
 */
package com.km.draw.photodraw.emojis;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.km.draw.photodraw.R;
import com.km.draw.photodraw.curvytext.SharingActivity;
import com.km.draw.photodraw.curvytext.listener.ImageSaveCallback;
import com.km.draw.photodraw.curvytext.font.SaveImageTask;
import com.km.draw.photodraw.tatooonphoto.imaging.BitmapScaler;
import com.km.draw.photodraw.tatooonphoto.data.EditorState;
import com.km.draw.photodraw.tatooonphoto.touch.GestureHandler;
import com.km.draw.photodraw.util.BitmapUtil;
import com.km.draw.photodraw.util.FontUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SetEmojiOnPhotoActivity extends AppCompatActivity implements ImageSaveCallback, EmojiStickerView.OnTapListener {
    /**
     * Set only when the gallery image loads; saveImage treats null as nothing to save.
     */
    Bitmap sourceBitmap;
    private Bitmap workingBitmap;
    private ImageLoader imageLoader;
    protected String imageUri;
    private ScrollView categoryScroll;
    private ProgressDialog loadingDialog;
    private EmojiStickerView stickerView;
    private int screenWidth;
    private int screenHeight;
    private boolean isGallery;
    private String selectedEmoji;
    HashMap<String, String> fontPathMap;
    String[] fontNames;
    String[] fontPaths;
    ArrayList<String> sortedFontNames;
    Resources resources;
    int defaultTattooDrawable;
    private String defaultFontPath;
    private TextView saveButton;
    private TextView addEmojiButton;
    boolean busy = false;

    static {
        // Runs once when the class loads, enabling AppCompat's vector drawable support for
        // resource lookups across the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_emoji_on_photo);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Screen size is fixed here and used as the maximum size when the photo is decoded and
        // fitted.
        updateScreenSize(getResources());
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setMessage(getString(R.string.loading_image_msg));
        this.loadingDialog.setCancelable(false);
        this.imageLoader = ImageLoader.getInstance();
        this.stickerView = (EmojiStickerView) findViewById(R.id.photoView);
        this.stickerView.setOnTapListener(this);
        this.categoryScroll = (ScrollView) findViewById(R.id.linearLayout_sticker_Category);
        this.resources = getResources();
        this.defaultTattooDrawable = R.drawable.tattoos_01;
        loadFonts();
        this.saveButton = (TextView) findViewById(R.id.textView_save);
        this.addEmojiButton = (TextView) findViewById(R.id.textView_add_emoji);
        this.imageUri = getIntent().getStringExtra("imageuri");
        this.isGallery = getIntent().getBooleanExtra("isGallery", true);
        this.selectedEmoji = getIntent().getStringExtra("SELECTED_EMOJI");
        // Deferred until layout so the sticker view has a real size: addEmojiSticker centres on
        // its width and height, which are 0 before then.
        this.stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so a later relayout does not reload the photo or add a second
                // sticker.
                SetEmojiOnPhotoActivity.this.stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // When isGallery is false nothing loads, sourceBitmap stays null, and saving
                // reports that it cannot save.
                if (SetEmojiOnPhotoActivity.this.isGallery) {
                    SetEmojiOnPhotoActivity.this.sourceBitmap = BitmapUtil.loadBitmap(SetEmojiOnPhotoActivity.this.getApplicationContext(), SetEmojiOnPhotoActivity.this.screenWidth, SetEmojiOnPhotoActivity.this.screenHeight, true, null, SetEmojiOnPhotoActivity.this.imageUri);
                    if (SetEmojiOnPhotoActivity.this.sourceBitmap != null) {
                        EditorState.imagePath = SetEmojiOnPhotoActivity.this.imageUri;
                        // The decoded bitmap is fitted again to the screen in FIT mode before it
                        // becomes the view's background.
                        Bitmap scaledBitmap = BitmapScaler.fitBitmap(SetEmojiOnPhotoActivity.this.sourceBitmap, SetEmojiOnPhotoActivity.this.screenWidth, SetEmojiOnPhotoActivity.this.screenHeight, BitmapScaler.ScaleMode.FIT);
                        SetEmojiOnPhotoActivity.this.stickerView.setIsBGGallery(true);
                        SetEmojiOnPhotoActivity.this.stickerView.setBitmap(scaledBitmap);
                        SetEmojiOnPhotoActivity.this.stickerView.invalidate();
                        SetEmojiOnPhotoActivity.this.addEmojiSticker();
                        return;
                    }
                    // A file that cannot be decoded ends the activity with a message.
                    Toast.makeText(SetEmojiOnPhotoActivity.this, SetEmojiOnPhotoActivity.this.getString(R.string.not_supported_file), Toast.LENGTH_LONG).show();
                    SetEmojiOnPhotoActivity.this.finish();
                }
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetEmojiOnPhotoActivity.this.saveImage(null);
            }
        });
        this.addEmojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetEmojiOnPhotoActivity.this, EmojiSelectionActivity.class);
                intent.putExtra("ISRESULT_RETURN", true);
                // Request code 0; the result is handled in onActivityResult, which does not check
                // the code.
                SetEmojiOnPhotoActivity.this.startActivityForResult(intent, 0);
            }
        });
        // An ad is shown on entry when one is already loaded.
        if (com.ads.manager.AdManager.isAdLoaded(getApplication())) {
            com.ads.manager.AdManager.showAd();
        }
    }

    private void updateScreenSize(Resources res) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Orientation decides which metric is the width: on a 1080x1920 display, portrait gives
        // 1080 by 1920 and landscape 1920 by 1080, whatever order the metrics report.
        this.screenWidth = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.max(metrics.widthPixels, metrics.heightPixels) : Math.min(metrics.widthPixels, metrics.heightPixels);
        this.screenHeight = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(metrics.widthPixels, metrics.heightPixels) : Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    private void loadFonts() {
        this.sortedFontNames = new ArrayList<>();
        this.fontPathMap = new HashMap<>();
        // The system font map replaces the empty one created just above and is then overlaid with
        // the bundled names.
        this.fontPathMap = FontUtils.listSystemFonts();
        this.fontNames = getResources().getStringArray(R.array.font_names);
        this.fontPaths = getResources().getStringArray(R.array.font_path);
        // font_path must have at least as many entries as font_names; a name already present from
        // the system list takes the bundled path.
        for (int index = 0; index < this.fontNames.length; index++) {
            this.fontPathMap.put(this.fontNames[index], this.fontPaths[index]);
        }
        for (String fontName : this.fontPathMap.keySet()) {
            // Names whose path is null or empty stay in the map but are left out of the sorted
            // list.
            if (!TextUtils.isEmpty(this.fontPathMap.get(fontName))) {
                this.sortedFontNames.add(fontName);
            }
        }
        // Equals the bundled path of the first font name, unless the same name appears again later
        // in font_names.
        this.defaultFontPath = this.fontPathMap.get(this.fontNames[0]);
        Collections.sort(this.sortedFontNames);
    }

    public void onTattooCategoryClick(View view) {
        // isShown also needs every ancestor visible, so a hidden parent makes this choose VISIBLE
        // each time.
        this.categoryScroll.setVisibility(this.categoryScroll.isShown() ? View.GONE : View.VISIBLE);
    }

    public void saveImage(View view) {
        if (this.sourceBitmap != null) {
            // Requires at least one sticker; the saved image is the whole view as drawn, not just
            // the photo rectangle.
            if (this.stickerView.getImages().size() > 0) {
                new SaveImageTask(this, this.stickerView.getSavedBitmap(), this).execute();
            } else {
                Toast.makeText(this, R.string.add_tattoo_msg, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.unable_to_save_msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the bitmaps and the image loader's memory cache before the activity goes away.
        if (this.sourceBitmap != null) {
            this.sourceBitmap.recycle();
            this.sourceBitmap = null;
        }
        if (this.workingBitmap != null) {
            this.workingBitmap.recycle();
            this.workingBitmap = null;
        }
        if (this.imageLoader != null) {
            this.imageLoader.clearMemoryCache();
            this.imageLoader.stop();
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onImageSaved(File saveFile) {
        Intent intent = new Intent(this, SharingActivity.class);
        // SharingActivity receives the absolute file path under the imageUrl key.
        intent.putExtra("imageUrl", saveFile.getAbsolutePath());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result leaves the stickers unchanged.
        if (resultCode == RESULT_OK && data != null) {
            this.selectedEmoji = data.getStringExtra("SELECTED_EMOJI");
            // A result without an emoji adds nothing.
            if (null != this.selectedEmoji) {
                addEmojiSticker();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void addEmojiSticker() {
        int textColor = EmojiPreferences.getTextColor(this);
        Float.parseFloat(EmojiPreferences.getTextSize(this));
        float DF = getResources().getDisplayMetrics().density;
        // Builds the sticker with font size 100, the stored text colour and no font path or tag.
        StickerItem item = new StickerItem(this.selectedEmoji, null, 100, textColor, null, getResources(), this);
        item.setSelected(true);
        this.stickerView.addSticker(item);
        int cenXOfView = this.stickerView.getWidth() / 2;
        int cenYOfView = this.stickerView.getHeight() / 2;
        // Places the new sticker in a 200-pixel square at the view's centre: for a 1080x1600 view
        // the rect runs from 440,700 to 640,900.
        this.stickerView.updateLastSticker(this, new RectF(cenXOfView - 100, cenYOfView - 100, cenXOfView + 100, cenYOfView + 100));
        this.stickerView.invalidate();
    }

    @Override
    public void onStickerTap(final Object sticker, GestureHandler.TouchPoint startPoint) {
        if (sticker != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.title_edit_options);
            if (sticker instanceof StickerItem) {
                builder.setItems(getResources().getStringArray(R.array.Options1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the first option, index 0, acts, removing the sticker and
                        // redrawing; other choices just close the dialog.
                        if (which == 0) {
                            SetEmojiOnPhotoActivity.this.stickerView.removeSticker(sticker);
                        }
                    }
                });
            }
            builder.create().show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Shows an ad, if one is loaded, after the activity has begun finishing.
        if (com.ads.manager.AdManager.isAdLoaded(getApplication())) {
            com.ads.manager.AdManager.showAd();
        }
    }
}
