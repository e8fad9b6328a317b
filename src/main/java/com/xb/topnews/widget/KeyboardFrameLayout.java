/*
 * Catches the back key before the input method sees it, and watches layout passes for the soft
 * keyboard. dispatchKeyEventPreIme takes the back key only while a BackCallback is set. onLayout
 * compares the window's visible frame with the root view's height. keyboardShowing and
 * keyboardHeight carry state from one layout pass to the next, so the listener hears only of
 * changes.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root of the editor screens. It gets the back key before the soft keyboard does (so a back press
 * while typing reaches the screen's BackCallback: close the editor / dialog), and tells its
 * KeyboardListener when the keyboard shows or hides (the visible frame shrinks by more than a
 * quarter of the root's height).
 */
public class KeyboardFrameLayout extends FrameLayout {

    public interface BackCallback {
        void onBackPressed();
    }

    public interface OnBackPressedListener extends BackCallback {
    }

    public interface KeyboardListener {
        default void onKeyboardShown(int keyboardHeight) { }
        default void onKeyboardHidden() { }
    }

    public BackCallback backCallback;
    public KeyboardListener keyboardListener;
    public boolean keyboardShowing = false;
    public int keyboardHeight = 0;
    private final Rect visibleFrame = new Rect();

    public KeyboardFrameLayout(Context context) {
        super(context);
    }

    public KeyboardFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackCallback(BackCallback backCallback) {
        this.backCallback = backCallback;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Both the down and the up of a back press are consumed, so neither reaches the keyboard
        // or the activity. The callback fires only on an up that was not canceled, so one press
        // gives one call.
        if (backCallback != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                backCallback.onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View root = getRootView();
        getWindowVisibleDisplayFrame(visibleFrame);
        int rootHeight = root.getHeight();
        // Before the first real layout the root height is 0; returning here keeps that from being
        // read as a keyboard change.
        if (rootHeight <= 0) {
            return;
        }
        // covered is the height below the visible frame's bottom. Example: root 2000 and frame
        // bottom 1200 give 800, above 2000 / 4 = 500, so shown with height 800; a bottom of 1900
        // gives 100, so hidden.
        int covered = rootHeight - visibleFrame.bottom;
        boolean showing = covered > rootHeight / 4;
        // Only a flip of the state notifies, so repeated layouts with the keyboard up don't repeat
        // onKeyboardShown.
        if (showing != keyboardShowing) {
            keyboardShowing = showing;
            if (showing) {
                // keyboardHeight keeps the last shown height and is not cleared on hide.
                keyboardHeight = covered;
            }
            if (keyboardListener != null) {
                if (showing) {
                    keyboardListener.onKeyboardShown(covered);
                } else {
                    keyboardListener.onKeyboardHidden();
                }
            }
        }
    }
}
