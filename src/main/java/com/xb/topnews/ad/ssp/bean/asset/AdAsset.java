package com.xb.topnews.ad.ssp.bean.asset;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;

import lombok.Getter;
import lombok.ToString;

/**
 * One asset of an ad object ("admnative.assets"): an id and its data. AdvertDataJsonAdapter puts
 * each asset's data into the style class's field annotated with the same id; the nested classes
 * are the shapes that data takes.
 */
@Keep
@Getter
@ToString
public class AdAsset {
    public int id;
    public JsonElement data;

    @Keep
    @Getter
    @ToString
    public static class Text {
        public String text;
        public String color;
    }

    @Keep
    @ToString(callSuper = true)
    public static class Tag extends Text {
    }

    /**
     * A button: its text and colour, and the colour of its outline.
     */
    @Keep
    @Getter
    @ToString(callSuper = true)
    public static class Button extends Text {
        public String stroke;
    }

    @Keep
    @ToString(callSuper = true)
    public static class Sponsor extends Text {
    }

    /**
     * The "ad choices" mark: its text and icon, and the page it opens.
     */
    @Keep
    @Getter
    @ToString(callSuper = true)
    public static class AdChoices extends Text {
        public String img;
        public String url;
    }

    @Keep
    @Getter
    @ToString
    public static class Image {
        public String url;
        public int w;
        public int h;
    }

    @Keep
    @Getter
    @ToString
    public static class Images {
        public Image[] images;
    }

    @Keep
    @Getter
    @ToString
    public static class Gif {
        public String url;
        public String cover;
        public int w;
        public int h;
        public boolean autoplay;
    }

    @Keep
    @Getter
    @ToString
    public static class Video {
        public String url;
        public String cover;
        public int w;
        public int h;
        public int duration;
        public boolean autoplay;
    }

    /**
     * A VAST video: vasttag holds the VAST document, cover the still shown before it plays.
     */
    @Keep
    @Getter
    @ToString
    public static class Vast {
        public String vasttag;
        public String cover;
        public int w;
        public int h;
        public boolean autoplay;
        public boolean alwaysAutoplay;
    }
}
