/*
 * Module feed that lists albums, each Item holding an album id, an image, a title and status
 * texts.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Keep
@Getter
@Setter
@ToString
public class FeedsModuleAlbum extends FeedsModule {
    public Item[] items;

    @Keep
    @Getter
    @Setter
    @ToString
    public static class Item {
        public long albumId;
        public String imgUrl;
        public String title;
        public String updateText;
        public String statusText;
    }

    @Override
    public boolean isStructAvalid() {
        // Both a null array and a zero-length array make the entry invalid.
        return items != null && items.length > 0;
    }
}
