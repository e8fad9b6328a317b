package app.geometry;

/**
 * A view picked out for a selector event (focus, click): its id, tag, value and page, and how long
 * it was in use.
 */
public final class ElementSelector {

    public String id;
    public String tagName;
    public String value;
    public String pageUrl;
    public long duration;

    public ElementSelector(String id, String tagName, String value, String pageUrl, long duration) {
        this.id = id;
        this.tagName = tagName;
        this.value = value;
        this.pageUrl = pageUrl;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "ElementSelector(id=" + id + ", tagName=" + tagName + ", value=" + value + ", pageUrl=" + pageUrl
                + ", duration=" + duration + ")";
    }
}
