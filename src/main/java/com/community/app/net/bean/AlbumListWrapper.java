/*
 * Gson target for a list of albums under the JSON key album_info_list; getPage always returns 0,
 * so this wrapper carries no page number.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AlbumListWrapper implements IListWrapper<Album> {
  @SerializedName("album_info_list") public Album[] list;
  @Override public Album[] getList() { return list; }
  @Override public void setList(Album[] list) { this.list = list; }
  @Override public int getPage() { return 0; }
}
