/*
 * Feeds MultiTouchTracker hand-built MotionEvents under Robolectric and checks what it reports for
 * a two-finger pinch. The callback gives the same target for every snapshot, fills the
 * BoundsListener with fixed values in setTransform, and logs the listener's x, y and scale on each
 * updateTransform. Only the last logged entry is checked, after a down, a second pointer down and
 * one move.
 */
package com.km.draw.photodraw.util;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchTrackerTest {
    private final Object target = new Object();

    /**
     * Makes an event with one pointer per (x, y) pair, with ids 0, 1, ... in order and pressure 1;
     * the integer halving drops an odd trailing value. Down time is 0 for every event.
     */
    public static MotionEvent event(long t, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        return MotionEvent.obtain(0, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingersMoveAndScaleTheTarget() {
        final List<float[]> updates = new ArrayList<>();
        MultiTouchTracker tracker = new MultiTouchTracker(new MultiTouchTracker.TouchCallback() {
            public Object findTarget(MultiTouchTracker.PointerSnapshot s) {
                return target;
            }

            public void setTransform(Object t, BoundsListener b) {
                b.set(100, 100, true, 1, false, 1, 1, true, 0);
            }

            public boolean updateTransform(Object t, BoundsListener b, MultiTouchTracker.PointerSnapshot s) {
                updates.add(new float[] {b.getX(), b.getY(), b.getScale()});
                return true;
            }

            public void onPointersDown(Object t, MultiTouchTracker.PointerSnapshot s) {
            }

            public void onDoubleTap(Object t, MultiTouchTracker.PointerSnapshot s) {
            }
        });
        tracker.onTouchEvent(event(0, MotionEvent.ACTION_DOWN, 50, 100));
        // Pointer index 1, shifted into the index bits of the action, marks the second pointer at
        // (150, 100) as the one going down; the event still lists both pointers.
        tracker.onTouchEvent(event(10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 150, 100));
        // Centre 100 -> 110, span 100 -> 140.
        tracker.onTouchEvent(event(40, MotionEvent.ACTION_MOVE, 40, 100, 180, 100));

        float[] last = updates.get(updates.size() - 1);
        // x should follow the new centre, (40 + 180) / 2 = 110.
        assertEquals(110, last[0], 0.01);
        // Both fingers stay on y = 100, so y stays 100.
        assertEquals(100, last[1], 0.01);
        // 1.4 is the span ratio (180 - 40) / (150 - 50) = 140 / 100.
        assertEquals(1.4, last[2], 0.01);
    }
}
