/*
 * Search result group whose JSON is read and written by SearchAllJsonAdapter, named in
 * @JsonAdapter, instead of by Gson's default field reflection. The group holds a type string and
 * an untyped docs array.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.community.app.net.bean.adapter.SearchAllJsonAdapter;
import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(SearchAllJsonAdapter.class)
@Keep
public class SearchAll {

    /**
     * Declared as Object[], so callers must check each element's runtime type before casting it.
     */
    public Object[] docs;

    public Object[] getDocs() {
        return docs;
    }

    /**
     * String constants grouped under one interface, kept beside the itemType field they share a
     * type with.
     */
    public interface ItemType {
        String BA = "ba";
        String POST = "post";

        String TAG = "ba_tag";
        String USER = "user";

        String ALBUM = "ba_album";
    }

    public String itemType;

    public String getItemType() {
        return itemType;
    }

    public void setDocs(Object[] docs) {
        this.docs = docs;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
