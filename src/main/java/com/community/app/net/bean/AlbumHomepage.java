/*
 * Album detail page data read from JSON: the album itself, author action buttons and a bound tag
 * id. ExtButton is a Parcelable whose Type enum is matched by Gson to the JSON strings given in
 * SerializedName. When parceled, the enum is stored by its ordinal, with -1 standing for null, and
 * read back through Type.values().
 */
package com.community.app.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

@Keep
public class AlbumHomepage {
  /**
   * 专辑详情
   */
  public Album albumInfo;
  /**
   * 扩展功能按钮
   */
  public ExtButton[] extButtons;
  /**
   * 绑定跟贴话题ID
   */
  public int bindTagId;
  public int favState;

  public Album getAlbumInfo() { return albumInfo; }
  public int getBindTagId() { return bindTagId; }
  public ExtButton[] getExtButtons() { return extButtons; }
  public int getFavState() { return favState; }
  public void setFavState(int favState) { this.favState = favState; }

  /**
   * deepToString prints each ExtButton via its own toString and writes null for a missing array.
   */
  @Override public String toString() {
    return "AlbumHomepage(albumInfo="
        + getAlbumInfo()
        + ", extButtons="
        + Arrays.deepToString(getExtButtons())
        + ", bindTagId="
        + getBindTagId()
        + ", favState="
        + getFavState()
        + ")";
  }

  /**
   * A button is its label text plus a Type that says which author action it triggers.
   */
  @Keep
  public static class ExtButton implements Parcelable {
    public String text;
    /**
     * Gson reads this from the JSON key identifier and maps its string to a Type constant.
     */
    @SerializedName("identifier") public Type type;

    public ExtButton() {
    }

    public String getText() {
      return text;
    }

    public Type getType() {
      return type;
    }

    public void setText(String text) {
      this.text = text;
    }

    public void setType(Type type) {
      this.type = type;
    }

    @Override public String toString() {
      return "AlbumHomepage.ExtButton(text="
          + getText()
          + ", type="
          + getType()
          + ")";
    }

    @Override public int describeContents() {
      return 0;
    }

    /**
     * text goes first and the type ordinal second; the Parcel constructor reads them in the same
     * order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.text);
      // The ordinal stands for the enum in the Parcel, and -1 marks null, e.g. BIND_TAG is written
      // as 2 and a null type as -1.
      dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    public ExtButton(Parcel in) {
      this.text = in.readString();
      int tmpType = in.readInt();
      // -1 becomes null; any other value indexes Type.values(), so reordering or removing
      // constants changes what parceled values decode to.
      this.type = tmpType == -1 ? null : Type.values()[tmpType];
    }

    /**
     * Gson matches each constant by its SerializedName string, not by its Java name.
     */
    public enum Type {
      @SerializedName("edit_album_by_author") EDIT,
      @SerializedName("delete_album_by_author") DELETE,
      @SerializedName("album_bind_tag") BIND_TAG,
      @SerializedName("album_unbind_tag") UNBIND_TAG,;
    }

    /**
     * Android finds this static CREATOR by name to rebuild ExtButton objects and arrays from a
     * Parcel.
     */
    public static final Creator<ExtButton> CREATOR = new Creator<ExtButton>() {
      @Override public ExtButton createFromParcel(Parcel source) {
        return new ExtButton(source);
      }

      @Override public ExtButton[] newArray(int size) {
        return new ExtButton[size];
      }
    };
  }
}
