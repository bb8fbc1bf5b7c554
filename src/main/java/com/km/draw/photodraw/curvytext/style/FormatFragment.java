/*
 * Edits a text shadow and the letter spacing for the parent TextToolsFragment. setupSeekBars
 * restores bar positions from the host when host.isBold() is true and then attaches the listeners.
 * setupColorViews adds a picker icon followed by eight swatches. Each bar, swatch or dialog OK
 * updates only its own field, and the fields are the shared state that every control reads when it
 * sends the shadow. The spacing bar reports on its own, through onSpacingChanged.
 */
package com.km.draw.photodraw.curvytext.style;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.km.colorpickerview.dialog.ColorPickerDialog;
import com.km.draw.photodraw.R;
import com.km.draw.photodraw.curvytext.font.ColorPrefs;

/**
 * Seek bars and colour swatches that report radius, distanceX, distanceY and colour together
 * through OnShadowChangeListener. On Lollipop and later it also reports a spacing value.
 */
public class FormatFragment extends Fragment {

    private View rootView;
    private OnShadowChangeListener listener;
    private Activity activity;
    private TextToolsFragment host;
    private Intent intent;

    public FormatFragment() {
        // Required empty public constructor
    }

    /**
     * Swatch ids start at 1, so view id k shows colors[k - 1]. For example, id 3 gives "#9b27b0".
     */
    private String[] colors = {"#f44236", "#e91d62", "#9b27b0", "#3e50b4",
            "#2095f2", "#019587", "#4baf4f", "#fdc006"};
    private SeekBar radiusBar, distanceXBar, distanceYBar, spacingBar;
    /**
     * Every shadow callback sends all four values at once. This colour, black until a swatch or the
     * dialog changes it, goes out with every bar move.
     */
    private int color=Color.BLACK;
    /**
     * These hold the last reported values. They start at 0 (the distances at the host's restored
     * values) and change when a bar's listener fires.
     */
    private float distanceY = 0, distanceX = 0, radius = 0, spacing = 0;


