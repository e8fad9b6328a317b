/*
 * Lets the result pager give a page its keyword and its active state.
 */
package app.search.ui;

public interface SearchPageCallback {

    void setKeyword(String keyword);
    void setPageActive(boolean active);
}
