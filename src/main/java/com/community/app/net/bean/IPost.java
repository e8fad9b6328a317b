/*
 * Contract that lets code handle any post type through its id, its poster User and its PostMeta.
 */
package com.community.app.net.bean;

public interface IPost {

    long getPostId();

    User getPoster();

    PostMeta getPostMeta();

}
