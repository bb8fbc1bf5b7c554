/*
 * Shows a background bitmap fitted inside the view and lets the user draw a stroke that text is
 * laid along, or, in shape mode, passes touches to a GestureHandler that moves, taps and reorders
 * TextOnPath items. Outside shape mode, a down event clears the items and starts strokePath. Each
 * move extends the stroke and copies it into textPath once it is long enough, and the up event
 * hands a copy of textPath to the PathListener, which must be the context. onDraw draws the
 * bitmap, then the items clipped to the image, then the live stroke text sized to span the stroke,
 * then the touch guides. getFinalBitmap and getTextureBitmap render the whole view offscreen.
 */
package com.km.draw.photodraw.curvytext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.draw.photodraw.curvytext.font.GestureHandler;
import com.km.draw.photodraw.curvytext.font.GestureHandler.TouchPoint;
import com.km.draw.photodraw.util.BoundsListener;
import com.km.draw.photodraw.curvytext.text.TextOnPath;
import com.km.draw.photodraw.util.FontUtils;

import java.util.ArrayList;

public class StickerView extends View implements GestureHandler.ItemTouchCallback {
	public Bitmap bitmap;
	/**
	 * Order is z-order: later entries are drawn on top and are hit-tested first.
	 */
	private ArrayList<Object> images = new ArrayList<Object>();
	private GestureHandler gestureHandler = new GestureHandler(this);
	private ActionListener actionListener;
	private GestureHandler.TouchPoint touchPoint = new GestureHandler.TouchPoint();
	private boolean drawGuides = true;
	// bit flags handed to BoundsListener.set
	private int touchFlags = 1;
	private Paint paint = new Paint();
	public RectF imageBounds = new RectF();
	public Rect imageRect;
	private ArrayList<PointF> pointList = new ArrayList<PointF>();
	private RectF tempRect = new RectF();

	private boolean drawEnabled = true;

	/**
	 * Chains through the other constructors, each of which sets context and calls initPaints, and
	 * then sets a black background.
	 */
	public StickerView(Context context) {
		this(context, null);
		setBackgroundColor(Color.BLACK);
		this.context = context;
		initPaints();
	}

