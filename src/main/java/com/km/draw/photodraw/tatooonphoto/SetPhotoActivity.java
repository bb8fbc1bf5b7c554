/*
 * Runs a photo tattoo editor. onCreate reads an image path from the launching intent, decodes and
 * scales it to the screen bounds, and gives it to a StickerView as the background. It then fills
 * the tattoo strip with one category and places a default tattoo sticker on the photo. Category
 * buttons swap their icons and refill the strip through TexturePanel, which reports each pick back
 * through onTattooSelected to add another sticker. StickerView reports taps, close-icon taps and
 * edit-icon taps back here, where they change which sticker is selected, remove a sticker after
 * confirmation, or recolor it with a color picker, with selectedSticker as the shared target.
 * Saving renders the StickerView to a bitmap in a background task whose callback opens the sharing
 * screen.
 */
package com.km.draw.photodraw.tatooonphoto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.km.colorpickerview.dialog.ColorPickerDialog;
import com.km.draw.photodraw.R;
import com.km.draw.photodraw.curvytext.SharingActivity;
import com.km.draw.photodraw.curvytext.listener.ImageSaveCallback;
import com.km.draw.photodraw.curvytext.font.SaveImageTask;
import com.km.draw.photodraw.tatooonphoto.data.EditorState;
import com.km.draw.photodraw.tatooonphoto.listener.TattooSelectListener;
import com.km.draw.photodraw.tatooonphoto.sticker.GestureHandler;
import com.km.draw.photodraw.tatooonphoto.sticker.Sticker;
import com.km.draw.photodraw.tatooonphoto.imaging.BitmapLoader;
import com.km.draw.photodraw.tatooonphoto.imaging.BitmapScaler;
import com.km.draw.photodraw.tatooonphoto.imaging.TexturePanel;
import com.km.draw.photodraw.tatooonphoto.view.StickerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Implements three listener roles, each registered with this activity itself: ImageSaveCallback is
 * handed to SaveImageTask, TattooSelectListener is handed to TexturePanel when a category is
 * loaded, and StickerView.TapListener is set on the StickerView in onCreate.
 */
