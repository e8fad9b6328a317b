/*
 * Aggregates everything a ba's page is built from: the Ba summary, its tabs, a BaExtra, a BaMember
 * under jacket, previews and categories of qualified posts, carousel entries, user avatars and an
 * admin page URL. The nested types model carousel items, parcelable post categories and tabs whose
 * type enum Gson maps from the strings post, web and tags. BaPage itself is not Parcelable; only
 * QualifiedPostType is.
 */
package com.community.app.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

@Keep
public class BaPage {
    /**
     * Every field is public and starts as null, so any part missing from the parsed data stays
     * null, and callers must check before indexing the arrays.
     */
    public Ba baInfo;
    public BaTab[] baTabs;
    public BaExtra baExtra;
    public BaMember jacket;
    public FeedsPost[] qualifiedPostPreview;
    public QualifiedPostType[] qualifiedPostCats;
    public QualifiedPostCarousel[] qualifiedPostCarousels;
    public String[] userAvatars;
    public String adminPageUrl;

    public String getAdminPageUrl() {
        return adminPageUrl;
    }

    public BaExtra getBaExtra() {
        return baExtra;
    }

    public Ba getBaInfo() {
        return baInfo;
    }

    public BaTab[] getBaTabs() {
        return baTabs;
    }

    public BaMember getJacket() {
        return jacket;
    }

    public QualifiedPostCarousel[] getQualifiedPostCarousels() {
        return qualifiedPostCarousels;
    }

    public QualifiedPostType[] getQualifiedPostCats() {
        return qualifiedPostCats;
    }

    public FeedsPost[] getQualifiedPostPreview() {
        return qualifiedPostPreview;
    }

    public String[] getUserAvatars() {
        return userAvatars;
    }

    public void setAdminPageUrl(String adminPageUrl) {
        this.adminPageUrl = adminPageUrl;
    }

    public void setBaExtra(BaExtra baExtra) {
        this.baExtra = baExtra;
    }

    public void setBaInfo(Ba baInfo) {
        this.baInfo = baInfo;
    }

    public void setBaTabs(BaTab[] baTabs) {
        this.baTabs = baTabs;
    }

    public void setJacket(BaMember jacket) {
        this.jacket = jacket;
    }

    public void setQualifiedPostCarousels(QualifiedPostCarousel[] qualifiedPostCarousels) {
        this.qualifiedPostCarousels = qualifiedPostCarousels;
    }

    public void setQualifiedPostCats(QualifiedPostType[] qualifiedPostCats) {
        this.qualifiedPostCats = qualifiedPostCats;
    }

    public void setQualifiedPostPreview(FeedsPost[] qualifiedPostPreview) {
        this.qualifiedPostPreview = qualifiedPostPreview;
    }

    public void setUserAvatars(String[] userAvatars) {
        this.userAvatars = userAvatars;
    }

    @Override
    public String toString() {
        // Arrays.deepToString prints each element through its own toString instead of the array
        // identity, and writes "null" when the array itself is null, so a partial page still
        // prints without throwing.
        return "BaPage(baInfo=" + this.getBaInfo() + ", baTabs=" + Arrays.deepToString(this.getBaTabs()) + ", baExtra=" + this.getBaExtra() + ", jacket=" + this.getJacket() + ", qualifiedPostPreview=" + Arrays.deepToString(this.getQualifiedPostPreview()) + ", qualifiedPostCats=" + Arrays.deepToString(this.getQualifiedPostCats()) + ", adminPageUrl=" + this.getAdminPageUrl() + ", qualifiedPostCarousels=" + Arrays.deepToString(this.getQualifiedPostCarousels()) + ", userAvatars=" + Arrays.deepToString(this.getUserAvatars()) + ")";
    }

    /**
     * One carousel entry: post id, cover, title and poster id, avatar and nickname, plus PostMeta
     * and PostSummary objects that are printed through their own toString.
     */
    @Keep
    public static class QualifiedPostCarousel {
        public long postId;
        public PostMeta postMeta;
        public String cover;
        public PostSummary postSummary;
        public long posterId;
        public String posterAvatar;
        public String posterNickname;
        public String title;

        public String getCover() {
            return cover;
        }

        public long getPostId() {
            return postId;
        }

        public PostMeta getPostMeta() {
            return postMeta;
        }

