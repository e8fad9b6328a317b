/*
 * Page of MyReplyPost results for IListWrapper: Gson fills posts from the JSON key data, and
 * getList and setList read and replace that same array, as getPosts and setPosts do.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MyReplyWrapper implements IListWrapper<MyReplyPost> {

  @SerializedName("data")
  public MyReplyPost[] posts;
  public int page;

  @Override
  public int getPage() {
    return page;
  }

  public MyReplyPost[] getPosts() {
    return posts;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public void setPosts(MyReplyPost[] posts) {
    this.posts = posts;
  }

  @Override
  public MyReplyPost[] getList() {
    return posts;
  }

  @Override
  public void setList(MyReplyPost[] list) {
    this.posts = list;
  }
}
