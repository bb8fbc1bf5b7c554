package com.km.colorpickerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for the colour-picker library's dialog: an AlertDialog whose view (built in code) is a
 * preview of the chosen colour over a grid of hues in five shades and a row of greys; a tap on a
 * swatch chooses its colour, getColor() answers it. Callers add title and buttons themselves.
 */
public class ColorPickerDialog extends AlertDialog implements View.OnClickListener {

    private static final int HUES = 12;
    /** saturation, value of each shade row */
    private static final float[][] SHADES = {{0.3f, 1f}, {0.6f, 1f}, {1f, 1f}, {1f, 0.7f}, {1f, 0.4f}};

    private final View preview;
    private int color;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        color = initialColor;
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding((int) (12 * dp), (int) (12 * dp), (int) (12 * dp), (int) (12 * dp));
        // grey outline and grid lines, so white shows on the white dialog
        LinearLayout frame = new LinearLayout(context);
        GradientDrawable outline = new GradientDrawable();
        outline.setStroke(1, Color.LTGRAY);
        frame.setBackground(outline);
        frame.setPadding(1, 1, 1, 1);
        preview = new View(context);
        preview.setBackgroundColor(color);
        frame.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * dp)));
        root.addView(frame);
        for (int row = 0; row <= SHADES.length; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setBackgroundColor(Color.LTGRAY);
            for (int col = 0; col < HUES; col++) {
                int grey = 255 - col * 255 / (HUES - 1);
                int swatchColor = row == SHADES.length ? Color.rgb(grey, grey, grey)
                        : Color.HSVToColor(new float[]{col * 360f / HUES, SHADES[row][0], SHADES[row][1]});
                View swatch = new View(context);
                swatch.setBackgroundColor(swatchColor);
                swatch.setTag(swatchColor);
                swatch.setOnClickListener(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (28 * dp), 1);
                params.setMargins(1, 1, 1, 1);
                line.addView(swatch, params);
            }
            root.addView(line);
        }
        setView(root);
    }

    @Override
    public void onClick(View swatch) {
        color = (Integer) swatch.getTag();
        preview.setBackgroundColor(color);
    }

    public int getColor() {
        return color;
    }
}
