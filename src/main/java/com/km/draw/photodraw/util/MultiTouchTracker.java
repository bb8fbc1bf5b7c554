/*
 * Turns touch events into drag, pinch-scale and rotation updates for one target object, which a
 * TouchCallback picks and moves. For each historical sample and then the current one, onTouchEvent
 * reads pointer positions and pressures into shared static arrays (through reflected MotionEvent
 * methods). It then swaps the two PointerSnapshot instances, fills the new current one, and passes
 * the event to a GestureDetector for taps and to handleGesture. handleGesture is a three-state
 * machine: idle, one pointer, several pointers. rebase records how the target's transform relates
 * to the pointers, and dispatchTransform applies that relation to later pointer positions and
 * reports the new transform. Center, span and angle come only from the first two pointers.
 */
package com.km.draw.photodraw.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.lang.reflect.Method;

public class MultiTouchTracker {
    /**
     * Sizes the shared scratch arrays and each snapshot's arrays. The reflective path in
     * onTouchEvent reads at most this many pointers per sample.
     */
    private static final int POINTERS_MAX = 20;

    /**
     * These are looked up once in the static block. If any lookup fails, multiTouchSupported is
     * false and onTouchEvent uses only the single-pointer MotionEvent getters.
     */
    private static Method pointerCountMethod;
    private static Method pointerIdMethod;
    private static Method pressureMethod;
    private static Method historicalXMethod;
    private static Method historicalYMethod;
    private static Method historicalPressureMethod;
    private static Method xMethod;
    private static Method yMethod;
    // Fallbacks used when the MotionEvent fields can't be read reflectively
    private static int actionPointerUp = MotionEvent.ACTION_POINTER_UP;
    private static int actionPointerIndexShift = MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    public static final boolean multiTouchSupported;

