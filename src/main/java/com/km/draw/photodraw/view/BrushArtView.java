/*
 * Turns touches into brush strokes or into moves of placed objects over a background picture
 * centred in the view, and draws all of it in one pass. In freehand mode each press creates a new
 * Brush from the style, color, size, flow and alpha recorded by setDrawingObject. Move and release
 * events go to that brush, and on release it joins the stroke list that undo and redo shift to and
 * from a second list. Otherwise touches go to a MultiTouchTracker, which calls back findTarget,
 * onPointersDown, setTransform, updateTransform and onDoubleTap to pick, raise and move
 * DrawObjects. setBitmap or setTransparentBackground must run after layout, since both size and
 * centre the picture from getWidth and getHeight.
 */
package com.km.draw.photodraw.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.km.draw.photodraw.util.BoundsListener;
import com.km.draw.photodraw.util.DrawObject;
import com.km.draw.photodraw.util.MultiTouchTracker;
import com.km.draw.photodraw.util.MultiTouchTracker.PointerSnapshot;
import com.km.draw.photodraw.util.MultiTouchTracker.TouchCallback;
import com.km.drawonphotolib.brushes.BlurBrush;
import com.km.drawonphotolib.brushes.Brush;
import com.km.drawonphotolib.brushes.ChalkBrush;
import com.km.drawonphotolib.brushes.CrayonBrush;
import com.km.drawonphotolib.brushes.DottedBrush;
import com.km.drawonphotolib.brushes.FillBrush;
import com.km.drawonphotolib.brushes.FlowBrush;
import com.km.drawonphotolib.brushes.GlowBrush;
import com.km.drawonphotolib.brushes.MarkerBrush;
import com.km.drawonphotolib.brushes.NeonBrush;
import com.km.drawonphotolib.brushes.PatternBrush;
import com.km.drawonphotolib.brushes.PenBrush;
import com.km.drawonphotolib.brushes.RibbonBrush;
import com.km.drawonphotolib.brushes.ScatterBrush;
import com.km.drawonphotolib.brushes.ShadeBrush;
import com.km.drawonphotolib.brushes.ShadowBrush;
import com.km.drawonphotolib.brushes.SketchBrush;
import com.km.drawonphotolib.brushes.SmoothBrush;
import com.km.drawonphotolib.brushes.SprayBrush;
import com.km.drawonphotolib.brushstyles.BitmapScaler;
import com.km.drawonphotolib.brushstyles.BrushStyles;

import java.util.ArrayList;
import java.util.List;

/**
 * View for free-hand brush drawing over a background bitmap, also hosting
 * movable objects that are handled by a multi-touch tracker.
 */
public class BrushArtView extends View implements TouchCallback {
    // bit 1: allow rotation, bit 2: scale x and y separately
    public static int shapeFlags = 1;
    /**
     * Handles every touch while freeHandMode is false and calls back into this view through its
     * TouchCallback methods.
     */
    private final MultiTouchTracker gestureHandler;
    /**
     * This view's own copy of the latest pointer state, refreshed by onPointersDown and
     * updateTransform.
     */
    private final PointerSnapshot touchPoint;
    private Bitmap backgroundBitmap;
    /**
     * View-sized offscreen bitmap holding only the background picture; strokes are not baked into
     * it but replayed from the lists in onDraw.
     */
    private Bitmap strokeBitmap;
    private Canvas drawCanvas;
    /**
     * Stroke in progress; set on ACTION_DOWN and cleared on ACTION_UP, so it is null between
     * strokes unless setDrawingObject supplied one.
     */
    private Brush currentBrush;
    private int brushColor;
    private int brushSize;
    private float brushFlow;
    private int brushAlpha;
    /**
     * Redo stack; its last entry is the most recently undone stroke.
     */
    private ArrayList<Brush> undoneStrokes = new ArrayList<>();
    /**
     * Maps view coordinates to picture coordinates, e.g. with picRect at (100, 50) the view point
     * (150, 80) becomes (50, 30).
     */
    private Matrix transformMatrix;
    /**
     * Compared against the BrushStyles constants on each press to choose the Brush subclass.
     */
    private int brushStyle;

