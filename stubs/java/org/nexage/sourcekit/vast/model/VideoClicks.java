/*
 * Stand-in for the Nexage SourceKit VAST library (sourcekit-vast is not on Maven Central): the
 * parsed form of a VAST ad document. Written from the app's calls (picked media file, click
 * through, error and tracking urls).
 */
package org.nexage.sourcekit.vast.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The VideoClicks element: where a click goes and which urls it reports to. */
public class VideoClicks implements Serializable {
    private static final long serialVersionUID = 1L;

    private String clickThrough;
    private final List<String> clickTracking = new ArrayList<>();
    private final List<String> customClick = new ArrayList<>();

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public List<String> getClickTracking() {
        return clickTracking;
    }

    public List<String> getCustomClick() {
        return customClick;
    }
}