    static {
        // Starts as true and turns false if any one of the eight lookups throws.
        boolean has = true;

        try {
            pointerCountMethod = MotionEvent.class.getMethod("getPointerCount");
            pointerIdMethod = MotionEvent.class.getMethod("getPointerId", int.class);
            pressureMethod = MotionEvent.class.getMethod("getPressure", int.class);
            historicalXMethod = MotionEvent.class.getMethod("getHistoricalX", int.class, int.class);
            historicalYMethod = MotionEvent.class.getMethod("getHistoricalY", int.class, int.class);
            historicalPressureMethod = MotionEvent.class.getMethod("getHistoricalPressure", int.class, int.class);
            xMethod = MotionEvent.class.getMethod("getX", int.class);
            yMethod = MotionEvent.class.getMethod("getY", int.class);
        } catch (Exception e) {
            has = false;
        }

        multiTouchSupported = has;
        if (multiTouchSupported) {
            try {
                // Reads the constants at run time. On failure the compile-time values assigned
                // above are kept.
                actionPointerUp = MotionEvent.class.getField("ACTION_POINTER_UP").getInt(null);
                actionPointerIndexShift = MotionEvent.class.getField("ACTION_POINTER_INDEX_SHIFT").getInt(null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Because these arrays are static, every tracker writes into the same arrays. Each pass of
     * onTouchEvent's loop fills them and copies them into a snapshot before the next pass writes
     * them again.
     */
    private static final float[] xs = new float[POINTERS_MAX];
    private static final float[] ys = new float[POINTERS_MAX];

    private static final float[] pressures = new float[POINTERS_MAX];
    private static final int[] pointerIds = new int[POINTERS_MAX];

    private boolean multiTouchEnabled;

    /**
     * The two snapshots are swapped on each sample instead of being allocated anew.
     * previousSnapshot holds the sample before the current one and is used for the jump check in
     * state 2.
     */
    private PointerSnapshot currentSnapshot;
    private PointerSnapshot previousSnapshot;

    /**
     * setTransform fills this with the target's current state, and dispatchTransform fills it with
     * the computed one. Its updateScale, updateScaleXY and updateAngle flags decide which
     * quantities follow the pointers.
     */
    private BoundsListener transform = new BoundsListener();

    /**
     * Null while idle. It is set when pointers go down on a hit target and cleared when they are
     * all released.
     */
    private Object target = null;

    /**
     * Pointer center, spans and angle as measured by updateFocusAndSpan at the latest rebase or
     * dispatch.
     */
    private float focusX;
    private float focusY;
    private float baseSpan;
    private float baseSpanX;
    private float baseSpanY;
    private float baseAngle;

    /**
     * The relation recorded by rebase. It holds the pointer center's offset from the target center
     * divided by the target scale, each target scale divided by the matching pointer span, and the
     * target angle minus the pointer angle.
     */
    private float focusOffsetX;
    private float focusOffsetY;
    private float scaleRatio;
    private float scaleRatioX;
    private float scaleRatioY;
    private float rotationDelta;

    /**
     * A transform is dispatched only once a sample's time reaches nextSampleTime; earlier samples
     * only rebase. After a change in pointer count or a jump, nextSampleTime is set 20 ms ahead.
     */
    private long lastEventTime;
    private long nextSampleTime;

    TouchCallback listener;

    /**
     * 0 means idle, 1 means a target is held, 2 means several pointers are down. State 1 is
     * entered even if two pointers land together, and the next sample then moves it to 2.
     */
    private int gestureState = 0;

    /**
     * A double tap reports, through onDoubleTap, whatever target lies under the current pointers,
     * which may be null.
     */
    final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // This writes the same target field that handleGesture uses, including during a
            // gesture.
            target = listener.findTarget(MultiTouchTracker.this.currentSnapshot);
            listener.onDoubleTap(target, MultiTouchTracker.this.currentSnapshot);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        // A single tap reports the target under the pointer, or null, to a TapCallback.
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (listener instanceof TapCallback) {
                ((TapCallback) listener).onTap(listener.findTarget(currentSnapshot), currentSnapshot);
            }
            return true;
        }

    };
    final GestureDetector gestureDetector = new GestureDetector(gestureListener);

    public interface TouchCallback {
        /**
         * Finds a target under the specified pointer snapshot.
         *
         * @param snapshot The pointer snapshot to find a target under
         * @return An object that represents the hit target or null if there is no target under the given snapshot
         */
        Object findTarget(PointerSnapshot snapshot);

        /**
         * Fills the given transform with the current position, scale and angle of the target.
         *
         * @param target    The hit target.
         * @param transform The transform to fill
         */
        void setTransform(Object target, BoundsListener transform);

        /**
         * Called when a new transform has been calculated for the target.
         */
        boolean updateTransform(Object target, BoundsListener transform, PointerSnapshot snapshot);

        /**
         * Called when a pointer goes down on a target, and with a null target once the pointers are released.
         *
         * @param target   The target under the snapshot, or null.
         * @param snapshot The snapshot with pointer information.
         */
        void onPointersDown(Object target, PointerSnapshot snapshot);

        /**
         * Called on a double tap with the target found under the snapshot.
         *
         * @param target   The target under the snapshot.
         * @param snapshot The snapshot with pointer information.
         */
        void onDoubleTap(Object target, PointerSnapshot snapshot);
    }

    /**
     * A TouchCallback that also hears single taps.
     */
    public interface TapCallback extends TouchCallback {
        void onTap(Object target, PointerSnapshot snapshot);
    }

    /**
     * Both snapshots are created through newSnapshot, so a subclass's snapshot type is used from
     * the first event.
     */
    public MultiTouchTracker(TouchCallback listener, boolean multiTouchEnabled) {
        currentSnapshot = newSnapshot();
        previousSnapshot = newSnapshot();
        this.multiTouchEnabled = multiTouchEnabled;
        this.listener = listener;
    }

    public MultiTouchTracker(TouchCallback listener) {
        this(listener, true);
    }

    /**
     * The snapshots handed to the callback are made here, so a subclass can hand out its own kind.
     */
    protected PointerSnapshot newSnapshot() {
        return new PointerSnapshot();
    }

    /**
     * Spans are floored at 21.3 and 30 so the ratios in rebase never divide by zero. When
     * a scale kind is off, its span is just the floor, so the ratio gives back the unchanged
     * scale. The angle is 0 when angle updates are off.
     */
    private void updateFocusAndSpan() {
        focusX = currentSnapshot.getCenterX();
        focusY = currentSnapshot.getCenterY();
        // Example: two pointers 10 px apart give a span of 10, so baseSpan becomes 21.3. A target
        // scale of 2 is then stored by rebase as a ratio of about 0.094, and dispatch gives back 2
        // for as long as the fingers stay within 21.3 px of each other.
        baseSpan = Math.max(21.3f, !transform.updateScale ? 0 : currentSnapshot.getSpan());
        baseSpanX = Math.max(30.0f, !transform.updateScaleXY ? 0 : currentSnapshot.getSpanX());
        baseSpanY = Math.max(30.0f, !transform.updateScaleXY ? 0 : currentSnapshot.getSpanY());
        baseAngle = transform.updateAngle ? currentSnapshot.getAngle() : 0;
    }

    /**
     * Called whenever the pointer set changes or a sample falls before nextSampleTime. It records
     * the relation between target and pointers, so the next dispatch moves the target only by the
     * pointer motion made after this point.
     */
    private void rebase() {
        // setTransform must fill the center, the scales, the angle and the update flags, because
        // all of them are read below.
        if (target == null) return;
        listener.setTransform(target, transform);

        float factor = !transform.updateScale || transform.scale == 0 ? 1 : transform.scale;
        factor = 1 / factor;

        updateFocusAndSpan();

        // Example: target center (100,100), scale 2, pointer center (140,120). The factor is 0.5
        // and the offset is (20,10). With the scale unchanged, a dispatch at pointer center
        // (240,220) puts the target at (200,200), the same 100 px move the pointers made.
        focusOffsetX = (focusX - transform.centerX) * factor;
        focusOffsetY = (focusY - transform.centerY) * factor;

        // Example: with a pointer span of 100 and a target scale of 2, the ratio is 0.02.
        // Spreading the fingers to a span of 150 makes dispatchTransform return a scale of 3.
        scaleRatio = transform.scale / baseSpan;
        scaleRatioX = transform.scaleX / baseSpanX;
        scaleRatioY = transform.scaleY / baseSpanY;

        rotationDelta = transform.angle - baseAngle;
    }

    private void handleGesture(MotionEvent event) {
        switch (gestureState) {
            case 0:
                // A press that hits no target leaves the state idle and does not call
                // onPointersDown.
                if (currentSnapshot.isDown()) {
                    this.target = listener.findTarget(currentSnapshot);
                    if (this.target != null) {
                        gestureState = 1;
                        listener.onPointersDown(target, currentSnapshot);

                        rebase();
                        // Setting both times to this sample's time makes the next state-1 sample
                        // satisfy eventTime >= nextSampleTime, so it dispatches at once.
                        lastEventTime = nextSampleTime = currentSnapshot.getEventTime();
                    }
                }

                break;
            case 1:
                event.getPointerCount();
                if (currentSnapshot.isDown()) {
                    // When a second pointer arrives, the relation is re-recorded against the
                    // two-pointer center and span so the target does not jump. Dispatch then waits
                    // 20 ms.
                    if (currentSnapshot.isMultiPointer()) {
                        gestureState = 2;
                        rebase();
                        lastEventTime = currentSnapshot.getEventTime();
                        nextSampleTime = lastEventTime + 20;

                        return;
                    }

                    // Samples before nextSampleTime keep the relation current without moving the
                    // target.
                    if (currentSnapshot.getEventTime() >= nextSampleTime) {
                        dispatchTransform();
                    } else {
                        rebase();
                    }

                } else {
                    // When every pointer is released, the state returns to idle and the callback
                    // gets onPointersDown with a null target.
                    gestureState = 0;
                    listener.onPointersDown(target = null, currentSnapshot);
                }
                break;
            case 2:
                // When the count drops back to one pointer, the state returns to 1 and rebases on
                // that pointer alone. When all pointers are released, the state returns to idle.
                if (!currentSnapshot.isMultiPointer() || !currentSnapshot.isDown()) {
                    if (!currentSnapshot.isDown()) {
                        gestureState = 0;
                        listener.onPointersDown(target = null, currentSnapshot);
                    } else {
                        gestureState = 1;
                        rebase();
                        lastEventTime = currentSnapshot.getEventTime();
                        nextSampleTime = lastEventTime + 20;
                    }

                    return;
                }

                // A large jump between samples restarts the gesture from the current pointers
                if (Math.abs(currentSnapshot.getCenterX() - previousSnapshot.getCenterX()) > 30 ||
                        Math.abs(currentSnapshot.getCenterY() - previousSnapshot.getCenterY()) > 30 ||
                        (Math.abs(currentSnapshot.getSpanX() - previousSnapshot.getSpanX()) * 0.5f) > 40 ||
                        (Math.abs(currentSnapshot.getSpanY() - previousSnapshot.getSpanY()) * 0.5f) > 40) {

                    rebase();
                    lastEventTime = currentSnapshot.getEventTime();
                    nextSampleTime = lastEventTime + 20;
                    return;
                }

                if (currentSnapshot.eventTime >= nextSampleTime) {
                    dispatchTransform();
                } else {
                    rebase();
                }

                break;
        }
    }

    /**
     * Maps the current pointers through the relation recorded by rebase and hands the
     * result to the callback. The focus factor uses the scale currently in transform, from the
     * last rebase or dispatch.
     */
    private void dispatchTransform() {
        if (target == null) {
            return;
        }

        float factor = !transform.updateScale || transform.scale == 0 ? 1 : transform.scale;
        updateFocusAndSpan();

        // The offset stored by rebase is multiplied by the current scale. Example: an offset of
        // (20,10) with transform.scale at 3 subtracts (60,30), so the spot under the fingers stays
        // fixed on the scaled target.
        float newFocusX = focusX - focusOffsetX * factor;
        float newFocusY = focusY - focusOffsetY * factor;

        float newScaleFactor = scaleRatio * baseSpan;
        float newScaleFactorX = scaleRatioX * baseSpanX;
        float newScaleFactorY = scaleRatioY * baseSpanY;

        float newRotationAngle = rotationDelta + baseAngle;
        // The boolean returned by updateTransform is not read.
        transform.set(newFocusX, newFocusY, newScaleFactor, newScaleFactorX, newScaleFactorY, newRotationAngle);

        listener.updateTransform(target, transform, currentSnapshot);
    }

    /**
     * Returns true once every sample has been processed. If a reflective call or any callback
     * throws, the exception is printed and false is returned.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount;

        try {
            if (multiTouchSupported) {
                pointerCount = ((Integer) pointerCountMethod.invoke(event)).intValue();
            } else {
                pointerCount = 1;
            }

            int action = event.getAction();
            int historySize = event.getHistorySize() / pointerCount;
            boolean historical = false;

            // Passes with i below historySize read batched historical samples and treat them as
            // moves. The last pass reads the event's current values with its real action.
            for (int i = 0; i <= historySize; i++) {
                historical = i < historySize;
                int p;

                // With a single pointer, or without reflective support, only the plain getters for
                // pointer 0 are used.
                if (multiTouchSupported && pointerCount != 1) {
                    int count = Math.min(pointerCount, POINTERS_MAX);

                    for (p = 0; p < count; p++) {
                        pointerIds[p] = ((Integer) pointerIdMethod.invoke(event, p)).intValue();

                        if (historical) {
                            xs[p] = ((Float) historicalXMethod.invoke(event, new Object[] { Integer.valueOf(p), Integer.valueOf(i) })).floatValue();
                            ys[p] = ((Float) historicalYMethod.invoke(event, new Object[] { Integer.valueOf(p), Integer.valueOf(i) })).floatValue();
                            pressures[p] = ((Float) historicalPressureMethod.invoke(event, new Object[] { Integer.valueOf(p), Integer.valueOf(i) })).floatValue();
                        } else {
                            xs[p] = ((Float) xMethod.invoke(event, new Object[] { Integer.valueOf(p) })).floatValue();
                            ys[p] = ((Float) yMethod.invoke(event, new Object[] { Integer.valueOf(p) })).floatValue();
                            pressures[p] = ((Float) pressureMethod.invoke(event, new Object[] { Integer.valueOf(p) })).floatValue();
                        }
                    }
                } else {
                    if (historical) {
                        xs[0] = event.getHistoricalX(i);
                        ys[0] = event.getHistoricalY(i);
                        pressures[0] = event.getHistoricalPressure(i);
                    } else {
                        xs[0] = event.getX();
                        ys[0] = event.getY();
                        pressures[0] = event.getPressure();
                    }
                }

                if (historical) {
                    action = MotionEvent.ACTION_MOVE;
                }

                // p is reused here as a mask for the low bits below the pointer index. With a
                // shift of 8 the mask is 0xFF, so a pointer-up for index 1 (0x106) masks to 6,
                // which is ACTION_POINTER_UP, and down becomes false.
                p = (1 << actionPointerIndexShift) - 1;
                // down is false on ACTION_UP, on any pointer-up and on cancel. Historical samples
                // always count as down.
                boolean down = historical || (action != MotionEvent.ACTION_UP && (action & p) != actionPointerUp && action != MotionEvent.ACTION_CANCEL);
                long eventTime = historical ? event.getHistoricalEventTime(i) : event.getEventTime();
                // The old current snapshot becomes previous, and the old previous one is reused as
                // the buffer for the new current snapshot.
                PointerSnapshot swap = previousSnapshot;

                previousSnapshot = currentSnapshot;
                currentSnapshot = swap;
                currentSnapshot.populate(pointerCount, xs, ys, pressures, pointerIds, action, down, eventTime);

                gestureDetector.onTouchEvent(event);
                handleGesture(event);
            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Holds one sample. Center and per-axis spans are computed when the snapshot is filled. Span
     * length, squared span and angle are computed on first request and cached until the next
     * populate.
     */
    public static class PointerSnapshot {
        protected float[] xs = new float[POINTERS_MAX];
        protected float[] ys = new float[POINTERS_MAX];
        protected float[] pressures = new float[POINTERS_MAX];
        private int[] pointerIds = new int[POINTERS_MAX];
        protected int pointerCount;

        private float centerX;
        private float centerY;
        private float centerPressure;

        private float spanX;
        private float spanY;
        private float spanLength;
        private float spanSquaredCache;
        private float angleCache;

        private boolean down;
        private int action;
        private boolean multiPointer;
        private boolean spanCached;
        private boolean spanSquaredCached;
        private boolean angleCached;
        private long eventTime;

        // Integer square root of a fixed-point value
        private int isqrt(int val) {
            // Bit-by-bit square root that yields a 16-bit root. getSpan passes the squared span
            // times 256 and divides the result by 16, which gives a resolution of one sixteenth of
            // a pixel.
            int temp;
            int root = 0;
            int bit = 0x8000;
            int shift = 15;
            do {
                if (val >= (temp = ((root << 1) + bit) << shift--)) {
                    root += bit;
                    val -= temp;
                }
            } while ((bit >>= 1) > 0);

            return root;
        }

        /**
         * Copies the first pointerCount entries. Center and span use only pointers 0 and 1, and
         * the lazy caches are cleared so getSpan and getAngle recompute.
         */
        private void populate(int pointerCount, float xs[], float ys[], float pressures[], int pointerIds[], int action, boolean down, long eventTime) {
            this.eventTime = eventTime;
            this.action = action;
            this.pointerCount = pointerCount;

            for (int i = 0; i < pointerCount; i++) {
                this.xs[i] = xs[i];
                this.ys[i] = ys[i];
                this.pressures[i] = pressures[i];
                this.pointerIds[i] = pointerIds[i];
            }

            this.down = down;
            multiPointer = pointerCount >= 2;

            if (multiPointer) {
                centerX = (xs[0] + xs[1]) * 0.5f;
                centerY = (ys[0] + ys[1]) * 0.5f;
                centerPressure = (pressures[0] + pressures[1]) * 0.5f;

                spanX = Math.abs(xs[1] - xs[0]);
                spanY = Math.abs(ys[1] - ys[0]);

            } else {
                centerX = xs[0];
                centerY = ys[0];
                centerPressure = pressures[0];

                spanX = spanY = 0;
            }

            spanCached = spanSquaredCached = angleCached = false;
        }

        /**
         * The cache flags are copied along with the cached values, so the copy answers getSpan and
         * getAngle without recomputing.
         */
        public void copyFrom(PointerSnapshot p) {
            pointerCount = p.pointerCount;

            for (int i = 0; i < pointerCount; i++) {
                xs[i] = p.xs[i];
                ys[i] = p.ys[i];
                pressures[i] = p.pressures[i];
                pointerIds[i] = p.pointerIds[i];
            }

            centerX = p.centerX;
            centerY = p.centerY;
            centerPressure = p.centerPressure;

            spanX = p.spanX;
            spanY = p.spanY;
            spanLength = p.spanLength;
            spanSquaredCache = p.spanSquaredCache;
            angleCache = p.angleCache;

            down = p.down;
            action = p.action;
            multiPointer = p.multiPointer;
            spanCached = p.spanCached;
            spanSquaredCached = p.spanSquaredCached;
            angleCached = p.angleCached;
            eventTime = p.eventTime;
        }

        public boolean isMultiPointer() {
            return multiPointer;
        }

        public float getSpanX() {
            return multiPointer ? spanX : 0;
        }

        public float getSpanY() {
            return multiPointer ? spanY : 0;
        }

        public float getSpanSquared() {
            if (!spanSquaredCached) {
                if (multiPointer) {
                    spanSquaredCache = spanX * spanX + spanY * spanY;
                } else {
                    spanSquaredCache = 0;
                }

                spanSquaredCached = true;
            }

            return spanSquaredCache;
        }

        public float getSpan() {
            if (!spanCached) {
                if (multiPointer) {
                    float s = getSpanSquared();

                    // Example: a squared span of 25 becomes 6400, isqrt returns 80, and 80 / 16 =
                    // 5.0. The two checks below keep the length from falling under either axis
                    // span after rounding.
                    spanLength = s == 0 ? 0 : isqrt((int) (s * 256)) / 16.0f;
                    if (spanLength < spanX) spanLength = spanX;
                    if (spanLength < spanY) spanLength = spanY;

                } else {
                    spanLength = 0;
                }

                spanCached = true;
            }

            return spanLength;
        }

        public float getAngle() {
            if (!angleCached) {
                if (!multiPointer) {
                    angleCache = 0;
                } else {
                    // Angle in radians of the line from pointer 0 to pointer 1, in -π..π. atan2
                    // takes the y difference first.
                    double dy = ys[1] - ys[0];
                    double dx = xs[1] - xs[0];

                    angleCache = (float) Math.atan2(dy, dx);
                }

                angleCached = true;
            }

            return angleCache;
        }

        public float getCenterX() {
            return centerX;
        }

        public float getCenterY() {
            return centerY;
        }

        public boolean isDown() {
            return down;
        }

        public long getEventTime() {
            return eventTime;
        }
    }

}