    private Context context;
    private TapListener tapListener;
    /**
     * Committed strokes in drawing order; onDraw paints them first to last, so later strokes cover
     * earlier ones.
     */
    private List<Brush> strokes = new ArrayList<>();
    /**
     * Where the background picture sits in the view; null until setBitmap or
     * setTransparentBackground runs, and used as the clip in onDraw.
     */
    private RectF picRect;

    public BrushArtView(Context context) {
        super(context);
        this.context = context;

        // All three constructors set the same state; the tracker gets this view as its callback.
        gestureHandler = new MultiTouchTracker(this);
        touchPoint = new PointerSnapshot();

        initView(context);
    }

    public BrushArtView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        gestureHandler = new MultiTouchTracker(this);
        touchPoint = new PointerSnapshot();

        initView(context);
    }

    public BrushArtView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        gestureHandler = new MultiTouchTracker(this);
        touchPoint = new PointerSnapshot();

        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView(Context context) {
        // The check is strictly greater, so on Honeycomb itself the default layer type is kept.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        strokes.clear();
    }

    /**
     * Rebuilds the offscreen bitmap: it is wiped to transparent unless backgroundTransparent is
     * set, then the background is drawn at picRect's corner with drawing clipped to picRect. Undo
     * and redo only need this plus invalidate, because strokes live in the lists.
     */
    private void redrawCanvas() {
        if (drawCanvas != null) {
            if (!backgroundTransparent)
                drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (backgroundBitmap != null) {
                drawCanvas.save();
                // Assumes picRect is set whenever backgroundBitmap is; setBitmap and
                // setTransparentBackground assign both together.
                drawCanvas.clipRect(picRect);
                drawCanvas.drawBitmap(backgroundBitmap, picRect.left, picRect.top, null);
                drawCanvas.restore();
            }
        }
    }

    /**
     * Removes the last drawn stroke.
     */
    public void undo() {
        // strokes holds the strokes that onDraw paints; undo moves its last entry onto
        // undoneStrokes. Does nothing when no stroke is drawn.
        if (strokes.size() > 0) {
            undoneStrokes.add(strokes.remove(strokes.size() - 1));

            redrawCanvas();
            invalidate();
        }
    }

    /**
     * Draws the last removed stroke again.
     */
    public void redo() {
        // Does nothing when nothing was undone; a newly committed stroke clears this stack, so
        // redo only works right after undo.
        if (undoneStrokes.size() > 0) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));

            redrawCanvas();
            invalidate();
        }
    }

    /**
     * Counts placed objects as well as strokes, so a canvas with only objects still reports
     * history.
     */
    public boolean hasHistory() {
        return !strokes.isEmpty() || !drawnObjects.isEmpty();
    }

    /**
     * True sends touches to brushes; set by setFreeHandDrawMode, and switched on by
     * setBitmap(null).
     */
    private boolean freeHandMode = false;

    public RectF getPicRect() {
        return picRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The old bitmap is recycled before a new one is made. A zero width or height leaves
        // strokeBitmap null, and onDraw then skips it.
        if (strokeBitmap != null) {
            strokeBitmap.recycle();
            strokeBitmap = null;
            System.gc();
        }
        if ((w > 0) && (h > 0)) {
            // ARGB_8888 takes 4 bytes per pixel, e.g. 1080x1920 takes about 8.3 MB.
            strokeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(strokeBitmap);
            redrawCanvas();
            invalidate();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private boolean backgroundTransparent = false;


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (freeHandMode) {
            // getAction is not masked, so pointer-down and pointer-up events of a second finger
            // carry index bits, match no case and fall to default.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (currentBrush != null)
                        currentBrush.handleTouch(event);
                    break;
                case MotionEvent.ACTION_UP:
                    // The finished stroke is committed to the painted list and the in-progress
                    // slot is cleared, so a later MOVE without a DOWN is ignored. A new stroke
                    // ends the redo history.
                    if (currentBrush != null) {
                        strokes.add(currentBrush);
                        undoneStrokes.clear();
                        // The brush is added to the list before it sees the UP event, and that
                        // event still reaches it so it can finish its path.
                        currentBrush.handleTouch(event);
                        currentBrush = null;
                    }
                    break;
                // Each press starts a new brush of the current style. FLOW also takes the flow
                // value; NEON, GLOW, BLUR and SHADOW also take alpha; PATTERN takes alpha and a round cap.
                // All others take only color and size.
                case MotionEvent.ACTION_DOWN:
                    if (brushStyle == BrushStyles.SMOOTH) {
                        currentBrush = new SmoothBrush();
                    } else if (brushStyle == BrushStyles.SKETCH) {
                        currentBrush = new SketchBrush();
                    } else if (brushStyle == BrushStyles.SHADE) {
                        currentBrush = new ShadeBrush();
                    } else if (brushStyle == BrushStyles.RIBBON) {
                        currentBrush = new RibbonBrush();
                    } else if (brushStyle == BrushStyles.SCATTER) {
                        // Scatter and fill brushes are given the view size at the moment of the
                        // press.
                        currentBrush = new ScatterBrush(getWidth(), getHeight());
                    } else if (brushStyle == BrushStyles.FILL) {
                        currentBrush = new FillBrush(getWidth(), getHeight());
                    } else if (brushStyle == BrushStyles.FLOW) {
                        currentBrush = new FlowBrush();
                        currentBrush.setColor(brushColor);

                        currentBrush.setSize(brushSize);
                        currentBrush.setFlow(brushFlow);

                        // FLOW returns here, so the shared setup below is not applied a second
                        // time.
                        currentBrush.handleTouch(event);
                        invalidate();
                        return true;
                    } else if (brushStyle == BrushStyles.PEN) {
                        currentBrush = new PenBrush();
                    } else if (brushStyle == BrushStyles.MARKER) {
                        currentBrush = new MarkerBrush();

                    } else if (brushStyle == BrushStyles.CRAYON) {
                        currentBrush = new CrayonBrush();
                    } else if (brushStyle == BrushStyles.CHALK) {
                        currentBrush = new ChalkBrush();
                    } else if (brushStyle == BrushStyles.SPRAY) {
                        currentBrush = new SprayBrush();

                    } else if (brushStyle == BrushStyles.DOTTED) {
                        currentBrush = new DottedBrush();
                    } else {
                        // these styles also take the alpha value
                        if (brushStyle == BrushStyles.NEON) {
                            currentBrush = new NeonBrush();
                        } else if (brushStyle == BrushStyles.GLOW) {
                            currentBrush = new GlowBrush();
                        } else if (brushStyle == BrushStyles.BLUR) {
                            currentBrush = new BlurBrush();
                        } else if (brushStyle == BrushStyles.SHADOW) {
                            currentBrush = new ShadowBrush();
                        } else {
                            // A style matching no branch here creates no brush, so currentBrush
                            // keeps its earlier value and only a redraw is requested.
                            if (brushStyle == BrushStyles.PATTERN) {
                                currentBrush = new PatternBrush(context);
                                currentBrush.setColor(brushColor);
                                currentBrush.setSize(brushSize);
                                currentBrush.setAlpha(brushAlpha);
                                currentBrush.setStrokeCap(Paint.Cap.ROUND);
                                currentBrush.handleTouch(event);
                            }
                            invalidate();
                            return true;
                        }
                        // Shared setup for NEON, GLOW, BLUR and SHADOW, which all take alpha in
                        // addition to color and size.
                        currentBrush.setColor(brushColor);
                        currentBrush.setSize(brushSize);
                        currentBrush.setAlpha(brushAlpha);
                        currentBrush.handleTouch(event);
                        invalidate();
                        return true;
                    }

                    // Shared setup for the first chain of styles; control then falls to the
                    // invalidate after the switch.
                    currentBrush.setColor(brushColor);

                    currentBrush.setSize(brushSize);
                    currentBrush.handleTouch(event);
                    break;

                default:
                    break;
            }
            invalidate();
            return true;
        }

        // Outside freehand mode the tracker's return value decides whether this view consumes the
        // event.
        return gestureHandler.onTouchEvent(event);
    }

    /**
     * Placed objects in z-order: the last entry is drawn on top and is the first one findTarget
     * tests.
     */
    private ArrayList<Object> drawnObjects = new ArrayList<>();
    private int pathPhase = 0;

    public void removeObject(Object objectPhoto) {
        drawnObjects.remove(objectPhoto);
        invalidate();
    }

    /**
     * Does not invalidate, so the new object appears on the next redraw.
     */
    public void addObject(Object objectPhoto) {
        drawnObjects.add(objectPhoto);
    }

    @Override
    public Object findTarget(PointerSnapshot touchPoint) {
        float currentTouchX = touchPoint.getCenterX();
        float currentTouchY = touchPoint.getCenterY();

        // Walks from the end so the topmost object under the touch wins; entries that are not
        // DrawObjects are skipped.
        for (int index = drawnObjects.size() - 1; index >= 0; index--) {
            Object currentObject = drawnObjects.get(index);

            if (currentObject instanceof DrawObject && ((DrawObject) currentObject).containsPoint(currentTouchX, currentTouchY)) {
                return currentObject;
            }
        }

        return null;
    }

    @Override
    public void onPointersDown(Object target, PointerSnapshot touchPoint) {

        this.touchPoint.copyFrom(touchPoint);
        if (target != null) {
            // Removing then re-adding moves the touched object to the end of the list, raising it
            // above the others.
            drawnObjects.remove(target);
            drawnObjects.add(target);
        }

        invalidate();
    }

    @Override
    public void onDoubleTap(Object target, PointerSnapshot touchPoint) {
        tapListener.onTap(target, touchPoint);
    }

    @Override
    public void setTransform(Object target, BoundsListener transform) {
        if (target instanceof DrawObject) {
            DrawObject obj = (DrawObject) target;
            // Bit 2 of shapeFlags chooses separate x and y scale over one uniform scale, and bit 1
            // enables rotation. The uniform scale is the mean of the two, e.g. scaleX 1.0 and
            // scaleY 2.0 give 1.5.
            transform.set(obj.getCenterX(), obj.getCenterY(), (shapeFlags & 2) == 0, (obj.getScaleX() + obj.getScaleY()) / 2f, (shapeFlags & 2) != 0, obj.getScaleX(), obj.getScaleY(), (shapeFlags & 1) != 0, obj.getAngle());
        }
    }

    @Override
    public boolean updateTransform(Object target, BoundsListener transform, PointerSnapshot touchPoint) {
        boolean handled = false;
        this.touchPoint.copyFrom(touchPoint);
        if (target instanceof DrawObject) {

            DrawObject obj = (DrawObject) target;

            // The object reports whether it took the new transform; the view redraws only when it
            // did.
            handled = obj.setPosition(transform);

        }

        if (handled) {
            invalidate();
        }

        return handled;
    }

    public Bitmap getResultBitmap() {
        // Renders the whole view, background color included, at the view's current size; a view
        // not yet laid out has zero size.
        final Bitmap b = Bitmap.createBitmap(getWidth(),
                getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(b);
        draw(c);
        return b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // With picRect set, strokes and objects outside the picture are hidden; before a picture
        // is set nothing is clipped.
        if (picRect != null)
            canvas.clipRect(picRect);
        // Drawn at 0,0 because the offscreen bitmap matches the view size.
        if (strokeBitmap != null)
            canvas.drawBitmap(strokeBitmap, 0, 0, null);
        // Every committed stroke is replayed on each frame, so drawing cost grows with the stroke
        // count.
        for (Brush stroke : strokes) {
            stroke.draw(canvas);
        }
        if (currentBrush != null) {
            currentBrush.draw(canvas);
        }
        int drawnObjectsSize = drawnObjects.size();
        for (int drawnObjectIndex = 0; drawnObjectIndex < drawnObjectsSize; drawnObjectIndex++) {
            // An exception from one object's draw is swallowed, so the remaining objects still
            // draw.
            try {
                if (drawnObjects.get(drawnObjectIndex) instanceof DrawObject) {
                    DrawObject currentMovableObject = (DrawObject) drawnObjects.get(drawnObjectIndex);

                    currentMovableObject.draw(canvas);
                }
            } catch (Exception ex) {

            }
        }
        canvas.restore();
        super.onDraw(canvas);
    }

    public void setBitmapColor(int color) {
        setBackgroundColor(color);
        // Requires drawCanvas, backgroundBitmap and picRect, so it must follow layout and
        // setBitmap. The color is painted over the offscreen bitmap and the picture is drawn again
        // on top.
        drawCanvas.drawColor(color);
        drawCanvas.drawBitmap(backgroundBitmap, picRect.left,
                picRect.top, null);
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // FIT scaling keeps the picture within the view size; before layout that size is zero.
            backgroundBitmap = BitmapScaler.scale(bitmap, getWidth(), getHeight(), BitmapScaler.ScaleMode.FIT);
        } else {
            backgroundBitmap = Bitmap.createBitmap(
                    getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            // A null bitmap gives a blank view-sized picture and switches freehand drawing on.
            freeHandMode = true;
        }

        // Centres the picture, e.g. a 1080x810 picture in a 1080x1920 view gives left 0, top 555,
        // right 1080, bottom 1365.
        int left = getWidth() / 2 - backgroundBitmap.getWidth() / 2;
        int top = getHeight() / 2 - backgroundBitmap.getHeight() / 2;
        int right = left + backgroundBitmap.getWidth();
        int bottom = top + backgroundBitmap.getHeight();


        picRect = new RectF(left, top, right, bottom);
        transformMatrix = new Matrix();
        transformMatrix.setTranslate(-picRect.left, -picRect.top);

        redrawCanvas();
        invalidate();
    }

    public void setTransparentBackground(Bitmap bitmap) {
        // The bitmap is used at its own size, without scaling, and is then centred the same way as
        // in setBitmap.
        backgroundBitmap = bitmap;

        int left = getWidth() / 2 - backgroundBitmap.getWidth() / 2;
        int top = getHeight() / 2 - backgroundBitmap.getHeight() / 2;
        int right = left + backgroundBitmap.getWidth();
        int bottom = top + backgroundBitmap.getHeight();


        picRect = new RectF(left, top, right, bottom);
        transformMatrix = new Matrix();
        transformMatrix.setTranslate(-picRect.left, -picRect.top);

        redrawCanvas();
        invalidate();
    }

    public void setDrawingObject(Object model) {
        // The model must be a Brush; its settings are recorded for later presses, and it also
        // becomes the stroke in progress, so onDraw paints it until the next press replaces it.
        currentBrush = (Brush) model;
        brushColor = currentBrush.getColor();
        brushSize = currentBrush.getSize();
        brushFlow = currentBrush.getFlow();
        brushAlpha = currentBrush.getAlpha();
        brushStyle = currentBrush.getStyle();
    }

    public void setFreeHandDrawMode(boolean freeHandMode) {
        this.freeHandMode = freeHandMode;
    }

    public void setOnButtonClickListener(ButtonClickListener listener) {
    }

    public void setOnTapListener(TapListener listener) {
        tapListener = listener;
    }

    public interface TapListener {
        /**
         * Called when an object is tapped.
         *
         * @param model      the object that is tapped
         * @param touchPoint the tap location and info
         */
        void onTap(Object model, PointerSnapshot touchPoint);
    }

    public interface ButtonClickListener {
    }

    /**
     * Places either the last object or the object before the first selected (or
     * last) drawable object with its top-left corner at topLeft {left, top}.
     */
    public void placeObject(Context context, boolean lastObject, int[] topLeft) {
        // Without lastObject, the scan stops at the first DrawObject that is selected or is the
        // final entry, and places the entry before it (itself at index 0). E.g. with [A, B, C] and
        // B selected, A is placed; with nothing selected, B is.
        Resources resources = context.getResources();
        int drawnObjectCount = drawnObjects.size();
        Object target = null;
        if (!lastObject) {
            for (int drawnObjectIndex = 0; drawnObjectIndex < drawnObjects.size(); drawnObjectIndex++) {
                if (!(drawnObjects.get(drawnObjectIndex) instanceof DrawObject))
                    continue;
                if (((DrawObject) drawnObjects.get(drawnObjectIndex)).isSelected() || drawnObjects.size() == (drawnObjectIndex + 1)) {
                    target = drawnObjectIndex != 0 ? drawnObjects.get(drawnObjectIndex - 1) : drawnObjects.get(drawnObjectIndex);
                    ((DrawObject) target).placeAt(resources, topLeft);
                    break;
                }
            }
        } else {
            // With lastObject set, only the final entry is placed, and only if it is a DrawObject.
            if (!(drawnObjects.get(drawnObjectCount - 1) instanceof DrawObject))
                return;

            ((DrawObject) drawnObjects.get(drawnObjectCount - 1)).placeAt(resources, topLeft);
        }

    }
}