    private void setupSeekBars() {


        final int minSpacing = 1;
        int maxSpacing = 15;

        final int maxAngle = 360;
        final int minAngle = -360;

        final int minProgress = 0;
        int startValue = 0;


        final int unitStep = 1;


        spacingBar = (SeekBar) rootView.findViewById(R.id.seekbar_spacing);
        // Positions are read from the host only when isBold() is true. Otherwise the bars keep the
        // positions they were inflated with.
        if(host.isBold()){
            spacingBar.setProgress(host.getOutlineIndex());
        }
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {

            // With maxSpacing = 15, minProgress = 0 and unitStep = 1, the bar runs from 0 to 15.
            spacingBar.setMax((maxSpacing + minProgress) / unitStep);

            spacingBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // A touch first moves the bar to the last reported spacing times ten, so 0.7
                    // becomes 7. That setProgress call fires onProgressChanged, which reports the
                    // spacing again.
                    spacingBar.setProgress(Math.round(spacing * 10));
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int currentValue,
                                              boolean fromUser) {
                    // Progress maps to spacing in tenths, so 0 to 15 gives 0.0 to 1.5. For
                    // example, progress 4 gives 4 * 1 + 0 = 4, which becomes 0.4.
                    spacing = (currentValue * unitStep) + minProgress;
                    spacing = (spacing / 10);
                    listener.onSpacingChanged(spacing);
                }
            });
        } else {
            // Below Lollipop the spacing title and bar are hidden and no spacing listener is
            // attached, so onSpacingChanged is never called.
            rootView.findViewById(R.id.textView_spacing_title).setVisibility(View.GONE);
            rootView.findViewById(R.id.seekbar_spacing).setVisibility(View.GONE);
        }

        radiusBar = (SeekBar) rootView.findViewById(R.id.seekbar_radius);
        // Radius and both distances run from 0 to 25 in whole steps.
        radiusBar.setMax(25);
        if(host.isBold()){
            radiusBar.setProgress(host.getGradientIndex());
        }

        distanceXBar = (SeekBar) rootView.findViewById(R.id.seekbar_distance_x);
        distanceXBar.setMax(25);
        if(host.isBold()){
            distanceXBar.setProgress(host.getStyleIndex());
            // The radius field is not copied from its bar. It stays 0 until the radius bar moves,
            // even when that bar's position was restored.
            distanceX = distanceXBar.getProgress();
        }

        distanceYBar = (SeekBar) rootView.findViewById(R.id.seekbar_distance_y);
        distanceYBar.setMax(25);
        if(host.isBold()){
            distanceYBar.setProgress(host.getFillIndex());
            distanceY = distanceYBar.getProgress();
        }

        // Listeners are attached after the initial setProgress calls, so restored host values
        // never trigger onShadowChanged. The distances take the restored values, so moving one bar
        // sends the others as shown.
        radiusBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int currentValue,
                                          boolean fromUser) {
                // Each bar stores only its own value and sends the other values from their fields.
                radius = currentValue;
                listener.onShadowChanged(radius, distanceX, distanceY, color);

            }
        });

        distanceXBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int currentValue,
                                          boolean fromUser) {
                distanceX = currentValue;
                listener.onShadowChanged(radius, distanceX, distanceY, color);
            }
        });

        distanceYBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int currentValue,
                                          boolean fromUser) {
                distanceY = currentValue;
                listener.onShadowChanged(radius, distanceX, distanceY, color);
            }
        });
    }

    /**
     * TextToolsFragment implements this, since onCreateView assigns the host to a field of this
     * type.
     */
    public interface OnShadowChangeListener {
        void onShadowChanged(float radius, float distanceX, float distanceY, int color);

        void onSpacingChanged(float spacing);

    }

    /**
     * Builds colors.length + 1 views, one picker icon plus eight swatches, in linearLayout_color.
     * It clears the layout first, so rebuilding does not double them.
     */
    private void setupColorViews() {

        int size = (int) getResources().getDimension(R.dimen.color_view_size);
        LinearLayout layout = (LinearLayout) rootView
                .findViewById(R.id.linearLayout_color);

        if (layout != null) {
            layout.removeAllViewsInLayout();
        }

        for (int i = 0; i < colors.length + 1; i++) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    size, size);
            params.setMargins(5, 5, 5, 5);
            ImageView view = new ImageView(activity);
            view.setLayoutParams(params);
            if (i == 0) {
                view.setImageResource(R.drawable.color_icon);
            } else {
                view.setBackgroundColor(Color.parseColor(colors[i - 1]));
            }
            // The view id is the loop index, and the click handler reads it to choose between the
            // dialog and a swatch.
            view.setId(i);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == 0) {

                        showColorDialog();

                    } else {
                        // The swatch colour is kept in the field, so later bar moves send it as
                        // well.
                        color = Color.parseColor(colors[id - 1]);
                        listener.onShadowChanged(radius, distanceX, distanceY, color);
                    }
                }
            });
            layout.addView(view);

        }
    }


    /**
     * Opens a picker that starts at red. OK keeps the colour in the field, so later bar moves send
     * it too, stores it in ColorPrefs and reports the full shadow. Cancel does nothing.
     */
    public void showColorDialog() {
        // Initialize shared preferences
        PreferenceManager
                .getDefaultSharedPreferences(activity);

        // Initialize and create the color picker dialog
        final ColorPickerDialog dialog = new ColorPickerDialog(getActivity(),
                Color.RED);
        dialog.setTitle(getString(R.string.msg_pick_color));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                activity.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        color = dialog.getColor();
                        ColorPrefs.saveColor(activity, dialog.getColor());
                        listener.onShadowChanged(radius, distanceX, distanceY, color);
                    }

                });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                activity.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
        dialog.show();

    }

    /**
     * Keeps the Activity for building the swatch views and reading the dialog's strings.
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
        intent = this.activity.getIntent();
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.fragment_format, container, false);
        // The parent must be a TextToolsFragment, since it receives the shadow and spacing
        // callbacks.
        host = (TextToolsFragment) getParentFragment();
        listener = host;
        // setupSeekBars reads host, so host must be set before it runs.
        setupSeekBars();
        setupColorViews();
        return rootView;
    }
}
