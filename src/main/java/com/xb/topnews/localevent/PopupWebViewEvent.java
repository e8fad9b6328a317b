/*
 * Holds the fields of a popup_webview event, which LocalEvent.toJsonString serializes with Gson
 * into the params object under the keys each @SerializedName gives. Two events are equal when
 * screen and url match and, where both carry an eventId, the ids match as well; hashCode uses only
 * screen and url, so equal events hash alike. The nested WebViewWindow holds six edge and size
 * values as strings and compares all six by value, counting two nulls as equal.
 */
package com.xb.topnews.localevent;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PopupWebViewEvent extends LocalEvent {

    @SerializedName("screen")
    public String screen;
    @SerializedName("url")
    public String url;
    @SerializedName("offline")
    public boolean offline;
    @SerializedName("focus")
    public boolean focus;
    @SerializedName("no_touch")
    public boolean noTouch;
    @SerializedName("duration")
    public int duration;
    @SerializedName("sticky")
    public boolean sticky;
    @SerializedName("dim_amount")
    public float dimAmount;
    @SerializedName("use_cache")
    public boolean useCache;
    /**
     * Written as a nested JSON object under window; with Gson's default settings a null window is
     * left out of params entirely.
     */
    @SerializedName("window")
    public WebViewWindow window;

    public float getDimAmount() {
        return dimAmount;
    }

    public int getDuration() {
        return duration;
    }

    public String getScreen() {
        return screen;
    }

    public String getUrl() {
        return url;
    }

    public WebViewWindow getWindow() {
        return window;
    }

    public boolean isFocus() {
        return focus;
    }

    public boolean isNoTouch() {
        return noTouch;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isSticky() {
        return sticky;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public void setNoTouch(boolean noTouch) {
        this.noTouch = noTouch;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setWindow(WebViewWindow window) {
        this.window = window;
    }

    @Override
    public String toString() {
        // The window part uses WebViewWindow.toString, or prints null when no window is set.
        return "PopupWebViewEvent(screen=" + this.getScreen() + ", url=" + this.getUrl() + ", offline=" + this.isOffline() + ", focus=" + this.isFocus() + ", noTouch=" + this.isNoTouch() + ", duration=" + this.getDuration() + ", sticky=" + this.isSticky() + ", dimAmount=" + this.getDimAmount() + ", useCache=" + this.isUseCache() + ", window=" + this.getWindow() + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // Exact class comparison, so an instance of any subclass never equals a PopupWebViewEvent,
        // in either direction.
        if (o == null || o.getClass() != PopupWebViewEvent.class) return false;
        PopupWebViewEvent event = (PopupWebViewEvent) o;

        // The id check is skipped when either side lacks an id; e.g. an event with id "e1" and one
        // with no id are equal if screen and url match.
        if (this.getEventId() != null && event.getEventId() != null) {
            if (!this.getEventId().equals(event.getEventId())) return false;
        }
        // The screen and url of this object are dereferenced, so both must be set before equals
        // runs; a null screen or url on the other event gives false.
        if (!this.screen.equals(event.screen)) return false;
        if (!this.url.equals(event.url)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 0;
        // eventId is left out, as equals lets a missing one match any. Example with screen "a"
        // (hash 97) and url "b" (hash 98): (0*31+97)*31+98 = 3105.
        result = result * PRIME + this.screen.hashCode();
        result = result * PRIME + this.url.hashCode();
        return result;
    }

    @Override
    public String getEventName() {
        // Returned as event_name in the JSON built by LocalEvent.toJsonString.
        return "popup_webview";
    }

    /**
     * Six edge and size values kept as strings, so Gson writes them as JSON strings, not numbers.
     */
    @Keep
    public static class WebViewWindow {

        @SerializedName("left")
        public String left;
        @SerializedName("top")
        public String top;
        @SerializedName("right")
        public String right;
        @SerializedName("bottom")
        public String bottom;
        @SerializedName("width")
        public String width;
        @SerializedName("height")
        public String height;

        public String getBottom() {
            return bottom;
        }

        public String getHeight() {
            return height;
        }

        public String getLeft() {
            return left;
        }

        public String getRight() {
            return right;
        }

        public String getTop() {
            return top;
        }

        public String getWidth() {
            return width;
        }

        public void setBottom(String bottom) {
            this.bottom = bottom;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setLeft(String left) {
            this.left = left;
        }

        public void setRight(String right) {
            this.right = right;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        @Override
        public String toString() {
            return "PopupWebViewEvent.WebViewWindow(left=" + this.getLeft() + ", top=" + this.getTop() + ", right=" + this.getRight() + ", bottom=" + this.getBottom() + ", width=" + this.getWidth() + ", height=" + this.getHeight() + ")";
        }

        /**
         * equals calls other.canEqual(this), so both objects must agree that they may be compared.
         */
        public boolean canEqual(Object other) {
            return other instanceof WebViewWindow;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            // instanceof admits subclasses here, unlike the exact class check in
            // PopupWebViewEvent.equals.
            if (!(o instanceof WebViewWindow)) return false;
            WebViewWindow other = (WebViewWindow) o;
            if (!other.canEqual(this)) return false;
            Object thisLeft = this.getLeft();
            Object otherLeft = other.getLeft();
            // Null-aware comparison: two nulls match, a null and a value do not; the same pattern
            // repeats for every field below.
            if (thisLeft == null ? otherLeft != null : !thisLeft.equals(otherLeft))
                return false;
            Object thisTop = this.getTop();
            Object otherTop = other.getTop();
            if (thisTop == null ? otherTop != null : !thisTop.equals(otherTop)) return false;
            Object thisRight = this.getRight();
            Object otherRight = other.getRight();
            if (thisRight == null ? otherRight != null : !thisRight.equals(otherRight))
                return false;
            Object thisBottom = this.getBottom();
            Object otherBottom = other.getBottom();
            if (thisBottom == null ? otherBottom != null : !thisBottom.equals(otherBottom))
                return false;
            Object thisWidth = this.getWidth();
            Object otherWidth = other.getWidth();
            if (thisWidth == null ? otherWidth != null : !thisWidth.equals(otherWidth))
                return false;
            Object thisHeight = this.getHeight();
            Object otherHeight = other.getHeight();
            if (thisHeight == null ? otherHeight != null : !thisHeight.equals(otherHeight))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Starts at 1 and for each field multiplies by 59, then adds the field's hash, or 43
            // when it is null; e.g. a null left and a null top give 1*59+43 = 102, then 102*59+43
            // = 6061.
            final int PRIME = 59;
            int result = 1;
            Object left = this.getLeft();
            result = result * PRIME + (left == null ? 43 : left.hashCode());
            Object top = this.getTop();
            result = result * PRIME + (top == null ? 43 : top.hashCode());
            Object right = this.getRight();
            result = result * PRIME + (right == null ? 43 : right.hashCode());
            Object bottom = this.getBottom();
            result = result * PRIME + (bottom == null ? 43 : bottom.hashCode());
            Object width = this.getWidth();
            result = result * PRIME + (width == null ? 43 : width.hashCode());
            Object height = this.getHeight();
            result = result * PRIME + (height == null ? 43 : height.hashCode());
            return result;
        }
    }
}
