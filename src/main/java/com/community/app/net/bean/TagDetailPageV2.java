/*
 * Gson model for the richer tag detail response. It bundles the tag, its child tags, style
 * settings, optional album data and feed modules. Nested static classes model the album block and
 * the style configuration, and ChildrenStyle sits inside StyleConfig, so parsing follows the JSON
 * nesting. The posting permission arrives as an int, and isAllowPubPost converts it to a boolean.
 * toString uses Arrays.deepToString for the arrays, so null arrays print as "null".
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public class TagDetailPageV2 {

    public StyleConfig styleConfig;
    public Tag tag;
    /**
     * Child tags of the main tag. This may be null if the JSON omits the key, so callers should
     * check before iterating.
     */
    public Tag[] children;
    public String cover;
    public String baName;
    /**
     * Raw int from JSON. For example, a value of 0 gives isAllowPubPost false, and 1 gives true.
     */
    public int allowPubPost;
    public AlbumData albumData;
    public Feed[] modules;
    public int feedStyle;

    public int getAllowPubPost() {
        return allowPubPost;
    }

    public AlbumData getAlbumData() {
        return albumData;
    }

    public int getFeedStyle() {
        return feedStyle;
    }

    public String getBaName() {
        return baName;
    }

    public String getCover() {
        return cover;
    }

    public Tag[] getChildren() {
        return children;
    }

    public Feed[] getModules() {
        return modules;
    }

    public StyleConfig getStyleConfig() {
        return styleConfig;
    }

    public Tag getTag() {
        return tag;
    }

    public boolean isAllowPubPost() {
        // Only values above zero allow posting, so negative values are treated like 0.
        return allowPubPost > 0;
    }

    @Override
    public String toString() {
        return "TagDetailPageV2(styleConfig=" + this.getStyleConfig() + ", tag=" + this.getTag() + ", children=" + Arrays.deepToString(this.getChildren()) + ", cover=" + this.getCover() + ", baName=" + this.getBaName() + ", allowPubPost=" + this.getAllowPubPost() + ", albumData=" + this.getAlbumData() + ", modules=" + Arrays.deepToString(this.getModules()) + ", feedStyle=" + this.getFeedStyle() + ")";
    }

    @Keep
    public static class AlbumData {
        public Album albumInfo;

        public int favState;
        public Chapter[] latestChapters;

        public Album getAlbumInfo() {
            return albumInfo;
        }

        public int getFavState() {
            return favState;
        }

        public Chapter[] getLatestChapters() {
            return latestChapters;
        }

        /**
         * Only setter in this file, letting callers change favState after parsing through a method
         * instead of writing the field directly.
         */
        public void setFavState(int favState) {
            this.favState = favState;
        }

        @Override
        public String toString() {
            return "TagDetailPageV2.AlbumData(albumInfo=" + this.getAlbumInfo() + ", latestChapters=" + Arrays.deepToString(this.getLatestChapters()) + ", favState=" + this.getFavState() + ")";
        }
    }

    /**
     * Style settings for the page. infoStyle is a plain int, and childrenStyle is a nested object
     * parsed from its own JSON block.
     */
    @Keep
    public static class StyleConfig {
        public int infoStyle;
        public ChildrenStyle childrenStyle;

        public ChildrenStyle getChildrenStyle() {
            return childrenStyle;
        }

        public int getInfoStyle() {
            return infoStyle;
        }

        @Override
        public String toString() {
            return "TagDetailPageV2.StyleConfig(infoStyle=" + this.getInfoStyle() + ", childrenStyle=" + this.getChildrenStyle() + ")";
        }

        /**
         * Style for the child-tag list: a style int and a maxShowLines count, both read as given
         * from JSON.
         */
        @Keep
        public static class ChildrenStyle {
            public int style;
            public int maxShowLines;

            public int getMaxShowLines() {
                return maxShowLines;
            }

            public int getStyle() {
                return style;
            }

            @Override
            public String toString() {
                return "TagDetailPageV2.StyleConfig.ChildrenStyle(style=" + this.getStyle() + ", maxShowLines=" + this.getMaxShowLines() + ")";
            }
        }
    }
}
