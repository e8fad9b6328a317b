/*
 * Holds one ba's summary (id, logo, cover, name, member and post counts, sign) and lets it be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor form
 * a pair that must list the fields in the same order. uuid is left out of that pair, so it is lost
 * whenever the object goes through a Parcel.
 */
package com.community.app.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class Ba implements Parcelable {
    public long baId;
    public String logo;
    public String cover;
    public String name;
    public int memberCnt;
    public int postCnt;
    public String sign;
    /**
     * Marked transient, so Gson skips it by default and writeToParcel never writes it; after a
     * parcel round trip uuid is always null.
     */
    public transient String uuid;

    public Ba() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: one long, three strings, two ints, then a
     * string. Moving or adding a read on one side only shifts every later value, for example sign
     * would pick up bytes meant for something else.
     */
    public Ba(Parcel in) {
        baId = in.readLong();
        logo = in.readString();
        cover = in.readString();
        name = in.readString();
        memberCnt = in.readInt();
        postCnt = in.readInt();
        sign = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances; both methods just
     * delegate to the Parcel constructor or allocate an array.
     */
    public static final Creator<Ba> CREATOR = new Creator<Ba>() {
        @Override
        public Ba createFromParcel(Parcel in) {
            return new Ba(in);
        }

        @Override
        public Ba[] newArray(int size) {
            // The returned array holds size null slots, which the caller fills.
            return new Ba[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero says the parcelled data carries no file descriptors.
        return 0;
    }

    public long getBaId() {
        return baId;
    }

    public String getLogo() {
        return logo;
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public int getMemberCnt() {
        return memberCnt;
    }

    public int getPostCnt() {
        return postCnt;
    }

    public String getSign() {
        return sign;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBaId(long baId) {
        this.baId = baId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMemberCnt(int memberCnt) {
        this.memberCnt = memberCnt;
    }

    public void setPostCnt(int postCnt) {
        this.postCnt = postCnt;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Prints uuid as well, even though it is not parcelled, so logs from before and after a
        // parcel hop can differ there.
        return "Ba(baId=" + this.getBaId() + ", logo=" + this.getLogo() + ", cover=" + this.getCover() + ", name=" + this.getName() + ", memberCnt=" + this.getMemberCnt() + ", postCnt=" + this.getPostCnt() + ", sign=" + this.getSign() + ", uuid=" + this.getUuid() + ")";
    }

    /**
     * Writes a long, three strings, two ints and a string, with uuid skipped; keep this sequence
     * in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(baId);
        dest.writeString(logo);
        dest.writeString(cover);
        dest.writeString(name);
        dest.writeInt(memberCnt);
        dest.writeInt(postCnt);
        dest.writeString(sign);
    }
}
