/*
 * Event subtype for a selected UI element. It copies id, pageUrl, value and duration from the
 * ElementSelector, which replaces the random id the base constructor set.
 */
package app.event.model;

import app.geometry.ElementSelector;
import app.provider.lazy.SdkHandlers;

import org.json.JSONObject;

public final class SelectorEvent extends Event {
    public SelectorEvent(String type, ElementSelector elementSelector, JSONObject properties) {
        super("Selector", properties);
        this.type = type;
        this.id = elementSelector.id;
        this.pageUrl = elementSelector.pageUrl;
        this.value = elementSelector.value;
        this.duration = elementSelector.duration;
        // elements ends up as exactly tagName, value and pageUrl, in that order, because the base
        // constructor starts it empty.
        this.elements.add(elementSelector.tagName);
        this.elements.add(elementSelector.value);
        this.elements.add(elementSelector.pageUrl);
        // Refreshes time as ScreenEvent does; if the start time is 0, it stays 0.
        if (SdkHandlers.INSTANCE.getSessionHandler().getStartTime() != 0) {
            this.time = System.currentTimeMillis() - SdkHandlers.INSTANCE.getSessionHandler().getStartTime();
        }
    }
}
