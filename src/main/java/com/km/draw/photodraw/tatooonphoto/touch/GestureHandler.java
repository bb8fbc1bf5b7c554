/*
 * Adapts the multi-touch tracker to sticker editing. The constructor gives the superclass a
 * callback object that forwards target lookup, press, transform reads and updates, and taps to a
 * GestureListener. newSnapshot makes the tracker build TouchPoint snapshots, which is what lets
 * each forwarded snapshot be cast to TouchPoint.
 */
package com.km.draw.photodraw.tatooonphoto.touch;

import com.km.draw.photodraw.util.BoundsListener;
import com.km.draw.photodraw.util.MultiTouchTracker;

/**
 * The emoji editor's name for util.MultiTouchTracker: the same engine, handing its events to a
 * GestureListener. onStickerTap comes only with a tap, not at the start of a drag.
 */
public class GestureHandler extends MultiTouchTracker {

    /**
     * Items are typed Object, so the listener picks its own sticker type and must cast it back.
     */
    public interface GestureListener {
        boolean onCanvasPress(TouchPoint point);

        boolean onCanvasRelease(TouchPoint point);

        void onStickerTap(Object item, TouchPoint point);

        Object findStickerAt(TouchPoint point);

        void onStickerPress(Object item, TouchPoint point);

        void readStickerTransform(Object item, BoundsListener b);

        boolean onStickerTransform(Object item, BoundsListener b, TouchPoint point);

        void onStickerRelease(Object item, TouchPoint point);
    }

    /**
     * Gives the snapshot's centre the x/y names the listener works with.
     */
    public static class TouchPoint extends PointerSnapshot {
        public float getX() {
            return getCenterX();
        }

        public float getY() {
            return getCenterY();
        }

        public void set(TouchPoint p) {
            copyFrom(p);
        }
    }

    public GestureHandler(final GestureListener listener) {
        super(new TapCallback() {
            public Object findTarget(PointerSnapshot s) {
                return listener.findStickerAt((TouchPoint) s);
            }

            public void setTransform(Object item, BoundsListener b) {
                listener.readStickerTransform(item, b);
            }

            public boolean updateTransform(Object item, BoundsListener b, PointerSnapshot s) {
                return listener.onStickerTransform(item, b, (TouchPoint) s);
            }

            public void onPointersDown(Object item, PointerSnapshot s) {
                listener.onStickerPress(item, (TouchPoint) s);
            }

            // Double taps stop here, so a GestureListener never hears of them.
            public void onDoubleTap(Object item, PointerSnapshot s) {
            }

            public void onTap(Object item, PointerSnapshot s) {
                listener.onStickerTap(item, (TouchPoint) s);
            }
        });
    }

    /**
     * Every snapshot has to be a TouchPoint, or the casts in the forwarding callbacks above throw
     * ClassCastException.
     */
    @Override
    protected PointerSnapshot newSnapshot() {
        return new TouchPoint();
    }
}
