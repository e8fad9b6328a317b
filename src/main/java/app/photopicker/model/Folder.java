package app.photopicker.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A media store bucket (or the picker's all-items folder) and its items. The item list is one
 * list read under two names: {@link #items} (adapters) and {@link #mediaList} (loader, folder
 * switch); neither is reassigned.
 */
public class Folder {
    public String name;
    public final List<MediaItem> items = new ArrayList<>();
    public final List<MediaItem> mediaList = items;
    public boolean selected;

    public Folder() {
    }

    public Folder(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
