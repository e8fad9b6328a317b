/*
 * Holds up to three sizes of one avatar image, each as a URL plus width and height. Gson reads
 * them from the short JSON keys o, m and s. Equality and hashing work field by field and treat
 * null as a value, so two instances match when every slot is null in both or equal in both.
 */
package com.community.app.net.bean;

import com.google.gson.annotations.SerializedName;

public class AvatarMediaData {
  /**
   * original image
   */
  @SerializedName("o") public AvatarMediaItem origin;
  /**
   * large image
   */
  @SerializedName("m") public AvatarMediaItem large;
  /**
   * small image
   */
  @SerializedName("s") public AvatarMediaItem thumb;

  public AvatarMediaItem getLarge() { return large; }
  public AvatarMediaItem getOrigin() { return origin; }
  public AvatarMediaItem getThumb() { return thumb; }

  public void setLarge(AvatarMediaItem large) { this.large = large; }
  public void setOrigin(AvatarMediaItem origin) { this.origin = origin; }
  public void setThumb(AvatarMediaItem thumb) { this.thumb = thumb; }

  /**
   * equals calls canEqual on the other object, so a subclass that overrides it can refuse equality
   * in both directions.
   */
  public boolean canEqual(Object other) { return other instanceof AvatarMediaData; }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AvatarMediaData)) return false;
    AvatarMediaData data = (AvatarMediaData) other;
    if (!data.canEqual(this)) return false;
    AvatarMediaItem thisOrigin = this.getOrigin();
    AvatarMediaItem otherOrigin = data.getOrigin();
    // A null slot only matches another null slot; otherwise AvatarMediaItem.equals compares url, w
    // and h.
    if (thisOrigin == null ? otherOrigin != null : !thisOrigin.equals(otherOrigin)) return false;
    AvatarMediaItem thisLarge = this.getLarge();
    AvatarMediaItem otherLarge = data.getLarge();
    if (thisLarge == null ? otherLarge != null : !thisLarge.equals(otherLarge)) return false;
    AvatarMediaItem thisThumb = this.getThumb();
    AvatarMediaItem otherThumb = data.getThumb();
    return thisThumb == null ? otherThumb == null : thisThumb.equals(otherThumb);
  }

  @Override public int hashCode() {
    AvatarMediaItem thisOrigin = this.getOrigin();
    // Each slot adds its hash, or 43 when null, to a running value multiplied by 59; with all
    // three null the result is ((59+43)*59+43)*59+43 = 357642, and int overflow simply wraps.
    int result = 59 + (thisOrigin == null ? 43 : thisOrigin.hashCode());
    AvatarMediaItem thisLarge = this.getLarge();
    result = result * 59 + (thisLarge == null ? 43 : thisLarge.hashCode());
    AvatarMediaItem thisThumb = this.getThumb();
    return result * 59 + (thisThumb == null ? 43 : thisThumb.hashCode());
  }

  @Override public String toString() {
    return "AvatarMediaData(origin=" + this.getOrigin() + ", large=" + this.getLarge() + ", thumb=" + this.getThumb() + ")";
  }

  /**
   * One image size: its URL plus width w and height h in whatever unit the server sends.
   */
  public static class AvatarMediaItem {
    public String url;
    public int w;
    public int h;

    public String getUrl() { return url; }
    public int getW() { return w; }
    public int getH() { return h; }

    public void setUrl(String url) { this.url = url; }
    public void setW(int w) { this.w = w; }
    public void setH(int h) { this.h = h; }

    public boolean canEqual(Object other) { return other instanceof AvatarMediaItem; }

    @Override public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof AvatarMediaItem)) return false;
      AvatarMediaItem item = (AvatarMediaItem) other;
      if (!item.canEqual(this)) return false;
      String thisUrl = this.getUrl();
      String otherUrl = item.getUrl();
      // Null URLs are equal to each other and unequal to any non-null URL.
      if (thisUrl == null ? otherUrl != null : !thisUrl.equals(otherUrl)) return false;
      if (this.getW() != item.getW()) return false;
      return this.getH() == item.getH();
    }

    @Override public int hashCode() {
      String thisUrl = this.getUrl();
      // Mixes url, w and h with the same 59/43 scheme, e.g. url null, w 100, h 50 gives
      // (102*59+100)*59+50 = 361012.
      int result = 59 + (thisUrl == null ? 43 : thisUrl.hashCode());
      result = result * 59 + this.getW();
      return result * 59 + this.getH();
    }

    @Override public String toString() {
      return "AvatarMediaData.AvatarMediaItem(url=" + this.getUrl() + ", w=" + this.getW() + ", h=" + this.getH() + ")";
    }
  }
}
