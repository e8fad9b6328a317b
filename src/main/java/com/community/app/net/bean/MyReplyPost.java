/*
 * Represents a post as an IPost built from its meta, poster, summary, interaction, Ba and a nested
 * RefPost. Its id comes from postId or, when that is zero, from postMeta. toString calls the same
 * getter, so it reports the same id that callers see. RefPost is a smaller holder with its own
 * nickname, meta and summary, kept apart from the outer post's fields.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class MyReplyPost implements IPost {

  public long postId;
  public PostMeta postMeta;
  public BaMember poster;
  public PostSummary postSummary;
  public Interaction interaction;
  public Ba ba;
  public RefPost refPost;

  public PostSummary getPostSummary() {
    return postSummary;
  }

  public Interaction getInteraction() {
    return interaction;
  }


  @Override
  public PostMeta getPostMeta() {
    return postMeta;
  }

  @Override
  public BaMember getPoster() {
    return poster;
  }

  public RefPost getRefPost() {
    return refPost;
  }

  public Ba getBa() {
    return ba;
  }

  /** Falls back to the id in the post meta when no id was set directly. */
  @Override
  public long getPostId() {
    // Zero counts as unset. With postId 0 and a meta reporting 42, this returns 42. With postId 0
    // and no meta, it returns 0. Any non-zero postId wins over the meta.
    if (postId == 0 && postMeta != null) {
      return postMeta.getPostId();
    }
    return postId;
  }

  public void setInteraction(Interaction interaction) {
    this.interaction = interaction;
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

  public void setPoster(BaMember poster) {
    this.poster = poster;
  }

  public void setRefPost(RefPost refPost) {
    this.refPost = refPost;
  }

  public void setBa(Ba ba) {
    this.ba = ba;
  }

  /**
   * Has its own meta and summary, separate from the outer post's postMeta and postSummary; any of
   * its three fields may be null after parsing.
   */
  @Keep
  public static class RefPost {

    public String nickname;
    public PostMeta postMeta;
    public PostSummary postSummary;

    public String getNickname() {
      return nickname;
    }

    public PostMeta getPostMeta() {
      return postMeta;
    }

    public PostSummary getPostSummary() {
      return postSummary;
    }

    public void setNickname(String nickname) {
      this.nickname = nickname;
    }

    public void setPostMeta(PostMeta postMeta) {
      this.postMeta = postMeta;
    }

    public void setPostSummary(PostSummary postSummary) {
      this.postSummary = postSummary;
    }

    @Override
    public String toString() {
      return new StringBuilder("MyReplyPost.RefPost(nickname=")
          .append(getNickname()).append(", postMeta=")
          .append(getPostMeta()).append(", postSummary=")
          .append(getPostSummary()).append(")").toString();
    }
  }

  @Override
  public String toString() {
    // Uses getPostId, so a post whose postId is 0 prints the id taken from its meta.
    return new StringBuilder("MyReplyPost(postId=")
        .append(getPostId()).append(", postMeta=")
        .append(getPostMeta()).append(", poster=")
        .append(getPoster()).append(", postSummary=")
        .append(getPostSummary()).append(", interaction=")
        .append(getInteraction()).append(", ba=")
        .append(getBa()).append(", refPost=")
        .append(getRefPost()).append(")").toString();
  }
}