public class SetPhotoActivity extends AppCompatActivity implements
        ImageSaveCallback, TattooSelectListener,
        StickerView.TapListener {

    static {
        // Runs once when the class loads, before any layout of this activity is inflated, so
        // AppCompat can load vector drawables referenced from resources.
        AppCompatDelegate
                .setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The photo as decoded from the intent's path. It stays null when the isGallery extra is false
     * or decoding fails, and saveImage then refuses to save.
     */
    Bitmap sourceBitmap;
    Resources resources;
    // Tattoo Variables
    LinearLayout tattooContainer;
    /**
     * Drawable resource id of the tattoo that addTattooSticker decodes next. onCreate starts it at
     * tattoos_01 and onTattooSelected replaces it on every pick.
     */
    int selectedTattooRes;
    private Bitmap scratchBitmap;
    private StickerView stickerView;
    private int screenWidth;
    private int screenHeight;
    private ProgressDialog loadingDialog;
    /**
     * The sticker that coloring acts on. addTattooSticker sets it for each new tattoo, an
     * edit-icon tap sets it before the picker opens, and the remove dialog's done button also
     * assigns it.
     */
    private Sticker selectedSticker;
    private ImageLoader imageLoader;
    private TextView saveButton;
    /**
     * The eight category buttons. Each category handler shows the _normal drawable on its own
     * button and the _selected drawable on the other seven.
     */
    private ImageView funnyButton, birdsButton, dragonButton, skullButton, animalButton, loveButton,
            heartbreakButton, scaryButton;
    /**
     * Holds the category buttons. onTattooCategoryClick toggles it between VISIBLE and GONE.
     */
    private ScrollView categoryScroll;
    /**
     * onEditIconTapped opens the color picker only while this is false, and both of the picker's
     * buttons set it back to false.
     */
    boolean isEditing = false;

    /**
     * add tattoo on stickerview layer to user start editing tattoo as sticker
     */
    private void addTattooSticker() {
        // decodeResource returns null when the resource can't be decoded as a bitmap. In that case
        // no sticker is added and selectedSticker keeps its previous value.
        Bitmap tattooBitmap = BitmapFactory.decodeResource(getResources(),
                selectedTattooRes);
        if (tattooBitmap != null) {

            // The new sticker becomes selectedSticker, so a later color pick applies to it until
            // another sticker is chosen through its edit icon.
            selectedSticker = new Sticker(tattooBitmap, getResources());
            selectedSticker.setResourceId(selectedTattooRes);
            stickerView.addSticker(selectedSticker);
            // It starts selected, which matters because onCloseIconTapped and onEditIconTapped act
            // only on a selected sticker.
            selectedSticker.setSelected
                    (true);
            selectedSticker.setBorderColor(Color.parseColor("#00e4ff"));

            selectedSticker.setCloseIcon(BitmapFactory.decodeResource
                    (getResources(), R.drawable.close));
            selectedSticker.setEditIcon(BitmapFactory.decodeResource
                    (getResources(), R.drawable.edit));

            // Places the new sticker at the centre of the view, and invalidate then redraws the
            // view with it.
            stickerView.centreSticker(this, false);
            stickerView.invalidate();
        }

    }

    /**
     * Stores the screen width and height for the current orientation
     *
     * @param resources Application Resources
     */
    private void updateScreenSize(Resources resources) {

        final DisplayMetrics metrics = resources.getDisplayMetrics();

        // screenWidth ends up as the horizontal extent for the current orientation and
        // screenHeight as the vertical one. A 1080x1920 portrait screen gives width=1080 and
        // height=1920, while the same device in landscape gives width=1920 and height=1080. The
        // decode and fit calls in onCreate rely on these values as the width and height bounds.
        screenWidth = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Math.max(metrics.widthPixels, metrics.heightPixels)
                : Math.min(metrics.widthPixels, metrics.heightPixels);

        screenHeight = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Math.min(metrics.widthPixels, metrics.heightPixels)
                : Math.max(metrics.widthPixels, metrics.heightPixels);

    }

    /**
     * loads all new tattoos into category list when user select any category
     *
     * @param data drawable array
     */
    private void loadTattooCategory(int[] data) {
        // Calling populateTextures method from TexturePanel to load all
        // tattoos into tattooContainer LinearLayout
        TexturePanel.populateTextures(this,
                (LinearLayout) findViewById(R.id.linearLayout_tatto_container),
                this, data);

    }

    /**
     * Applies the color to selectedSticker and redraws. It is called only from the color picker's
     * OK button.
     */
    private void setStickerColor(int color) {

        // This needs a non-null selectedSticker, which is set either by addTattooSticker or by an
        // edit-icon tap.
        selectedSticker.setTattooColor(color);
        stickerView.invalidate();

    }

    @Override
    public void onTattooSelected(int tattooRes) {

        this.selectedTattooRes = tattooRes;

        // Every Sticker in the view is deselected first, so after addTattooSticker the new one is
        // the only selected sticker. Entries of other types are left alone.
        for (int i = 0; i < stickerView.getImages().size(); i++) {
            if (stickerView.getImages().get(i) instanceof Sticker) {
                ((Sticker) stickerView.getImages().get(i))
                        .setSelected
                                (false);
                stickerView.invalidate();
            }
        }
        addTattooSticker();
    }

    @Override
    public void onImageSaved(File filepath) {
        Intent sharingIntent = new Intent(this, SharingActivity.class);
        // Passes the saved file's absolute path to SharingActivity under the "imageUrl" extra and
        // switches screens with a fade transition.
        sharingIntent.putExtra("imageUrl", filepath.getAbsolutePath());
        startActivity(sharingIntent);
        overridePendingTransition(R.anim.fade_in_anim,
                R.anim.fade_out_anim);
    }

    /**
     * Asks for confirmation before a sticker is deleted. The dialog is not cancelable, so it
     * closes only through its done or close button. Done removes the sticker, redraws and
     * dismisses only when the object is a Sticker; otherwise the dialog stays open.
     */
    public void showRemoveStickerDialog(final Object sticker) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_dialog_confirmation);
        ImageView doneButton = (ImageView) dialog
                .findViewById(R.id.button_done);
        ImageView cancelButton = (ImageView) dialog
                .findViewById(R.id.button_close);
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sticker instanceof Sticker) {
                    selectedSticker = (Sticker) sticker;
                    stickerView.removeSticker((Sticker) sticker);
                    stickerView.invalidate();
                    dialog.dismiss();
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Deselects every Sticker on each tap, then selects the tapped one again when it is a Sticker.
     * After any tap at most one sticker is selected, and a null sticker leaves all of them
     * deselected.
     */
    @Override
    public void onStickerTouched(Object sticker,
                                 GestureHandler.TouchPoint currentTouchPoint) {

        if (sticker != null) {
            for (int i = 0; i < stickerView.getImages().size(); i++) {
                if (stickerView.getImages().get(i) instanceof Sticker) {
                    ((Sticker) stickerView.getImages().get(i))
                            .setSelected
                                    (false);
                    stickerView.invalidate();
                }
            }

            if (sticker instanceof Sticker) {
                Sticker mySticker = ((Sticker) sticker);
                if (!mySticker.isSelected()) {
                    mySticker.setSelected(true);
                    stickerView.invalidate();
                }
            }
        } else {

            for (int i = 0; i < stickerView.getImages().size(); i++) {
                if (stickerView.getImages().get(i) instanceof Sticker) {
                    ((Sticker) stickerView.getImages().get(i))
                            .setSelected(false);
                    stickerView.invalidate();
                }
            }

        }

    }

    /**
     * Only a selected sticker gets the confirmation dialog. The object is cast to Sticker without
     * a type check, so the view must pass Sticker instances here.
     */
    @Override
    public void onCloseIconTapped(Object sticker, boolean isClosingSticker) {


        if (sticker != null && isClosingSticker) {
            if (((Sticker) sticker).isSelected()) {
                showRemoveStickerDialog(sticker);
            }

        }

    }

    /**
     * popup color palette, starting from the last saved color
     */
    public void showColorPicker(int stickerColor) {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // The picker opens on the last color stored under "color_cutimage". It falls back to
        // white when nothing is stored yet.
        final ColorPickerDialog dialog = new ColorPickerDialog(this,
                prefs.getInt("color_cutimage", Color.WHITE));
        dialog.setTitle(getString(R.string.color_dialog_title));
        // OK stores the chosen color under the same key with a synchronous commit, so the next
        // picker opens on it, then tints selectedSticker through setStickerColor.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("color_cutimage", dialog.getColor());
                editor.commit();
                setStickerColor((dialog.getColor()));
                isEditing = false;
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Cancel leaves both the stored color and the sticker unchanged.
                        isEditing = false;
                    }
                });

        dialog.show();
    }

    /**
     * Opens the color picker only for a Sticker that is selected while isEditing is false. It
     * makes that sticker selectedSticker first, so the picked color goes to it rather than to the
     * last added tattoo.
     */
    @Override
    public void onEditIconTapped(Object sticker,
                                 boolean onEditIcon) {

        if (sticker != null && onEditIcon) {

            if (sticker instanceof Sticker) {
                Sticker currentSticker = (Sticker) sticker;
                if (currentSticker.isSelected() && !isEditing) {
                    selectedSticker = currentSticker;
                    showColorPicker(selectedSticker.getTattooColor());
                }
            }
        }

    }

    /**
     * will load animal category tattoos
     */
    public void onAnimalTattosClick(View v) {
        // Marks Animal as the current category, with its button on the _normal drawable, and
        // refills the tattoo strip with EditorState.animalTattoos.
        funnyButton
                .setImageResource(R.drawable.ic_funny_tattoos_selected);
        birdsButton
                .setImageResource(R.drawable.ic_birds_tattoos_selected);
        dragonButton
                .setImageResource(R.drawable.ic_dragon_tattoos_selected);
        skullButton
                .setImageResource(R.drawable.ic_skull_tattoos_selected);
        animalButton
                .setImageResource(R.drawable.ic_animal_tattoos_normal);
        loveButton
                .setImageResource(R.drawable.ic_love_tattoos_selected);
        heartbreakButton
                .setImageResource(R.drawable.ic_heartbreak_tattoos_selected);
        scaryButton
                .setImageResource(R.drawable.ic_scary_tattoos_selected);
        loadTattooCategory(EditorState.animalTattoos);
    }

    @Override
    public void onBackPressed() {
        // Shows the AdManager ad when one is loaded, then lets super.onBackPressed handle the back
        // action as usual.
        if (com.ads.manager.AdManager.isAdLoaded(getApplication())) {
            com.ads.manager.AdManager.showAd();
        }
        super.onBackPressed();

    }

    /**
     * will load bird category tattoos
     */
    public void onBirdsTattosClick(View v) {
        // Same pattern for Birds: its button gets the _normal drawable and the strip is refilled
        // with EditorState.birdTattoos.
        funnyButton
                .setImageResource(R.drawable.ic_funny_tattoos_selected);
        birdsButton
                .setImageResource(R.drawable.ic_birds_tattoos_normal);
        dragonButton
                .setImageResource(R.drawable.ic_dragon_tattoos_selected);
        skullButton
                .setImageResource(R.drawable.ic_skull_tattoos_selected);
        animalButton
                .setImageResource(R.drawable.ic_animal_tattoos_selected);
        loveButton
                .setImageResource(R.drawable.ic_love_tattoos_selected);
        heartbreakButton
                .setImageResource(R.drawable.ic_heartbreak_tattoos_selected);
        scaryButton
                .setImageResource(R.drawable.ic_scary_tattoos_selected);
        loadTattooCategory(EditorState.birdTattoos);
    }

    /**
     * Builds the editor, and the order matters. The screen size must be known before the photo is
     * decoded against it. The StickerView must be found before the background and the first
     * sticker are set on it. selectedTattooRes must be set before addTattooSticker runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_photo);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Getting device screen size
        updateScreenSize(this.getResources());

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.loading_image_msg));
        loadingDialog.setCancelable(false);

        imageLoader = ImageLoader.getInstance();

        stickerView = (StickerView) findViewById(R.id.photoView);
        stickerView.setOnTapListener(this);
        tattooContainer = (LinearLayout) findViewById(R.id.linearLayout_tatto_container);

        funnyButton = (ImageView) findViewById(R.id.img_funny);
        birdsButton = (ImageView) findViewById(R.id.img_birds);
        dragonButton = (ImageView) findViewById(R.id.img_dragon);
        skullButton = (ImageView) findViewById(R.id.img_skull);
        animalButton = (ImageView) findViewById(R.id.img_animal);
        loveButton = (ImageView) findViewById(R.id.img_love);
        heartbreakButton = (ImageView) findViewById(R.id.img_H_break);
        scaryButton = (ImageView) findViewById(R.id.img_Scary);
        categoryScroll = (ScrollView) findViewById(R.id.linearLayout_sticker_Category);


        resources = this.getResources();
        selectedTattooRes = R.drawable.tattoos_01;

        saveButton = (TextView) findViewById(R.id.textView_save);

        // The launching intent carries the image path under "imageuri" and a flag under
        // "isGallery" that defaults to true when missing. When the flag is false no photo is
        // decoded here, sourceBitmap stays null, and saving is later refused.
        Intent intent = getIntent();
        if (intent != null) {

            String path = intent.getStringExtra("imageuri");
            boolean isGallery = intent.getBooleanExtra("isGallery", true);

            if (isGallery) {
                try {

                    // Decodes the file with the screen's width and height as bounds. BitmapScaler
                    // then fits the result into the same bounds in FIT mode for the view's
                    // background, while sourceBitmap keeps the decoded copy.
                    sourceBitmap = BitmapLoader.decodeSampledFile(
                            path, screenWidth, screenHeight);
                    if (sourceBitmap != null) {
                        // EditorState.imagePath records the path only after a successful decode.
                        EditorState.imagePath =
                                path;
                        Bitmap resized = BitmapScaler.fitBitmap(
                                sourceBitmap, screenWidth, screenHeight,
                                BitmapScaler.ScaleMode.FIT);
                        stickerView.setIsBGGallery(true);
                        stickerView.setBitmap(resized);

                    } else {
                        // A null decode and any exception both show the unsupported-file toast and
                        // finish the activity. finish does not return from onCreate, so the lines
                        // after this block still run.
                        Toast.makeText(this,
                                getString(R.string.not_supported_file),
                                Toast.LENGTH_LONG).show();
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(this,
                            getString(R.string.not_supported_file),
                            Toast.LENGTH_LONG).show();

                    finish();
                }
            }

            // creating tattoo
            loadTattooCategory(EditorState.funnyTattoos);
            // Adds the default tattoo, tattoos_01, as the first sticker, selected and centred.
            addTattooSticker();
        }

        /**
         * listener to tattoo saving button
         */
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // saveImage ignores its View argument, so null is passed.
                saveImage(null);

            }
        });
        // An ad is also shown at the end of creation when AdManager reports one loaded.
        if (com.ads.manager.AdManager.isAdLoaded(getApplication())) {
            com.ads.manager.AdManager.showAd();
        }

    }

    @Override
    protected void onDestroy() {

        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (scratchBitmap != null) {
            scratchBitmap.recycle();
            scratchBitmap = null;
        }
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
            imageLoader.stop();
        }

        // System.gc only asks the runtime to collect, and it may do nothing.
        System.gc();

        super.onDestroy();
    }

    /**
     * Tattoo on Dragon category select will work
     *
     *
     */
    public void onDragonTattosClick(View v) {
        // Same pattern for Dragon. Here the strip is reloaded before the remaining icons are
        // updated, which gives the same result because the reload and the icon updates touch
        // different views.
        funnyButton
                .setImageResource(R.drawable.ic_funny_tattoos_selected);
        birdsButton
                .setImageResource(R.drawable.ic_birds_tattoos_selected);
        dragonButton
                .setImageResource(R.drawable.ic_dragon_tattoos_normal);
        skullButton
                .setImageResource(R.drawable.ic_skull_tattoos_selected);
        loadTattooCategory(EditorState.dragonTattoos);
        animalButton
                .setImageResource(R.drawable.ic_animal_tattoos_selected);
        loveButton
                .setImageResource(R.drawable.ic_love_tattoos_selected);
        heartbreakButton
                .setImageResource(R.drawable.ic_heartbreak_tattoos_selected);
        scaryButton
                .setImageResource(R.drawable.ic_scary_tattoos_selected);
    }

    /**
     * Tattoo on funny category select will work
     *
     *
     */
    public void onFunnyTattosClick(View v) {
        // Same pattern for Funny, the category onCreate loads first, using
        // EditorState.funnyTattoos.
        funnyButton
                .setImageResource(R.drawable.ic_funny_tattoos_normal);
        birdsButton
                .setImageResource(R.drawable.ic_birds_tattoos_selected);
        dragonButton
                .setImageResource(R.drawable.ic_dragon_tattoos_selected);
        skullButton
                .setImageResource(R.drawable.ic_skull_tattoos_selected);
        animalButton
                .setImageResource(R.drawable.ic_animal_tattoos_selected);
        loveButton
                .setImageResource(R.drawable.ic_love_tattoos_selected);
        heartbreakButton
                .setImageResource(R.drawable.ic_heartbreak_tattoos_selected);
        scaryButton
                .setImageResource(R.drawable.ic_scary_tattoos_selected);
        loadTattooCategory(EditorState.funnyTattoos);
    }

    /**
     * Tattoo on heart break category select will work
     *
     *
     */
    public void onHBreakTattosClick(View v) {
        // Same pattern for Heart Break, using EditorState.heartbreakTattoos.
        funnyButton
                .setImageResource(R.drawable.ic_funny_tattoos_selected);
        birdsButton
                .setImageResource(R.drawable.ic_birds_tattoos_selected);
        dragonButton
                .setImageResource(R.drawable.ic_dragon_tattoos_selected);
        skullButton
                .setImageResource(R.drawable.ic_skull_tattoos_selected);
        animalButton
                .setImageResource(R.drawable.ic_animal_tattoos_selected);
        loveButton
                .setImageResource(R.drawable.ic_love_tattoos_selected);
        heartbreakButton
                .setImageResource(R.drawable.ic_heartbreak_tattoos_normal);
        scaryButton
                .setImageResource(R.drawable.ic_scary_tattoos_selected);
        loadTattooCategory(EditorState.heartbreakTattoos);
    }

    /**
     * Tattoo on love category select will work
     *
     *
     */
    public void onLoveTattosClick(View v) {
        // Same pattern for Love, using EditorState.loveTattoos.
        funnyButton
                .setImageResource(R.drawable.ic_funny_tattoos_selected);
        birdsButton
                .setImageResource(R.drawable.ic_birds_tattoos_selected);
        dragonButton
                .setImageResource(R.drawable.ic_dragon_tattoos_selected);
        skullButton
                .setImageResource(R.drawable.ic_skull_tattoos_selected);
        animalButton
                .setImageResource(R.drawable.ic_animal_tattoos_selected);
        loveButton
                .setImageResource(R.drawable.ic_love_tattoos_normal);
        heartbreakButton
                .setImageResource(R.drawable.ic_heartbreak_tattoos_selected);
        scaryButton
                .setImageResource(R.drawable.ic_scary_tattoos_selected);
        loadTattooCategory(EditorState.loveTattoos);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Tattoo on Scary category select will work
     *
     *
     */
    public void onScaryTattosClick(View v) {
        // Same pattern for Scary, using EditorState.scaryTattoos.
        funnyButton
                .setImageResource(R.drawable.ic_funny_tattoos_selected);
        birdsButton
                .setImageResource(R.drawable.ic_birds_tattoos_selected);
        dragonButton
                .setImageResource(R.drawable.ic_dragon_tattoos_selected);
        skullButton
                .setImageResource(R.drawable.ic_skull_tattoos_selected);
        animalButton
                .setImageResource(R.drawable.ic_animal_tattoos_selected);
        loveButton
                .setImageResource(R.drawable.ic_love_tattoos_selected);
        heartbreakButton
                .setImageResource(R.drawable.ic_heartbreak_tattoos_selected);
        scaryButton
                .setImageResource(R.drawable.ic_scary_tattoos_normal);
        loadTattooCategory(EditorState.scaryTattoos);
    }

    /**
     * Tattoo on Skull category select will work
     *
     *
     */
    public void onSkullTattosClick(View v) {
        // Same pattern for Skull, which, like Dragon, reloads the strip with
        // EditorState.skullTattoos partway through the icon updates.
        funnyButton
                .setImageResource(R.drawable.ic_funny_tattoos_selected);
        birdsButton
                .setImageResource(R.drawable.ic_birds_tattoos_selected);
        dragonButton
                .setImageResource(R.drawable.ic_dragon_tattoos_selected);
        skullButton
                .setImageResource(R.drawable.ic_skull_tattoos_normal);
        loadTattooCategory(EditorState.skullTattoos);
        animalButton
                .setImageResource(R.drawable.ic_animal_tattoos_selected);
        loveButton
                .setImageResource(R.drawable.ic_love_tattoos_selected);
        heartbreakButton
                .setImageResource(R.drawable.ic_heartbreak_tattoos_selected);
        scaryButton
                .setImageResource(R.drawable.ic_scary_tattoos_selected);
    }

    /**
     * will load tattoos category part
     */
    public void onTattooCategoryClick(View v) {
        // isShown is true only when this view and all of its ancestors are visible, so a scroll
        // view hidden by a parent is switched to VISIBLE here.
        if (categoryScroll.isShown()) {
            categoryScroll.setVisibility(View.GONE);
        } else {
            categoryScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * whenn tattoo added in sticker and user click on save button will work
     */
    public void saveImage(View v) {

        // Zero never reaches the toast, because every path that gets there assigns a message
        // first.
        int messageResId = 0;

        if (sourceBitmap != null) {
            if (stickerView.getImages().size() > 0) {
                for (int i = 0; i < stickerView.getImages().size(); i++) {
                    // Deselects every Sticker and redraws before getSavedBitmap is called, so the
                    // captured bitmap is taken with no sticker in its selected state.
                    if (stickerView.getImages().get(i) instanceof Sticker) {
                        ((Sticker) stickerView.getImages().get(i))
                                .setSelected(false);
                        stickerView.invalidate();
                    }
                }
                // The save runs as an asynchronous task, and this method returns at once. The
                // result arrives later through onImageSaved.
                new SaveImageTask(this, stickerView.getSavedBitmap(), this)
                        .execute();
                return;
            } else {
                messageResId = R.string.add_tattoo_msg;
            }

        } else {
            messageResId = R.string.unable_to_save_msg;
        }
        Toast.makeText(this, messageResId, Toast.LENGTH_LONG).show();

    }
}
