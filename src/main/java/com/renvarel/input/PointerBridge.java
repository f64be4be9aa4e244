package com.renvarel.input;

import android.app.Activity;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Collects mouse pointer events from the game's view into a float buffer.
 *
 * Each event is stored as normalized x, normalized y, button state and
 * vertical scroll amount. The collected values are fetched via {@link #drain()}.
 */
public final class PointerBridge {
    private static final String TAG = "Renvarel";

    private static final int MAX_EVENTS = 256;
    private static final int STRIDE = 4; // normalized x, y, button state, scroll

    private static float[] buffer = new float[STRIDE * 32]; // grows up to MAX_EVENTS events
    private static int count; // floats used
    private static final float[] EMPTY = new float[0];

    private PointerBridge() {}

    /**
     * Attach pointer listeners to the game's view on the UI thread.
     */
    public static void install(Activity activity) {
        activity.runOnUiThread(
                () -> {
                    View target = findGameView(activity);
                    if (target == null) {
                        Log.w(TAG, "pointer bridge: no game view found, mouse left to Unity");
                        return;
                    }
                    // offer serves all three listeners. A mouse event it returns true for is
                    // consumed and skips the view's own handlers.
                    target.setOnGenericMotionListener(PointerBridge::offer);
                    target.setOnTouchListener(PointerBridge::offer);
                    target.setOnHoverListener(PointerBridge::offer);
                    Log.i(TAG, "pointer bridge installed on " + target.getClass().getName());
                });
    }

    /** Locate the view that receives the player's motion events. */
    private static View findGameView(Activity activity) {
        // Read an "mSurfaceView" field from the activity's class hierarchy.
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("mSurfaceView");
                f.setAccessible(true);
                Object v = f.get(activity);
                // A field holding null or a non-View also keeps climbing the superclass chain.
                if (v instanceof View) return (View) v;
            } catch (NoSuchFieldException ignored) {
                // keep climbing the superclass chain
            } catch (IllegalAccessException e) {
                // An access failure ends the walk and falls back to the SurfaceView search.
                break;
            }
        }
        // Fallback: first SurfaceView in the content tree.
        return findSurfaceView(activity.findViewById(android.R.id.content));
    }

    /**
     * Depth-first search in child order. It returns null for a null view or a tree with no
     * SurfaceView.
     */
    private static View findSurfaceView(View v) {
        if (v instanceof SurfaceView) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findSurfaceView(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Records mouse events as normalized x, y, button state and vertical scroll. */
    private static boolean offer(View v, MotionEvent e) {
        // Returning false leaves non-mouse events, such as touch, to the view's normal handling.
        if (!e.isFromSource(InputDevice.SOURCE_MOUSE)) return false;
        int w = v.getWidth(), h = v.getHeight();
        // A zero size would make the division below give infinity or NaN, so such events are
        // passed on.
        if (w == 0 || h == 0) return false;
        // Vertical scroll amount, only for ACTION_SCROLL events
        float scroll = e.getActionMasked() == MotionEvent.ACTION_SCROLL
                ? e.getAxisValue(MotionEvent.AXIS_VSCROLL) : 0.0F;
        // offer and drain hold the same class lock, so buffer and count always change together.
        synchronized (PointerBridge.class) {
            // Capacity doubles from 32 events: 128 floats, then 256, 512 and 1024. 1024 is exactly
            // STRIDE * MAX_EVENTS, so growth never overshoots the cap.
            if (count + STRIDE > buffer.length) {
                if (buffer.length < STRIDE * MAX_EVENTS) {
                    buffer = Arrays.copyOf(buffer, buffer.length * 2);
                } else {
                    // Buffer full: overwrite the most recent event
                    count -= STRIDE;
                }
            }
            // This is 0..1 inside the view. Drags leaving the view can fall outside that range.
            buffer[count++] = e.getX() / w;
            buffer[count++] = e.getY() / h;
            buffer[count++] = e.getButtonState();
            buffer[count++] = scroll;
        }
        return true;
    }

    /** Returns the accumulated values and resets the buffer. */
    public static float[] drain() {
        float[] out;
        synchronized (PointerBridge.class) {
            // The shared EMPTY array is returned here, so callers must not write into the result.
            if (count == 0) return EMPTY;
            out = Arrays.copyOf(buffer, count);
            count = 0;
        }
        return out;
    }
}
