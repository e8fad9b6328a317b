/*
 * The base for Window.Callback wrappers, which pass each window callback on to the callback the
 * window had before, kept in wrapped, so subclasses override only what they need to observe.
 * Methods first reject a null argument where one is checked, then delegate to wrapped when it
 * exists. When wrapped is null, boolean methods return false, methods returning a View or
 * ActionMode return null, and void methods do nothing. It extends TouchCallbackBase, from which
 * subclasses inherit dispatchMotionEvent and the pointer hooks they override. The overloads taking
 * a SearchEvent or an ActionMode type do not delegate.
 */
package app.ui.window;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import app.ui.TouchCallbackBase;

import kotlin.jvm.internal.Intrinsics;

/**
 * Android Window Callback wrapper
 */
public abstract class WindowCallbackWrapper extends TouchCallbackBase implements Window.Callback {

    /**
     * May be null when the window had no callback, so every delegating method checks it before
     * use. Being final, it always points at the callback captured at construction.
     */
    public final Window.Callback wrapped;

    public WindowCallbackWrapper(Window.Callback localCallback) {
        this.wrapped = localCallback;
    }

    /**
     * With no wrapped callback the event is reported as not consumed.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (event == null) {
            Intrinsics.checkParameterIsNotNull(null, "event");
            throw null;
        }
        if (wrapped != null) return wrapped.dispatchGenericMotionEvent(event);
        return false;
    }

    /**
     * Key events go to the original callback unchanged, and nothing is observed here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event == null) {
            Intrinsics.checkParameterIsNotNull(null, "event");
            throw null;
        }
        if (wrapped != null) return wrapped.dispatchKeyEvent(event);
        return false;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        if (event == null) {
            Intrinsics.checkParameterIsNotNull(null, "event");
            throw null;
        }
        if (wrapped != null) return wrapped.dispatchKeyShortcutEvent(event);
        return false;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (event == null) {
            Intrinsics.checkParameterIsNotNull(null, "event");
            throw null;
        }
        if (wrapped != null) return wrapped.dispatchPopulateAccessibilityEvent(event);
        return false;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        if (event == null) {
            Intrinsics.checkParameterIsNotNull(null, "event");
            throw null;
        }
        if (wrapped != null) return wrapped.dispatchTrackballEvent(event);
        return false;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (mode == null) {
            Intrinsics.checkParameterIsNotNull(null, "mode");
            throw null;
        }
        if (wrapped != null) wrapped.onActionModeFinished(mode);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (mode == null) {
            Intrinsics.checkParameterIsNotNull(null, "mode");
            throw null;
        }
        if (wrapped != null) wrapped.onActionModeStarted(mode);
    }

    /**
     * This method has no argument to check, so it only tests wrapped.
     */
    @Override
    public void onContentChanged() {
        if (wrapped != null) wrapped.onContentChanged();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        if (menu == null) {
            Intrinsics.checkParameterIsNotNull(null, "menu");
            throw null;
        }
        if (wrapped != null) return wrapped.onCreatePanelMenu(featureId, menu);
        return false;
    }

    /**
     * There is no argument to check, and with no wrapped callback no panel view is supplied.
     */
    @Override
    public View onCreatePanelView(int featureId) {
        if (wrapped != null) return wrapped.onCreatePanelView(featureId);
        return null;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (item == null) {
            Intrinsics.checkParameterIsNotNull(null, "item");
            throw null;
        }
        if (wrapped != null) return wrapped.onMenuItemSelected(featureId, item);
        return false;
    }

    /**
     * Unlike onCreatePanelMenu and onPanelClosed, menu is not null-checked here and is passed
     * through as given.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (wrapped != null) return wrapped.onMenuOpened(featureId, menu);
        return false;
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (menu == null) {
            Intrinsics.checkParameterIsNotNull(null, "menu");
            throw null;
        }
        if (wrapped != null) wrapped.onPanelClosed(featureId, menu);
    }

    /**
     * Only menu is checked, so view is passed to wrapped even when it is null.
     */
    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if (menu == null) {
            Intrinsics.checkParameterIsNotNull(null, "menu");
            throw null;
        }
        if (wrapped != null) return wrapped.onPreparePanel(featureId, view, menu);
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        if (wrapped != null) return wrapped.onSearchRequested();
        return false;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (attrs == null) {
            Intrinsics.checkParameterIsNotNull(null, "attrs");
            throw null;
        }
        if (wrapped != null) wrapped.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (wrapped != null) wrapped.onWindowFocusChanged(hasFocus);
    }

    /**
     * With no wrapped callback this returns null, and no action mode comes from the wrapper.
     */
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        if (callback == null) {
            Intrinsics.checkParameterIsNotNull(null, "callback");
            throw null;
        }
        if (wrapped != null) return wrapped.onWindowStartingActionMode(callback);
        return null;
    }

    /**
     * This overload never consults wrapped and always returns false, whatever the original
     * callback would do.
     */
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        if (searchEvent == null) {
            Intrinsics.checkParameterIsNotNull(null, "searchEvent");
            throw null;
        }
        return false;
    }

    /**
     * This overload also never asks wrapped and always returns null, so calls that carry a type
     * argument do not reach the original callback.
     */
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        if (callback == null) {
            Intrinsics.checkParameterIsNotNull(null, "callback");
            throw null;
        }
        return null;
    }

}
