/*
 * Album record that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. writeToParcel and the Parcel constructor move fields in one fixed order, and CREATOR
 * hands that constructor to Android's unparceling. Not every field crosses a Parcel: firstChapter
 * and uuid are never written, so a copy rebuilt from a Parcel has both as null. Getters and
 * setters only read and write the public fields, except isFinished(), which turns the int flag
 * into a boolean.
 */
package com.community.app.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * album data
 */
@Keep
public class Album implements Parcelable {
  /**
   * 专辑id
   */
  public long albumId;
  /**
   * 发布者id
   */
  public long posterId;
  /**
   * 吧id
   */
  public long baId;
  /**
   * 专辑名称
   */
  public String title;
  /**
   * 专辑简介
   */
  public String summary;
  /**
   * 专辑封面
   */
  public String cover;
  /**
   * 章节总数
   */
  public int chapterCnt;
  public int maxChapterIndex;
  /**
   * 是否已完结 {@link #isFinished()}
   */
  public int isFinished;
  /**
   * last updated time.
   */
  public long lastUpdatedAt;
  /**
   * 吧信息
   */
  @SerializedName("ba_base_info") public Ba ba;

  /**
   * avatar and nickname are parceled after ba, but firstChapter and uuid are not parceled at all.
   */
  public String avatar;
  public String nickname;
  public Chapter firstChapter;
  /**
   * transient keeps uuid out of Gson's JSON mapping and Java serialization, so it only holds what
   * a caller sets at runtime.
   */
  public transient String uuid;

  public long getAlbumId() { return albumId; }
  public String getAvatar() { return avatar; }
  public Ba getBa() { return ba; }
  public long getBaId() { return baId; }
  public int getChapterCnt() { return chapterCnt; }
  public String getCover() { return cover; }
  public Chapter getFirstChapter() { return firstChapter; }
  public int getIsFinished() { return isFinished; }
  public long getLastUpdatedAt() { return lastUpdatedAt; }
  public int getMaxChapterIndex() { return maxChapterIndex; }
  public String getNickname() { return nickname; }
  public long getPosterId() { return posterId; }
  public String getSummary() { return summary; }
  public String getTitle() { return title; }
  public String getUuid() { return uuid; }
  /**
   * Any positive value counts as finished; 0 and negative values read as not finished, e.g.
   * isFinished = 2 gives true and -1 gives false.
   */
  public boolean isFinished() { return isFinished > 0; }
  public void setAlbumId(long albumId) { this.albumId = albumId; }
  public void setAvatar(String avatar) { this.avatar = avatar; }
  public void setBa(Ba ba) { this.ba = ba; }
  public void setBaId(long baId) { this.baId = baId; }
  public void setChapterCnt(int chapterCnt) { this.chapterCnt = chapterCnt; }
  public void setCover(String cover) { this.cover = cover; }
  public void setFirstChapter(Chapter firstChapter) { this.firstChapter = firstChapter; }
  public void setIsFinished(int isFinished) { this.isFinished = isFinished; }
  public void setLastUpdatedAt(long lastUpdatedAt) { this.lastUpdatedAt = lastUpdatedAt; }
  public void setMaxChapterIndex(int maxChapterIndex) { this.maxChapterIndex = maxChapterIndex; }
  public void setNickname(String nickname) { this.nickname = nickname; }
  public void setPosterId(long posterId) { this.posterId = posterId; }
  public void setSummary(String summary) { this.summary = summary; }
  public void setTitle(String title) { this.title = title; }
  public void setUuid(String uuid) { this.uuid = uuid; }

  @Override public String toString() {
    return "Album(albumId="
        + getAlbumId()
        + ", posterId="
        + getPosterId()
        + ", baId="
        + getBaId()
        + ", title="
        + getTitle()
        + ", summary="
        + getSummary()
        + ", cover="
        + getCover()
        + ", chapterCnt="
        + getChapterCnt()
        + ", maxChapterIndex="
        + getMaxChapterIndex()
        + ", isFinished="
        + getIsFinished()
        + ", lastUpdatedAt="
        + getLastUpdatedAt()
        + ", ba="
        + getBa()
        + ", avatar="
        + getAvatar()
        + ", nickname="
        + getNickname()
        + ", firstChapter="
        + getFirstChapter()
        + ", uuid="
        + getUuid()
        + ")";
  }

  /**
   * The no-argument constructor lets Gson and callers build an empty Album and fill fields
   * afterwards; the Parcel constructor below is only for unparceling.
   */
  public Album() {
  }

  /**
   * Returns 0 because no field carries a file descriptor.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * The write order here is the wire format: the Parcel constructor must read the same types in
   * the same order, or every later field is read from the wrong offset.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.albumId);
    dest.writeLong(this.posterId);
    dest.writeLong(this.baId);
    dest.writeString(this.title);
    dest.writeString(this.summary);
    dest.writeString(this.cover);
    dest.writeInt(this.chapterCnt);
    dest.writeInt(this.maxChapterIndex);
    dest.writeInt(this.isFinished);
    dest.writeLong(this.lastUpdatedAt);
    // writeParcelable stores the Ba's class name before its content and accepts null, so
    // readParcelable can rebuild it or return null.
    dest.writeParcelable(this.ba, flags);
    dest.writeString(this.avatar);
    dest.writeString(this.nickname);
  }

  /**
   * Reads fields in exactly the order writeToParcel wrote them; firstChapter and uuid keep their
   * default null.
   */
  public Album(Parcel in) {
    this.albumId = in.readLong();
    this.posterId = in.readLong();
    this.baId = in.readLong();
    this.title = in.readString();
    this.summary = in.readString();
    this.cover = in.readString();
    this.chapterCnt = in.readInt();
    this.maxChapterIndex = in.readInt();
    this.isFinished = in.readInt();
    this.lastUpdatedAt = in.readLong();
    // Ba's class loader is passed so readParcelable can resolve the class name stored by
    // writeParcelable.
    this.ba = in.readParcelable(Ba.class.getClassLoader());
    this.avatar = in.readString();
    this.nickname = in.readString();
  }

  /**
   * Android looks up this static CREATOR field by name to rebuild Album objects and arrays from a
   * Parcel.
   */
  public static final Creator<Album> CREATOR = new Creator<Album>() {
    @Override public Album createFromParcel(Parcel source) {
      return new Album(source);
    }

    @Override public Album[] newArray(int size) {
      return new Album[size];
    }
  };
}
