/*
 * Shows a horizontal strip of shape icons and reports icon taps and the OK and Cancel presses to
 * the hosting activity. onAttach stores the activity as the listener and keeps its base context.
 * onCreateView then inflates the layout and calls initViews, which wires both buttons and fills
 * the strip. Each icon's view id is its index into ShapeIcons.icons, and the click handler reads
 * that id back to report the chosen shape.
 */
package com.km.draw.photodraw.curvytext;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.km.draw.photodraw.R;
import com.km.draw.photodraw.curvytext.shape.ShapeIcons;

public class ShapeChooserFragment extends Fragment {

	private View rootView;
	private ShapeChooserListener listener;
	private Context context;
	/**
	 * Index of the last tapped icon, starting at 0. It is only written here and passed on to the
	 * listener.
	 */
	private int selectedIndex = 0;

	public static ShapeChooserFragment newInstance() {
		return new ShapeChooserFragment();
	}

	private HorizontalScrollView shapeScrollView;
	private TextView cancelButton;
	private TextView okButton;
	private LinearLayout containerLayout;

	private void initViews() {
		shapeScrollView = (HorizontalScrollView)rootView.findViewById(R.id.horizontalScrollView_color);
		containerLayout = (LinearLayout)rootView.findViewById(R.id.containerLayouts);
		okButton = (TextView)rootView.findViewById(R.id.textViewOk);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onConfirm();
			}
		});
		cancelButton = (TextView)rootView.findViewById(R.id.textViewCancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel();
			}
		});


		//populate shapes
		populateShapes();
	}

	private void populateShapes() {
		// Uses the context stored in onAttach, so the fragment must be attached before its view is
		// created, as the fragment lifecycle guarantees.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(int i=0;i<ShapeIcons.icons.length;i++) {
			// Inflated with no parent, so the item's root layout params are not resolved against
			// containerLayout.
			RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layout_shapes_item, null);
			// The id doubles as the icon index, so the third icon gets id 2 and a tap on it
			// reports position 2.
			layout.setId(i);
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedIndex = v.getId();
					listener.onShapeSelected(selectedIndex);
				}
			});
			ImageView imageView = (ImageView)layout.findViewById(R.id.imageView);
			imageView.setImageResource(ShapeIcons.icons[i]);
			containerLayout.addView(layout);
		}
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The listener and context are only assigned when the activity implements
		// ShapeChooserListener; otherwise both stay null.
		if(activity instanceof ShapeChooserListener) {
			listener = ((ShapeChooserListener) activity);
			context = activity.getBaseContext();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_shape_choose_layout, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * The host activity implements these callbacks; onShapeSelected receives an index into
	 * ShapeIcons.icons.
	 */
	public interface ShapeChooserListener {
		public void onConfirm();
		public void onCancel();
		public void onShapeSelected(int position);
	}

}
