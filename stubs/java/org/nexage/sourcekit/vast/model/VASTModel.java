/*
 * Stand-in for the Nexage SourceKit VAST library (sourcekit-vast is not on Maven Central): the
 * parsed form of a VAST ad document. Written from the app's calls (picked media file, click
 * through, error and tracking urls).
 */
package org.nexage.sourcekit.vast.model;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads what the app needs from a VAST document once, so the model can travel in an Intent
 * (Serializable). The picked media file is the first playable video (mp4, 3gpp, webm), else the
 * first media file.
 */
public class VASTModel implements Serializable {
    /**
     * The constructor reads every Impression, Error, Tracking, VideoClicks, Duration and MediaFile
     * element into plain fields, trimming text and dropping empty text, so no Document is kept for
     * serialization.
     */
    private static final long serialVersionUID = 1L;

    private final List<String> impressions = new ArrayList<>();
    private final List<String> errorUrls = new ArrayList<>();
    private final HashMap<TRACKING_EVENTS_TYPE, List<String>> trackingUrls = new HashMap<>();
    private final VideoClicks videoClicks = new VideoClicks();
    private String duration;
    private String pickedMediaFileURL;
    private int pickedMediaFileWidth;
    private int pickedMediaFileHeight;

    public VASTModel(Document vastDoc) {
        for (Element e : elements(vastDoc, "Impression")) {
            addText(impressions, e);
        }
        for (Element e : elements(vastDoc, "Error")) {
            addText(errorUrls, e);
        }
        for (Element e : elements(vastDoc, "Tracking")) {
            TRACKING_EVENTS_TYPE type;
            try {
                type = TRACKING_EVENTS_TYPE.valueOf(e.getAttribute("event"));
            } catch (IllegalArgumentException unknownEvent) {
                continue;
            }
            List<String> urls = trackingUrls.get(type);
            if (urls == null) {
                urls = new ArrayList<>();
                trackingUrls.put(type, urls);
            }
            addText(urls, e);
        }
        List<Element> clicks = elements(vastDoc, "VideoClicks");
        if (!clicks.isEmpty()) {
            Element v = clicks.get(0);
            List<Element> through = elements(v, "ClickThrough");
            if (!through.isEmpty()) {
                videoClicks.setClickThrough(text(through.get(0)));
            }
            for (Element e : elements(v, "ClickTracking")) {
                addText(videoClicks.getClickTracking(), e);
            }
            for (Element e : elements(v, "CustomClick")) {
                addText(videoClicks.getCustomClick(), e);
            }
        }
        List<Element> durations = elements(vastDoc, "Duration");
        if (!durations.isEmpty()) {
            duration = text(durations.get(0));
        }
        // The media file is picked here in the constructor, whereas the library's VASTModel is
        // handed its picked url through a setter by the processor's media picker.
        Element picked = null;
        for (Element e : elements(vastDoc, "MediaFile")) {
            String type = e.getAttribute("type");
            if (text(e) == null) {
                continue;
            }
            if (picked == null) {
                picked = e;
            }
            if ("video/mp4".equals(type) || "video/3gpp".equals(type) || "video/webm".equals(type)) {
                picked = e;
                break;
            }
        }
        if (picked != null) {
            pickedMediaFileURL = text(picked);
            pickedMediaFileWidth = parseInt(picked.getAttribute("width"));
            pickedMediaFileHeight = parseInt(picked.getAttribute("height"));
        }
    }

    private static List<Element> elements(Node root, String tag) {
        NodeList list = root instanceof Document ? ((Document) root).getElementsByTagName(tag)
                : ((Element) root).getElementsByTagName(tag);
        List<Element> out = new ArrayList<>();
        for (int i = 0; i < list.getLength(); i++) {
            out.add((Element) list.item(i));
        }
        return out;
    }

    private static String text(Element e) {
        String t = e.getTextContent();
        if (t == null) {
            return null;
        }
        t = t.trim();
        return t.isEmpty() ? null : t;
    }

    private static void addText(List<String> list, Element e) {
        String t = text(e);
        if (t != null) {
            list.add(t);
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public List<String> getImpressions() {
        return impressions;
    }

    public List<String> getErrorUrl() {
        return errorUrls;
    }

    public HashMap<TRACKING_EVENTS_TYPE, List<String>> getTrackingUrls() {
        return trackingUrls;
    }

    public VideoClicks getVideoClicks() {
        return videoClicks;
    }

    public String getDuration() {
        return duration;
    }

    public String getPickedMediaFileURL() {
        return pickedMediaFileURL;
    }

    public int getPickedMediaFileWidth() {
        return pickedMediaFileWidth;
    }

    public int getPickedMediaFileHeight() {
        return pickedMediaFileHeight;
    }
}
