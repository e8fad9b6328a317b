/*
 * Tag extended with a recursive children array of TagTree and a list of image strings, so Gson can
 * build a whole tag hierarchy from nested JSON. Each child can hold its own children in turn.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public class TagTree extends Tag {

    /**
     * Recursive field: each child is itself a TagTree, so the depth follows the JSON nesting.
     */
    public TagTree[] children;
    public String[] images;

    public TagTree[] getChildren() {
        return children;
    }

    public String[] getImages() {
        return images;
    }

    public void setChildren(TagTree[] children) {
        this.children = children;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    @Override
    public String toString() {
        // Prints only the children and images, and recurses through every child's own toString.
        return "TagTree(children=" + Arrays.deepToString(this.getChildren()) + ", images=" + Arrays.deepToString(this.getImages()) + ")";
    }
}
