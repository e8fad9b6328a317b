/*
 * Gson target for one page of MatchVoteAnalysisPost items read from the JSON key data, with page
 * taken straight from the response; getPosts/getList and setPosts/setList share the single posts
 * field.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep public class AnalysisPostWrapper implements IListWrapper<MatchVoteAnalysisPost> {
  public int page;
  @SerializedName("data") public MatchVoteAnalysisPost[] posts;

  @Override public int getPage() { return page; }
  public MatchVoteAnalysisPost[] getPosts() { return posts; }
  public void setPage(int page) { this.page = page; }
  public void setPosts(MatchVoteAnalysisPost[] posts) { this.posts = posts; }
  @Override public MatchVoteAnalysisPost[] getList() { return posts; }
  @Override public void setList(MatchVoteAnalysisPost[] list) { posts = list; }
}
