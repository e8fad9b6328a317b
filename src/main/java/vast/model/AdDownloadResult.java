package vast.model;

import org.nexage.sourcekit.vast.model.TRACKING_EVENTS_TYPE;
import org.nexage.sourcekit.vast.model.VASTModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.Getter;
import lombok.ToString;

/**
 * A loaded VAST ad as the video views use it: the media file to play (vast), the ad's title, its
 * click-through link with the click trackings, the error urls, and the tracking urls of each
 * event. Serializable, so it travels to the landing page.
 */
@Getter
@ToString
public class AdDownloadResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String vast;
    public String title;
    public Link link;
    public List<String> error = new ArrayList<>();
    public HashMap<AdEvent, List<String>> trackingEvents = new HashMap<>();
    public VASTModel vastModel;

    public AdDownloadResult(VASTModel model, String title) {
        this.vastModel = model;
        this.title = title;
        this.vast = model.getPickedMediaFileURL();
        if (model.getErrorUrl() != null) {
            error.addAll(model.getErrorUrl());
        }
        if (model.getVideoClicks() != null) {
            link = new Link();
            link.url = model.getVideoClicks().getClickThrough();
            if (model.getVideoClicks().getClickTracking() != null) {
                link.clickTrackings.addAll(model.getVideoClicks().getClickTracking());
            }
        }
        HashMap<TRACKING_EVENTS_TYPE, List<String>> urls = model.getTrackingUrls();
        if (urls != null) {
            for (AdEvent event : AdEvent.values()) {
                List<String> eventUrls = urls.get(event.vastType);
                if (eventUrls != null) {
                    trackingEvents.put(event, new ArrayList<>(eventUrls));
                }
            }
        }
    }

    @Getter
    @ToString
    public static class Link implements Serializable {
        private static final long serialVersionUID = 1L;

        public String url;
        public List<String> clickTrackings = new ArrayList<>();
    }
}
