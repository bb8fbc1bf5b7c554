// Stand-in for the maker's drawing library (com.km.drawonphotolib, not to be had): the brush palette panel,
// built in code: colour swatches, the brush styles by name, a size bar, Cancel and OK. OK hands a BrushPreset
// (colour, style, size, alpha) to the ObjectSelectionListener and the colour to onColorSelected; Cancel calls
// onPaletteDismissed. Either closes the panel.
package com.km.drawonphotolib;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.km.drawonphotolib.brushstyles.BrushStyles;
import com.km.drawonphotolib.brushstyles.ObjectSelectionListener;
import com.km.drawonphotolib.config.BrushConfig;
import com.km.drawonphotolib.model.BrushPreset;

public class ColorPalette {
    public interface PaletteListener {
        void onPaletteDismissed(ColorPalette palette);

        void onColorSelected(ColorPalette palette, int color);
    }

    private static final int[] COLORS = {Color.BLACK, Color.WHITE, 0xfff44236, 0xffe91d62, 0xff9b27b0, 0xff3e50b4,
            0xff2095f2, 0xff00bcd4, 0xff4baf4f, 0xffffeb3b, 0xffff9800, 0xff795548, 0xff9e9e9e};
    // The styles BrushArtView draws a stroke with.
    private static final int[] STYLES = {BrushStyles.SMOOTH, BrushStyles.PEN, BrushStyles.MARKER, BrushStyles.SKETCH,
            BrushStyles.SHADE, BrushStyles.RIBBON, BrushStyles.SCATTER, BrushStyles.FILL, BrushStyles.FLOW,
            BrushStyles.CRAYON, BrushStyles.CHALK, BrushStyles.SPRAY, BrushStyles.DOTTED, BrushStyles.NEON,
            BrushStyles.GLOW, BrushStyles.BLUR, BrushStyles.PATTERN, BrushStyles.SHADOW};
    private static final String[] NAMES = {"Smooth", "Pen", "Marker", "Sketch", "Shade", "Ribbon", "Scatter", "Fill",
            "Flow", "Crayon", "Chalk", "Spray", "Dotted", "Neon", "Glow", "Blur", "Pattern",
            "Shadow"};
    /** The panel on screen, whichever palette made it; the style chosen last. */
    private static View shown;
    private static int style = BrushStyles.DEFAULT_STYLE;

    private final Activity activity;
    private final boolean withBrushes;
    private final PaletteListener listener;
    private final ObjectSelectionListener selectionListener;
    private final BrushConfig config;
    private int color, size;
    private View view;

    public ColorPalette(Activity activity, int color, boolean withBrushes, PaletteListener listener,
                        ObjectSelectionListener selectionListener, BrushConfig config) {
        this.activity = activity;
        this.color = color;
        this.withBrushes = withBrushes;
        this.listener = listener;
        this.selectionListener = selectionListener;
        this.config = config;
        size = config != null && config.getSize() > 0 ? config.getSize() : 15;
    }

    public boolean isShowing() {
        return shown != null && shown.isAttachedToWindow();
    }

    public View createView() {
        final float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xee303030);
        panel.setPadding((int) (8 * dp), (int) (8 * dp), (int) (8 * dp), (int) (8 * dp));
        panel.setClickable(true);
        panel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final LinearLayout swatches = row(panel);
        for (final int c : COLORS) {
            View swatch = new View(activity);
            swatch.setTag(c);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (36 * dp), (int) (36 * dp));
            params.setMargins((int) (2 * dp), 0, (int) (2 * dp), 0);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    color = c;
                    mark(swatches, color, dp);
                }
            });
            swatches.addView(swatch);
        }
        mark(swatches, color, dp);

        if (withBrushes) {
            final LinearLayout styles = row(panel);
            for (int i = 0; i < STYLES.length; i++) {
                final int s = STYLES[i];
                TextView name = new TextView(activity);
                name.setText(NAMES[i]);
                name.setTag(s);
                name.setTextColor(Color.WHITE);
                name.setPadding((int) (10 * dp), (int) (8 * dp), (int) (10 * dp), (int) (8 * dp));
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        style = s;
                        mark(styles, style, dp);
                    }
                });
                styles.addView(name);
            }
            mark(styles, style, dp);
        }

        final TextView sizeLabel = new TextView(activity);
        sizeLabel.setTextColor(Color.WHITE);
        sizeLabel.setText("Size " + size);
        panel.addView(sizeLabel);
        SeekBar sizeBar = new SeekBar(activity);
        sizeBar.setMax(100);
        sizeBar.setProgress(size);
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                size = Math.max(1, progress);
                sizeLabel.setText("Size " + size);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        panel.addView(sizeBar);

        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                listener.onPaletteDismissed(ColorPalette.this);
            }
        });
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                BrushPreset preset = new BrushPreset();
                preset.setColor(color);
                preset.setStyle(style);
                preset.setSize(size);
                preset.setAlpha(Color.alpha(color));
                if (config != null) {
                    preset.setFlow(config.getFlow());
                    preset.setSpacing(config.getSpacing());
                    preset.setHardness(config.getHardness());
                }
                selectionListener.onObjectSelected(preset);
                listener.onColorSelected(ColorPalette.this, color);
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        panel.addView(buttons);
        view = panel;
        return panel;
    }

    private LinearLayout row(LinearLayout panel) {
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        LinearLayout row = new LinearLayout(activity);
        scroll.addView(row);
        panel.addView(scroll);
        return row;
    }

    /** Frames the item of the row whose tag is the chosen value. */
    private static void mark(LinearLayout row, int chosen, float dp) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View item = row.getChildAt(i);
            int value = (Integer) item.getTag();
            GradientDrawable d = new GradientDrawable();
            d.setColor(item instanceof TextView ? Color.TRANSPARENT : value);
            d.setStroke((int) (3 * dp), value != chosen ? Color.TRANSPARENT : value == Color.WHITE ? Color.BLACK : Color.WHITE);
            item.setBackground(d);
        }
    }

    public void attach() {
        shown = view;
    }

    public void detach() {
        shown = null;
    }

    /** Takes the panel off the screen. */
    public void hide() {
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        if (shown == view) shown = null;
    }
}