        public PostSummary getPostSummary() {
            return postSummary;
        }

        public String getPosterAvatar() {
            return posterAvatar;
        }

        public long getPosterId() {
            return posterId;
        }

        public String getPosterNickname() {
            return posterNickname;
        }

        public String getTitle() {
            return title;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setPostId(long postId) {
            this.postId = postId;
        }

        public void setPostMeta(PostMeta postMeta) {
            this.postMeta = postMeta;
        }

        public void setPostSummary(PostSummary postSummary) {
            this.postSummary = postSummary;
        }

        public void setPosterAvatar(String posterAvatar) {
            this.posterAvatar = posterAvatar;
        }

        public void setPosterId(long posterId) {
            this.posterId = posterId;
        }

        public void setPosterNickname(String posterNickname) {
            this.posterNickname = posterNickname;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "BaPage.QualifiedPostCarousel(postId=" + this.getPostId() + ", postMeta=" + this.getPostMeta() + ", cover=" + this.getCover() + ", postSummary=" + this.getPostSummary() + ", posterId=" + this.getPosterId() + ", posterAvatar=" + this.getPosterAvatar() + ", posterNickname=" + this.getPosterNickname() + ", title=" + this.getTitle() + ")";
        }
    }

    /**
     * Category of qualified posts that can travel in a Parcel; only catId and name are carried, so
     * a round trip loses nothing.
     */
    @Keep
    public static class QualifiedPostType implements Parcelable {
        /**
         * Declared before the other fields, but it only delegates to the Parcel constructor, so
         * the declaration order has no effect on behaviour.
         */
        public static final Creator<QualifiedPostType> CREATOR = new Creator<QualifiedPostType>() {
            @Override
            public QualifiedPostType createFromParcel(Parcel in) {
                return new QualifiedPostType(in);
            }

            @Override
            public QualifiedPostType[] newArray(int size) {
                return new QualifiedPostType[size];
            }
        };
        /**
         * catId value named for the all type; a new QualifiedPostType defaults to 0, not to this,
         * so the all entry must set it explicitly.
         */
        public static final int ALL_TYPE_CATID = -1;
        public int catId;
        public String name;

        public QualifiedPostType() {
        }

        /**
         * Reads catId and then name, the same order writeToParcel uses; swapping them would read
         * an int where a string was written.
         */
        public QualifiedPostType(Parcel in) {
            catId = in.readInt();
            name = in.readString();
        }

        public int getCatId() {
            return catId;
        }

        public String getName() {
            return name;
        }

        public void setCatId(int catId) {
            this.catId = catId;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "BaPage.QualifiedPostType(catId=" + this.getCatId() + ", name=" + this.getName() + ")";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // catId is written first, then name, and this order must stay in step with the Parcel
            // constructor.
            dest.writeInt(catId);
            dest.writeString(name);
        }
    }

    /**
     * One tab of the ba page, described by both a BaTabType and a free-form identifier string,
     * plus a title and a url.
     */
    @Keep
    public static class BaTab {
        /**
         * Plain strings for comparison with identifier; they are separate from the BaTabType
         * mapping, even though the string post appears in both.
         */
        public static final String IDENTIFIER_POST = "post";
        public static final String IDENTIFIER_BULLETIN = "bulletin";
        public static final String IDENTIFIER_TOPIC = "topic";
        public static final String IDENTIFIER_QUALIFIED = "qualified";
        public BaTabType type;
        public String title;
        public String identifier;
        public String url;

        public String getIdentifier() {
            return identifier;
        }

        public String getTitle() {
            return title;
        }

        public BaTabType getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(BaTabType type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "BaPage.BaTab(type=" + this.getType() + ", title=" + this.getTitle() + ", identifier=" + this.getIdentifier() + ", url=" + this.getUrl() + ")";
        }

        /**
         * Gson picks the constant by the SerializedName string, not by the constant's name; a JSON
         * value matching none of the three leaves type null.
         */
        public enum BaTabType {
            @SerializedName("post")
            POST,
            @SerializedName("web")
            WEB,
            /**
             * Read from "tags" (plural), so renaming the constant is harmless, but changing the
             * annotation string breaks the mapping.
             */
            @SerializedName("tags")
            TAG
        }
    }
}