	public StickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		initPaints();
	}

	public StickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaints();

	}

	/**
	 * Draws at most two touch circles, each with a radius of 40 times the reported pressure, and
	 * joins two points with a line.
	 */
	private void drawTouchGuides(Canvas canvas) {
		if (touchPoint.isActive()) {
			paint.setColor(Color.GREEN);
			paint.setStrokeWidth(1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			float[] xs = touchPoint.getXs();
			float[] ys = touchPoint.getYs();
			float[] pressures = touchPoint.getPressures();
			int cnt = Math.min(touchPoint.getCount(), 2);
			for (int i = 0; i < cnt; i++)
				canvas.drawCircle(xs[i], ys[i], pressures[i] * 20.0f * 2, paint);
			if (cnt == 2) {
				paint.setStrokeWidth(2);
				canvas.drawLine(xs[0], ys[0], xs[1], ys[1], paint);
			}
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public ArrayList<Object> getImages() {
		return images;
	}

	public Path getPath() {
		return textPath;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			// The image first fills the view width and is centred vertically. For example, a
			// 1000x500 bitmap in a 1080x1920 view gives ratio 2 and height 540, so it spans from
			// top 690 to bottom 1230.
			float ratio = 1f *  bitmap.getWidth() / bitmap.getHeight();
			float height = getWidth() / ratio;
			float width = getWidth();

			imageBounds.left = 0;
			imageBounds.right = width;
			imageBounds.top = (getHeight() - height) / 2;
			imageBounds.bottom = (getHeight() + height) / 2;

			// If filling the width would be too tall, it fits the height and centres horizontally
			// instead. For example, 500x1000 in 1080x1920 gives height 2160, more than 1920, so
			// the width becomes 960 and the left edge 60.
			if (height > getHeight()) {
				height = getHeight();
				width = getHeight() * ratio;
				imageBounds.left = (getWidth() - width) / 2;
				imageBounds.right = (getWidth() + width) / 2;
				imageBounds.top = 0;
				imageBounds.bottom = height;
			}
			// Rebuilt on every draw, with the float bounds truncated to ints.
			imageRect = new Rect((int) imageBounds.left, (int) imageBounds.top, (int) (width + imageBounds.left), (int) (height + imageBounds.top));
			canvas.drawBitmap(bitmap, null, imageRect, null);

			paint.setColor(Color.BLUE);
		}
		// Clipping starts only once an image rect wider than 10 px exists, so items and stroke
		// text outside the picture are hidden.
		if(imageRect != null && imageRect.width() > 10) {
			canvas.clipRect(imageRect);
		}
		// Only TextOnPath entries are drawn; other object types in the list are skipped.
		int cnt = images.size();
		for (int i = 0; i < cnt; i++) {
			if (images.get(i) instanceof TextOnPath)
				((TextOnPath) images.get(i)).draw(canvas);
		}

		// Path text is drawn only during a stroke, since pathMeasure is non-null from a move until
		// the finger lifts. The stroke must also reach a tenth of the image width or height, or
		// of the view's when there is no image.
		Rect area = imageRect != null ? imageRect : new Rect(0, 0, getWidth(), getHeight());
		if(pathMeasure != null && (pathMeasure.getLength() >= area.width() / 10f || pathMeasure.getLength() >= area.height() / 10f)) {
			fitTextSize(textPaint,pathMeasure.getLength(),inputText);
			canvas.drawTextOnPath(inputText, textPath, 0, 0, textPaint);
		}
		if (drawGuides)
			drawTouchGuides(canvas);

	}

	/**
	 * Measures the text at size 48 and scales the size in proportion so the text width matches the
	 * path length. For example, text 240 px wide at 48 on a 600 px stroke gets size 120.
	 */
	private void fitTextSize(Paint paint, float length, String text) {
		paint.setTextSize(48);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int textWidth = bounds.width();
		float size = length * 48 / textWidth;
		paint.setTextSize(size);
	}

	@Override
	public boolean moveItem(Object item, BoundsListener callback, TouchPoint point) {
		// Kept so drawTouchGuides can show the current fingers.
		touchPoint.copyFrom(point);
		boolean moved = false;
		if (item instanceof TextOnPath)
			moved = ((TextOnPath) item).setPos(callback);
		if (moved)
			invalidate();
		return moved;
	}

	@Override
	public void fillItemTransform(Object item, BoundsListener callback) {
		if (item instanceof TextOnPath) {

			TextOnPath text = (TextOnPath) item;
			// With touchFlags at 1, bit 2 is clear and bit 1 is set, so the third argument is
			// true, the fifth false and the eighth true. The uniform scale is the mean of both
			// axes, so scales of 1.2 and 0.8 pass 1.0.
			callback.set(text.getCenterX(), text.getCenterY(), (touchFlags & 2) == 0, (text.getScaleX() + text.getScaleY())
					/ 2, (touchFlags & 2) != 0, text.getScaleX(), text.getScaleY(), (touchFlags & 1) != 0, text.getAngle());
		}
	}

	@Override
	public void bringToFront(Object item, TouchPoint point) {
		touchPoint.copyFrom(point);
		if (item != null) {
			// Removing and re-adding moves the item to the end, so it draws last and findItemAt
			// finds it first. A null item only triggers a redraw.
			images.remove(item);
			images.add(item);
		}
		invalidate();
	}

	@Override
	public Object findItemAt(TouchPoint point) {
		float x = point.getX(), y = point.getY();
		// Searches from the end so that, where items overlap, the topmost one wins.
		for (int i = images.size() - 1; i >= 0; i--) {
			Object item = images.get(i);
			if (item instanceof TextOnPath && ((TextOnPath) item).containsPoint(x, y))
				return item;
		}
		return null;
	}

	/**
	 * Places only the last, topmost item, with its box's top-left corner at topLeft ({x, y}) on its
	 * first placement. The list must not be empty.
	 */
	public void placeTopItem(Context context, int[] topLeft) {
		Resources r = context.getResources();
		int cnt = images.size();
		if (images.get(cnt - 1) instanceof TextOnPath) {
			((TextOnPath) images.get(cnt - 1)).load(r, topLeft);
		}
	}

	/**
	 * Replaces every item with the single one given, without a redraw.
	 */
	public void setOnlyImage(Object item) {
		images.clear();
		images.add(0, item);
	}

	@Override
	public void handleTap(Object item, TouchPoint point) {
		float x = point.getX(), y = point.getY();
		boolean noIconHit = true;
		// Icon hits are checked on every item from the top down, not only on the tapped item. The
		// right icon is tested before the left one, and the first hit ends the search.
		for (int i = images.size() - 1; i >= 0; i--) {
			Object candidate = images.get(i);
			if (candidate instanceof TextOnPath) {
				TextOnPath text = (TextOnPath) candidate;
				if (text.isInRightIcon(x, y)) {
					noIconHit = false;
					actionListener.onDeleteIconTapped(candidate, true);
					break;
				}
				if (text.isInLeftIcon(x, y)) {
					noIconHit = false;
					actionListener.onStyleIconTapped(candidate, true);
					break;
				}
			}
		}
		// Without an icon hit, the tap is reported with the gesture's item, which may be null.
		if (noIconHit)
			actionListener.onItemTouched(item, point);
	}

	@Override
	public void onItemRelease(Object item, TouchPoint point) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isShapeMode()) {
			return gestureHandler.handleEvent(event);
		} else {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Starting a new stroke discards every placed item.
					images.clear();

					// The stroke path is reused across strokes and only reset.
					if(strokePath == null) {
						strokePath = new Path();
					} else {
						strokePath.reset();
					}
					strokePath.moveTo(event.getX(),event.getY());

					break;
				case MotionEvent.ACTION_MOVE:

					strokePath.lineTo(event.getX(),event.getY());

					// Measures the whole stroke from its start, so the length grows over the
					// gesture. A non-null pathMeasure also tells onDraw that a stroke is in
					// progress.
					pathMeasure = new PathMeasure(strokePath, false);

					// textPath copies the stroke only once it is at least a tenth of the image
					// width or height long (the view's, with no image).
					Rect area = imageRect != null ? imageRect : new Rect(0, 0, getWidth(), getHeight());
					if(pathMeasure != null && (pathMeasure.getLength() >= area.width() / 10f || pathMeasure.getLength() >= area.height() / 10f)) {
						// Copies the stroke's contents into textPath instead of sharing the
						// object, so later changes to strokePath don't alter it until the
						// threshold is met again.
						if(textPath == null) {
							textPath = new Path(strokePath);
						} else {
							textPath.reset();
							textPath.addPath(strokePath);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					strokePath.lineTo(event.getX(),event.getY());
					// Clearing the measure stops onDraw from drawing the live text.
					pathMeasure = null;
					// Passes a copy, so later strokes don't change the listener's path. If this
					// stroke never reached the threshold, textPath still holds the previous
					// qualifying stroke, or the initial empty path.
					pathListener.onPathChanged(new Path(textPath));
					break;
				default:
					break;
			}
		}
		// Every event triggers a redraw and is consumed.
		invalidate();
		return true;
	}

	public void removeItem(Object item) {
		images.remove(item);
		invalidate();
	}

	private Context context;

	private Paint textPaint;
	private Path textPath = new Path();

	public Bitmap getFinalBitmap() {
		// Renders the whole view, including any active touch guides, into an ARGB bitmap. White
		// fill is added only when there is no image.
		Bitmap fullBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(fullBitmap);
		if (imageRect == null) {
			canvas.drawColor(Color.WHITE);
		}
		draw(canvas);

		// Crops to the image area, so the result matches the picture plus its overlays.
		if (imageRect != null) {
			return Bitmap.createBitmap(fullBitmap, imageRect.left, imageRect.top
					, imageRect.width(), imageRect.height());
		}
		return fullBitmap;
	}

	public Bitmap getTextureBitmap() {
		// Renders the full view with no white fill and no cropping.
		Bitmap fullBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(fullBitmap);

		draw(canvas);


		return fullBitmap;
	}

	@SuppressLint("NewApi")
	void initPaints() {
		screenWidth = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.BLACK);

		// The context must implement PathListener; otherwise this cast throws ClassCastException.
		pathListener = (PathListener)context;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		halfScreenRect = new Rect(0, 0, screenWidth / 2, screenWidth / 2);
		textPaint = new Paint();
		textPaint.setColor(Color.parseColor("#f2606d"));
		textPaint.setTextSize(50);
		Typeface typeface = FontUtils.loadTypeface(context, "fonts/Chunkfive.otf");
		textPaint.setTypeface(typeface);
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);

		xferPaint = new Paint();
		xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

	}

	private int screenWidth;

	public interface ActionListener {

		public void onStyleIconTapped(Object item, boolean tapped);

		public void onItemTouched(Object item, TouchPoint point);

		public void onDeleteIconTapped(Object item, boolean tapped);

	}

	public void setOnActionListener(ActionListener listener) {
		this.actionListener = listener;
	}

	/**
	 * Replaces the paint object itself; fitTextSize later overwrites its text size on each stroke
	 * draw.
	 */
	public void setTextStyle(Paint paint) {
		this.textPaint = paint;
		invalidate();
	}

	private Rect halfScreenRect;

	private Paint fillPaint;
	private Paint xferPaint;

	/**
	 * Returns 0 for a landscape bitmap and 1 for portrait or square, so 800x800 returns 1. It does
	 * not request a redraw.
	 */
	public int setBitmap(Bitmap bitmap) {
		if (bitmap.getWidth() > bitmap.getHeight()) {
			this.bitmap = bitmap;
			return 0;
		} else {

			this.bitmap = bitmap;
			return 1;
		}

	}


	private PathListener pathListener;

	public interface PathListener {
		public void onPathChanged(Path path);
	}

	private String inputText;
	private Path strokePath;
	private boolean shapeMode;

	/**
	 * False by default, so touches draw strokes until shape mode is switched on.
	 */
	public boolean isShapeMode() {
		return shapeMode;
	}

	public void setShapeMode(boolean shapeMode) {
		this.shapeMode = shapeMode;
	}

	private PathMeasure pathMeasure;

	/**
	 * Must be set before a stroke passes the length threshold, because onDraw then measures and
	 * draws this text.
	 */
	public void setInputText(String inputText) {
		this.inputText = inputText;
	}

	/**
	 * Stores the reference, so the next qualifying stroke resets it and writes its contents into
	 * the caller's Path.
	 */
	public void setPath(Path path) {
		this.textPath = path;
	}

}
