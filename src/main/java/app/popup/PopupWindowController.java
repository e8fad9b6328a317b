/*
 * Shows one popup event's web page in its own window, added through the window manager over an
 * activity, and lets the page resize, dim, show, hide and close that window. The constructor puts
 * a bridged web view in the holder's content view, shows it, applies the event layout and only
 * then loads the URL. The shown flag records whether the content view is added; show and hide flip
 * it, and updateWindow re-adds the view only while it is set. parseSize turns dp, vw, vh or plain
 * sizes into pixels, and release tears everything down.
 */
package app.popup;

import android.app.Activity;
import android.util.TypedValue;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xb.topnews.localevent.PopupWebViewEvent;

import app.bootstrap.AppUtils;
import app.common.util.StatAction;
import app.util.Logger;
import popup.tracking.PopupWebViewTracker;
import app.web.BridgeWebView;
import app.main.module.webpopup.WebPopupHandler;
import app.web.bridge.JsMethod;
import app.web.bridge.JsMethodHandler;
import app.web.bridge.JsRequest;
import app.web.bridge.JsResult;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PopupWindowController implements WebPopupHandler.PopupEventListener {

    private static final String TAG = "y";

    // 每个 WebView 应用独立的窗体
    private PopupWindowHolder popupWindow;
    /**
     * Weak so the popup does not keep a finished activity alive; release clears it, after which
     * isActivityAlive is false and parseSize returns null.
     */
    private WeakReference<Activity> activityRef;

    // UI 控件
    private FrameLayout container;
    private BridgeWebView webView;
    private WebViewClient webViewClient;

    /**
     * True only after addView succeeded; show and hide use it to skip a second add or remove.
     */
    private boolean shown;

    /**
     * Null with the one-argument constructor; release expects it to be a PopupHostImpl.
     */
    private PopupHost manager;
    private PopupWebViewEvent event;
    private WebPopupHandler handler;

    /**
     * Sets up only the window holder; the web view, container, host and event stay null.
     */
    public PopupWindowController(Activity activity) {
        activityRef = new WeakReference<>(activity);
        popupWindow = new PopupWindowHolder();
        popupWindow.attach(activity);
    }

    /**
     * The popup of one event over the activity, kept by manager: its window shows the event's page,
     * laid out as the event's window, dim amount and focus say, and the page drives the window
     * through "vntopnews" (PopupJsBridge).
     */
    public PopupWindowController(Activity activity, PopupHost manager, PopupWebViewEvent event) {
        this(activity);
        this.manager = manager;
        this.event = event;
        handler = new WebPopupHandler(this);
        // The holder's content view is the view added to the window, so the web view placed in it
        // is what the window shows.
        container = (FrameLayout) popupWindow.contentView;
        webView = new BridgeWebView(activity);
        webView.attach(activity, null, null);
        webView.addJsInterface("vntopnews", new PopupJsBridge(this));
        container.addView(webView);
        // Because the view is shown first, updateWindow applies the event layout by removing and
        // re-adding it.
        show();
        PopupWebViewEvent.WebViewWindow window = event.getWindow() != null ? event.getWindow() : new PopupWebViewEvent.WebViewWindow();
        updateWindow(parseSize(window.getLeft()), parseSize(window.getTop()), parseSize(window.getRight()),
                parseSize(window.getBottom()), parseSize(window.getWidth()), parseSize(window.getHeight()),
                event.getDimAmount(), event.isFocus());
        webView.startLoad(event.getUrl());
    }

    /**
     * The lifecycle hooks map start, resume, pause and stop to appear, foreground, disappear and
     * background on the page, and do nothing once the activity is finishing, destroyed or
     * released.
     */
    public void onActivityStart() {
        if (!isActivityAlive()) {
            return;
        }
        webView.notifyAppear();
    }

    public void onActivityStop() {
        if (!isActivityAlive()) {
            return;
        }
        webView.notifyBackground();
    }

    public void onActivityResume() {
        if (!isActivityAlive()) {
            return;
        }
        webView.notifyForeground();
    }

    public void onActivityPause() {
        if (!isActivityAlive()) {
            return;
        }
        webView.notifyDisappear();
    }

    /**
     * Removes the content view only when it is shown and the holder is ready; if the holder is not
     * ready, shown stays true.
     */
    @Override
    public void hide() {
        if (shown) {
            boolean removed;
            if (!popupWindow.isReady()) {
                removed = false;
            } else {
                popupWindow.windowManager.removeView(popupWindow.contentView);
                removed = true;
            }
            if (removed) {
                shown = false;
            }
        }
    }

    /**
     * Adds the content view with the holder's layout params; if the holder is not ready, has no
     * params, or addView throws IllegalStateException, shown stays false so a later call can try
     * again.
     */
    @Override
    public void show() {
        if (!shown) {
            boolean added = false;
            if (popupWindow.isReady()) {
                WindowManager.LayoutParams layoutParams = popupWindow.layoutParams;
                if (layoutParams != null) {
                    try {
                        popupWindow.windowManager.addView(popupWindow.contentView, layoutParams);
                        added = true;
                    } catch (IllegalStateException e) {
                        // 添加失败时保持未显示状态
                    }
                }
            }
            if (added) {
                shown = true;
            }
        }
    }

    /**
     * A null argument leaves that setting unchanged, and a negative width or height means the full
     * screen size. Width and height are set first because right and bottom are offsets from the
     * new size: on a 1080-pixel-wide screen, width 600 and right 40 give x = 1080 - 600 - 40 =
     * 440. x and y win over right and bottom when both are given.
     */
    public void updateWindow(Integer x, Integer y, Integer right, Integer bottom, Integer width, Integer height, Float dimAmount, Boolean focusable) {
        String log = "onUpdateWindow: " + x + ", " + y + ", " + right + ", " + bottom + ", " + width + ", " + height + ", " + dimAmount + ", " + focusable;
        if (!popupWindow.isReady() || popupWindow.layoutParams == null) {
            return;
        }
        if (x != null || y != null || right != null || bottom != null || width != null || height != null || dimAmount != null || focusable != null) {
            if (width != null) {
                popupWindow.layoutParams.width = width >= 0 ? width : popupWindow.screenWidth;
            }
            if (height != null) {
                popupWindow.layoutParams.height = height >= 0 ? height : popupWindow.screenHeight;
            }
            if (x != null) {
                popupWindow.layoutParams.x = x;
            } else if (right != null) {
                popupWindow.layoutParams.x = popupWindow.screenWidth - popupWindow.layoutParams.width - right;
            }
            if (y != null) {
                popupWindow.layoutParams.y = y;
            } else if (bottom != null) {
                popupWindow.layoutParams.y = popupWindow.screenHeight - popupWindow.layoutParams.height - bottom;
            }
            if (dimAmount != null) {
                // A positive amount turns on dimming behind the window; zero or below turns it off
                // and stores 0.
                if (dimAmount > 0) {
                    popupWindow.layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    popupWindow.layoutParams.dimAmount = dimAmount;
                } else {
                    popupWindow.layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    popupWindow.layoutParams.dimAmount = 0.0f;
                }
            }
            if (focusable != null) {
                // true clears FLAG_NOT_FOCUSABLE so the window can take input focus; false sets
                // the flag.
                if (focusable) {
                    popupWindow.layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                } else {
                    popupWindow.layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                }
            }
            // 手动重新应用
            if (shown) {
                // removeViewImmediate detaches the view at once, which lets the same view be added
                // back right away with the new params.
                popupWindow.windowManager.removeViewImmediate(popupWindow.contentView);
                popupWindow.windowManager.addView(popupWindow.contentView, popupWindow.layoutParams);
            }
        }
    }

    /**
     * Only records move settings on the holder; it neither edits layout params nor re-adds the
     * view. right and bottom are stored as distances from the left and top edges: a 1080 screen
     * width with right 100 gives leftFromRight 980.
     */
    public void updateMove(Boolean moveEnabled, Integer left, Integer top, Integer right, Integer bottom, String[] anchors) {
        String log = "onUpdateMove: " + left + ", " + top + ", " + right + ", " + bottom;
        if (!popupWindow.isReady()) {
            return;
        }
        if (moveEnabled != null) {
            popupWindow.moveEnabled = moveEnabled;
        }
        if (left != null) {
            popupWindow.left = left;
        }
        if (top != null) {
            popupWindow.top = top;
        }
        if (right != null) {
            popupWindow.leftFromRight = popupWindow.screenWidth - right;
        }
        if (bottom != null) {
            popupWindow.topFromBottom = popupWindow.screenHeight - bottom;
        }
        // Only the exact strings left, top, right and bottom count; a side missing from a given
        // array becomes false, while a null array leaves all four as they were.
        if (anchors != null) {
            Set<String> anchorsSet = new HashSet<>(Arrays.asList(anchors));
            popupWindow.anchorLeft = anchorsSet.contains("left");
            popupWindow.anchorTop = anchorsSet.contains("top");
            popupWindow.anchorRight = anchorsSet.contains("right");
            popupWindow.anchorBottom = anchorsSet.contains("bottom");
        }
    }

    /**
     * False after release, which nulls the reference, and once the activity is collected,
     * finishing or destroyed.
     */
    public boolean isActivityAlive() {
        if (activityRef == null) {
            return false;
        }
        Activity activity = activityRef.get();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Tears down in this order: the web view loses its JS interface, its loading and JavaScript
     * and is destroyed; the window's view is removed; the activity and container references are
     * dropped. When a host is set, this controller leaves its controllers, a CLOSE event is
     * reported and the tracker notified before the host is disposed.
     */
    @Override
    public void release() {
        shown = false;
        // 移除UI view，释放资源
        if (container != null) {
            container.removeView(webView);
        }
        if (webView != null) {
            webView.removeJavascriptInterface("vntopnews");
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.removeAllViews();
            webView.destroy();
            webViewClient = null;
            webView = null;
        }
        // 移除窗体，释放资源
        if (popupWindow.windowManager != null) {
            // Removal is tried even when the popup is hidden; an IllegalArgumentException is
            // caught and printed so the rest of the teardown still runs.
            try {
                popupWindow.windowManager.removeViewImmediate(popupWindow.contentView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            popupWindow.layoutParams = null;
            popupWindow.windowManager = null;
        }
        popupWindow.touchables.clear();
        // 释放 context
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        container = null;
        // 释放 handler
        if (handler != null) {
            handler.removeMessages(0);
        }
        // 释放 manager
        if (manager != null) {
            PopupHostImpl impl = (PopupHostImpl) manager;
            impl.controllers.remove(this);
            AppUtils.reportLocalEvent(event.getEventId(), event.getActionEnum(),
                    event.getEventEnum(), event.getEventName(), StatAction.CLOSE, null);
            PopupWebViewTracker.getInstance().onPopupClosed(event);
            impl.dispose();
        }
    }

    /**
     * Matches the suffix case-insensitively: 16dp goes through Logger.toPixels with dip units,
     * 50vw is 50% of screen width (540 on a 1080 screen), vh is a percentage of screen height, and
     * a bare number is truncated, so 12.7 gives 12. An unparseable value, or no activity, gives
     * null, which updateWindow treats as unchanged.
     */
    private Integer parseSize(String size) {
        if (size == null) {
            return null;
        }
        Integer sizeInt = null;
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null) {
            return null;
        }
        if (size.toLowerCase().endsWith("dp")) {
            Float sizeFloat = parseFloatRange(size, 0, size.length() - 2);
            if (sizeFloat != null) {
                sizeInt = (int) Logger.toPixels(activity, TypedValue.COMPLEX_UNIT_DIP, sizeFloat);
            }
        } else if (size.toLowerCase().endsWith("vw")) {
            Float sizeFloat = parseFloatRange(size, 0, size.length() - 2);
            if (sizeFloat != null) {
                sizeInt = (int) (sizeFloat * popupWindow.screenWidth / 100);
            }
        } else if (size.toLowerCase().endsWith("vh")) {
            Float sizeFloat = parseFloatRange(size, 0, size.length() - 2);
            if (sizeFloat != null) {
                sizeInt = (int) (sizeFloat * popupWindow.screenHeight / 100);
            }
        } else {
            Float sizeFloat = parseFloatRange(size, 0, size.length());
            if (sizeFloat != null) {
                sizeInt = sizeFloat.intValue();
            }
        }
        return sizeInt;
    }

    /**
     * Parses input[start, end) as a float; an end past the string, or text Float.parseFloat
     * rejects, gives null instead of an exception.
     */
    private static Float parseFloatRange(String input, int start, int end) {
        if (end > input.length()) {
            return null;
        }
        String floatStr = input.substring(start, end);
        try {
            return Float.parseFloat(floatStr);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * What the popup's page may call on its window: show, hide, updateWindow (the event window's
     * keys: left, top, right, bottom, width, height as sizes parseSize reads, and dim_amount,
     * focus) and close, which releases the popup.
     */
    public static class PopupJsBridge extends JsMethodHandler {
        public final PopupWindowController controller;

        public PopupJsBridge(PopupWindowController controller) {
            this.controller = controller;
        }

        /**
         * show, hide and updateWindow each answer the page with an empty JSON object once the
         * controller has acted.
         */
        @JsMethod(name = "show", permission = 0L)
        public void show(JsRequest request) {
            controller.show();
            request.callback.respond(JsResult.of(new JsonObject()));
        }

        @JsMethod(name = "hide", permission = 0L)
        public void hide(JsRequest request) {
            controller.hide();
            request.callback.respond(JsResult.of(new JsonObject()));
        }

        /**
         * Keys absent from params pass null and leave that setting alone; dim_amount is read as a
         * float and focus as a boolean.
         */
        @JsMethod(name = "updateWindow", permission = 0L)
        public void updateWindow(JsRequest request) {
            JsonObject params = request.params;
            JsonElement dimAmount = params.get("dim_amount");
            JsonElement focus = params.get("focus");
            controller.updateWindow(size(params, "left"), size(params, "top"), size(params, "right"),
                    size(params, "bottom"), size(params, "width"), size(params, "height"),
                    dimAmount != null ? dimAmount.getAsFloat() : null, focus != null ? focus.getAsBoolean() : null);
            request.callback.respond(JsResult.of(new JsonObject()));
        }

        /**
         * Releases the whole popup and, unlike the other methods, sends no response.
         */
        @JsMethod(name = "close", permission = 0L)
        public void close(JsRequest request) {
            controller.release();
        }

        /**
         * Reads the value as a string, so a JSON number 300 becomes "300" and is taken as plain
         * pixels.
         */
        private Integer size(JsonObject params, String key) {
            JsonElement value = params.get(key);
            return value != null ? controller.parseSize(value.getAsString()) : null;
        }
    }
}
