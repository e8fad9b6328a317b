/*
 * Tag model that Gson parses from JSON and that can be passed between Android components as a
 * Parcelable. writeToParcel writes eight fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in exactly that order. The uuid field is transient and
 * is left out of the parcel, so it is null both after JSON parsing and after unparcelling unless
 * setUuid is called.
 */
package com.community.app.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class Tag implements Parcelable {

    /**
     * Public int constant with value 1, declared with the same type as tagType.
     */
    public static final int TYPE_QUALIFIED = 1;

    public String cover;
    public int tagId;
    public int tagType;
    public String name;
    public String desc;
    public String intro;
    public long baId;
    public String floatTxt;
    /**
     * Transient, so Gson skips it. writeToParcel also leaves it out, so a copy rebuilt from a
     * Parcel always has uuid null.
     */
    public transient String uuid;

    /**
     * No-arg constructor used when an instance is built without a Parcel, for example by Gson or
     * by calling code.
     */
    public Tag() {

    }

    /**
     * Reads fields in the same sequence that writeToParcel writes them: cover, tagId, tagType,
     * name, desc, intro, baId, floatTxt. Any change to one method must be mirrored in the other,
     * or values shift into the wrong fields.
     */
    public Tag(Parcel in) {
        cover = in.readString();
        tagId = in.readInt();
        tagType = in.readInt();
        name = in.readString();
        desc = in.readString();
        intro = in.readString();
        baId = in.readLong();
        floatTxt = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild Tag objects and Tag arrays from a Parcel. It
     * must stay public, static and named CREATOR.
     */
    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    public long getBaId() {
        return baId;
    }

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public String getFloatTxt() {
        return floatTxt;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public int getTagId() {
        return tagId;
    }

    public int getTagType() {
        return tagType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBaId(long baId) {
        this.baId = baId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFloatTxt(String floatTxt) {
        this.floatTxt = floatTxt;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "Tag(cover=" + this.getCover() + ", tagId=" + this.getTagId() + ", tagType=" + this.getTagType() + ", name=" + this.getName() + ", desc=" + this.getDesc() + ", intro=" + this.getIntro() + ", baId=" + this.getBaId() + ", floatTxt=" + this.getFloatTxt() + ", uuid=" + this.getUuid() + ")";
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the parcelled fields are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor. Reading back baId as an int, or moving a
        // string, would corrupt every later field.
        dest.writeString(cover);
        dest.writeInt(tagId);
        dest.writeInt(tagType);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(intro);
        dest.writeLong(baId);
        dest.writeString(floatTxt);
    }
}
