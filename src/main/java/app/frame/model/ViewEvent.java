package app.frame.model;

/**
 * A focus or click on a view of the recorded screen: the view's class, id and screen rectangle,
 * the screen it was on, and its time (relativeTime: milliseconds since the recording started).
 */
public final class ViewEvent {

    public final String type;
    public final String viewClass;
    public final String viewId;
    public final String screenName;
    public final android.graphics.Rect rect;
    public final long time;
    public long relativeTime;

    public ViewEvent(String type, String viewClass, String viewId, String screenName, android.graphics.Rect rect, long time) {
        this.type = type;
        this.viewClass = viewClass;
        this.viewId = viewId;
        this.screenName = screenName;
        this.rect = rect;
        this.time = time;
    }

    @Override
    public String toString() {
        return "ViewEvent(type=" + type + ", viewClass=" + viewClass + ", viewId=" + viewId + ", screenName=" + screenName
                + ", rect=" + rect + ", relativeTime=" + relativeTime + ")";
    }
}
