/*
 * Builds its MultiTouchTracker with an anonymous TapCallback that forwards each tracker event to
 * the ItemTouchCallback. Along the way it casts the snapshot to TouchPoint. The casts rely on the
 * tracker creating its snapshots through newSnapshot, which is overridden here to return
 * TouchPoint.
 */
package com.km.draw.photodraw.curvytext.font;

import android.view.MotionEvent;

import com.km.draw.photodraw.util.BoundsListener;
import com.km.draw.photodraw.util.MultiTouchTracker;

/**
 * The text editor's name for util.MultiTouchTracker: the same engine, handing its events to an
 * ItemTouchCallback. A tap reaches handleTap whether or not it hits an item.
 */
public class GestureHandler extends MultiTouchTracker {

    /**
     * Each method gets one TapCallback event. Double taps have no method here and are dropped.
     */
    public interface ItemTouchCallback {
        Object findItemAt(TouchPoint point);

        void fillItemTransform(Object item, BoundsListener info);

        boolean moveItem(Object item, BoundsListener info, TouchPoint point);

        void bringToFront(Object item, TouchPoint point);

        void handleTap(Object item, TouchPoint point);

        void onItemRelease(Object item, TouchPoint point);
    }

    /**
     * Exposes the tracker's snapshot fields under the text editor's names. getX and getY give the
     * centre of all pointers down.
     */
    public static class TouchPoint extends PointerSnapshot {
        public boolean isActive() {
            return isDown();
        }

        public float getX() {
            return getCenterX();
        }

        public float getY() {
            return getCenterY();
        }

        /**
         * Returns the snapshot's own array, not a copy, so a caller that writes into it changes
         * the snapshot.
         */
        public float[] getXs() {
            return xs;
        }

        public float[] getYs() {
            return ys;
        }

        /** The pressure of each pointer, which the tracker reads in place of a touch size. */
        public float[] getPressures() {
            return pressures;
        }

        public int getCount() {
            return pointerCount;
        }
    }

    public GestureHandler(final ItemTouchCallback callback) {
        super(new TapCallback() {
            public Object findTarget(PointerSnapshot s) {
                // The item found here is the one the tracker passes back to the later transform
                // and tap calls.
                return callback.findItemAt((TouchPoint) s);
            }

            public void setTransform(Object item, BoundsListener info) {
                callback.fillItemTransform(item, info);
            }

            // The callback's boolean result goes back to the tracker unchanged.
            public boolean updateTransform(Object item, BoundsListener info, PointerSnapshot s) {
                return callback.moveItem(item, info, (TouchPoint) s);
            }

            public void onPointersDown(Object item, PointerSnapshot s) {
                callback.bringToFront(item, (TouchPoint) s);
            }

            // Empty on purpose, so a double tap does nothing in the text editor.
            public void onDoubleTap(Object item, PointerSnapshot s) {
            }

            public void onTap(Object item, PointerSnapshot s) {
                callback.handleTap(item, (TouchPoint) s);
            }
        });
    }

    @Override
    protected PointerSnapshot newSnapshot() {
        return new TouchPoint();
    }

    /**
     * Forwards the event and returns the tracker's own result.
     */
    public boolean handleEvent(MotionEvent event) {
        return onTouchEvent(event);
    }
}
