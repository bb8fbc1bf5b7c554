/*
 * Builds its MultiTouchTracker with an anonymous TapCallback that turns tracker events into
 * GestureListener calls. The casts to TouchPoint rely on the tracker creating snapshots through
 * the overridden newSnapshot. Tapping is handled in onTap, which runs the two icon checks before
 * selection.
 */
package com.km.draw.photodraw.tatooonphoto.sticker;

import android.view.MotionEvent;

import com.km.draw.photodraw.util.BoundsListener;
import com.km.draw.photodraw.util.MultiTouchTracker;

/**
 * The tattoo editor's name for util.MultiTouchTracker: the same engine, handing its events to a
 * GestureListener. A tap first hit-tests the close and edit icons of the selected sticker, then
 * selects the sticker under it (null: none).
 */
public class GestureHandler extends MultiTouchTracker {

    /**
     * One method for each tracker event, plus two icon hit tests that only onTap calls. Double
     * taps have no method.
     */
    public interface GestureListener {
        Object findImageAt(TouchPoint tp);

        void readTransform(Object image, BoundsListener bounds);

        boolean onTouchMove(Object image, BoundsListener bounds, TouchPoint tp);

        void onStickerTap(Object image, TouchPoint tp);

        void onTouchStart(Object image, TouchPoint tp);

        void onTouchCancel(Object image, TouchPoint tp);

        boolean notifyCloseIconHits(TouchPoint tp);

        boolean notifyEditIconHits(TouchPoint tp);
    }

    /**
     * Gives the tattoo editor getX and getY as the centre of the pointers down.
     */
    public static class TouchPoint extends PointerSnapshot {
        public float getX() {
            return getCenterX();
        }

        public float getY() {
            return getCenterY();
        }

        /**
         * Copies the other point's state into this one through the tracker's copyFrom.
         */
        public void update(TouchPoint p) {
            copyFrom(p);
        }
    }

    public GestureHandler(final GestureListener listener) {
        super(new TapCallback() {
            public Object findTarget(PointerSnapshot s) {
                return listener.findImageAt((TouchPoint) s);
            }

            public void setTransform(Object image, BoundsListener bounds) {
                listener.readTransform(image, bounds);
            }

            // The listener's boolean result goes back to the tracker unchanged.
            public boolean updateTransform(Object image, BoundsListener bounds, PointerSnapshot s) {
                return listener.onTouchMove(image, bounds, (TouchPoint) s);
            }

            public void onPointersDown(Object image, PointerSnapshot s) {
                listener.onTouchStart(image, (TouchPoint) s);
            }

            // Empty on purpose, so a double tap does nothing in the tattoo editor.
            public void onDoubleTap(Object image, PointerSnapshot s) {
            }

            public void onTap(Object image, PointerSnapshot s) {
                // Both icon checks run on every tap, close first and then edit, and onStickerTap
                // follows whatever they return.
                listener.notifyCloseIconHits((TouchPoint) s);
                listener.notifyEditIconHits((TouchPoint) s);
                listener.onStickerTap(image, (TouchPoint) s);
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
    public boolean onTouch(MotionEvent event) {
        return onTouchEvent(event);
    }
}
