package app.ui;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import app.geometry.MultitouchEvent;
import app.geometry.PointerTouch;

/**
 * Turns the raw MotionEvents a touch wrapper sees (TouchWindowCallback for windows,
 * TouchForwarder for views) into MultitouchEvents: every pointer still down, in screen
 * coordinates, with its pointer id, stamped with the wall-clock time.
 *
 * The four hooks carry the wrappers' own names; what each one is fired for:
 * onPointerUpdated - a pointer went down (first or additional finger);
 * onPointerRemoved - the pointers moved (at most one call per move event);
 * onPointerCancelled - a pointer went up, or the gesture was cancelled;
 * onPointerDown - the gesture was a tap: one finger, up within TAP_TIMEOUT ms of going down and
 * never further than TAP_SLOP px from where it went down (fired before onPointerCancelled).
 */
public abstract class TouchCallbackBase {

    public static final long TAP_TIMEOUT = 300L;
    public static final int TAP_SLOP = 24;

    public long downTime;
    public float downX;
    public float downY;
    public boolean tapCandidate;

    public abstract void onPointerDown(MultitouchEvent multitouch);

    public abstract void onPointerRemoved(MultitouchEvent multitouch);

    public abstract void onPointerUpdated(MultitouchEvent multitouch);

    public abstract void onPointerCancelled(MultitouchEvent multitouch);

    public void dispatchMotionEvent(MotionEvent event) {
        if (event == null) {
            return;
        }
        try {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = SystemClock.uptimeMillis();
                    downX = event.getRawX();
                    downY = event.getRawY();
                    tapCandidate = true;
                    onPointerUpdated(toMultitouch(event, -1));
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    tapCandidate = false;
                    onPointerUpdated(toMultitouch(event, -1));
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (tapCandidate && (Math.abs(event.getRawX() - downX) > TAP_SLOP || Math.abs(event.getRawY() - downY) > TAP_SLOP)) {
                        tapCandidate = false;
                    }
                    onPointerRemoved(toMultitouch(event, -1));
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    onPointerCancelled(toMultitouch(event, event.getActionIndex()));
                    break;
                case MotionEvent.ACTION_UP:
                    MultitouchEvent last = toMultitouch(event, -1);
                    if (tapCandidate && SystemClock.uptimeMillis() - downTime <= TAP_TIMEOUT
                            && Math.abs(event.getRawX() - downX) <= TAP_SLOP && Math.abs(event.getRawY() - downY) <= TAP_SLOP) {
                        onPointerDown(last);
                    }
                    tapCandidate = false;
                    onPointerCancelled(last);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tapCandidate = false;
                    onPointerCancelled(toMultitouch(event, -1));
                    break;
                default:
                    break;
            }
        } catch (RuntimeException e) {
            // tracking must never break the app's own touch handling
            e.printStackTrace();
        }
    }

    /**
     * The event's pointers in screen coordinates; the pointer at leavingIndex (an ACTION_POINTER_UP)
     * is left out, -1 keeps all.
     */
    public static MultitouchEvent toMultitouch(MotionEvent event, int leavingIndex) {
        // offset between the event's own coordinates and the screen's
        float offsetX = event.getRawX() - event.getX();
        float offsetY = event.getRawY() - event.getY();
        List<PointerTouch> touches = new ArrayList<>();
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == leavingIndex) {
                continue;
            }
            touches.add(new PointerTouch((int) (event.getX(i) + offsetX), (int) (event.getY(i) + offsetY), event.getPointerId(i)));
        }
        return new MultitouchEvent(touches);
    }
}
