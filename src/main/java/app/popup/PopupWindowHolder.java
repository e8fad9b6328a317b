/*
 * Manages a draggable overlay window for one popup. attach must run before moveTo or snapToAnchor,
 * since it sets the window manager, screen size, touch-listening frame and layout params they use.
 * Each touch reaches onTouch. On down it decides whether a drag starts, on move it calls moveTo
 * with the finger's offset, and on up or cancel it calls snapToAnchor, which calls moveTo again.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The window of one web popup: a FrameLayout (contentView) added to the activity's window manager
 * with layoutParams, top-left based. When moveEnabled, a drag moves the window, kept inside
 * [left, leftFromRight] x [top, topFromBottom] (screen coordinates; a bound of 0 means the screen
 * edge); on release it snaps to the nearest enabled anchor side. touchables are the views that
 * start a drag; while the list is empty the whole window does.
 */
public class PopupWindowHolder {

    public WindowManager windowManager;
    public View contentView;
    public WindowManager.LayoutParams layoutParams;
    public int screenWidth;
    public int screenHeight;

    public boolean moveEnabled;
    public int left;
    public int top;
    public int leftFromRight;
    public int topFromBottom;
    public boolean anchorLeft;
    public boolean anchorTop;
    public boolean anchorRight;
    public boolean anchorBottom;

    public final List<View> touchables = new ArrayList<>();

    public float downRawX;
    public float downRawY;
    public int downX;
    public int downY;
    public boolean dragging;

    @SuppressLint("ClickableViewAccessibility")
    public void attach(Activity activity) {
        windowManager = activity.getWindowManager();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The right and bottom bounds start at the screen size, so until they are changed the
        // window may move over the whole screen.
        leftFromRight = screenWidth;
        topFromBottom = screenHeight;

        FrameLayout frame = new FrameLayout(activity);
        // Every touch on the frame goes to onTouch, and its return value decides whether the frame
        // consumes the event.
        frame.setOnTouchListener((v, event) -> onTouch(event));
        contentView = frame;

        // Not focusable, so key input stays with the activity; no layout limits, so the window may
        // be placed past the screen edges.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // Top-start gravity makes layoutParams.x and y offsets from the top-left corner.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
    }

    public boolean isReady() {
        return windowManager != null && contentView != null;
    }

    public boolean onTouch(MotionEvent event) {
        if (!moveEnabled || layoutParams == null || !isReady()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down event decides the whole gesture: a drag starts when no touchables are
                // set or the touch lands on one; otherwise every later event of it returns false.
                dragging = touchables.isEmpty() || hitsTouchable(event);
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = layoutParams.x;
                downY = layoutParams.y;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Raw coordinates are screen-based, so they stay steady while the window
                    // moves. With the window at 50,60 and the finger going from 100,200 to
                    // 130,180, it moves to 80,40 before clamping.
                    moveTo(downX + (int) (event.getRawX() - downRawX), downY + (int) (event.getRawY() - downRawY));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    snapToAnchor();
                }
                boolean handled = dragging;
                dragging = false;
                return handled;
            default:
                return dragging;
        }
    }

    private boolean hitsTouchable(MotionEvent event) {
        int[] location = new int[2];
        for (View view : touchables) {
            view.getLocationOnScreen(location);
            // Bounds are half-open in screen pixels: a view at x 10 with width 40 covers raw x
            // from 10 up to but not including 50.
            if (event.getRawX() >= location[0] && event.getRawX() < location[0] + view.getWidth()
                    && event.getRawY() >= location[1] && event.getRawY() < location[1] + view.getHeight()) {
                return true;
            }
        }
        return false;
    }

    public void moveTo(int x, int y) {
        int width = contentView.getWidth();
        int height = contentView.getHeight();
        int maxX = (leftFromRight > 0 ? leftFromRight : screenWidth) - width;
        int maxY = (topFromBottom > 0 ? topFromBottom : screenHeight) - height;
        // The inner max keeps the upper bound from falling below left, so a window wider than its
        // range pins to left. With left 0, right bound 1080 and width 300, maxX is 780: x 900
        // becomes 780 and x -50 becomes 0.
        layoutParams.x = Math.max(left, Math.min(x, Math.max(left, maxX)));
        layoutParams.y = Math.max(top, Math.min(y, Math.max(top, maxY)));
        windowManager.updateViewLayout(contentView, layoutParams);
    }

    public void snapToAnchor() {
        int width = contentView.getWidth();
        int height = contentView.getHeight();
        int maxX = (leftFromRight > 0 ? leftFromRight : screenWidth) - width;
        int maxY = (topFromBottom > 0 ? topFromBottom : screenHeight) - height;
        int x = layoutParams.x;
        int y = layoutParams.y;
        if (anchorLeft && anchorRight) {
            // With both sides anchored, the nearer side wins and a tie goes to maxX. At x 390 with
            // left 0 and maxX 780, 390 < 390 fails, so it snaps to 780.
            x = x - left < maxX - x ? left : maxX;
        } else if (anchorLeft) {
            x = left;
        } else if (anchorRight) {
            x = maxX;
        }
        if (anchorTop && anchorBottom) {
            y = y - top < maxY - y ? top : maxY;
        } else if (anchorTop) {
            y = top;
        } else if (anchorBottom) {
            y = maxY;
        }
        // moveTo clamps again and updates the window only when the snapped position differs.
        if (x != layoutParams.x || y != layoutParams.y) {
            moveTo(x, y);
        }
    }
}
