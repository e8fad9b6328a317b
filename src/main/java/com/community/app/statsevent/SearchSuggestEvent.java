/*
 * Records a search action as module "search", event "suggest". Each of the three constructors sets
 * searchType to one of the SEARCH_CLICK_* constants, along with the fields that apply to that kind
 * of action. Every instance gets a fresh random uuid and a readSrc of 6, and the setters can
 * override either value before the event is sent.
 */
package com.community.app.statsevent;

import androidx.annotation.Keep;

import app.stats.StatsEvent;

import java.util.UUID;

@Keep
public class SearchSuggestEvent extends StatsEvent {
    /**
     * These values are stored in searchType by the constructors below: 1 for a suggestion, 2 for
     * the button and 3 for a history entry.
     */
    public static final int SEARCH_CLICK_SUGGEST = 1;
    public static final int SEARCH_CLICK_BUTTON = 2;
    public static final int SEARCH_CLICK_HISTORY = 3;

    public String query;
    public String[] suggestions;
    public String clickSuggestion;
    public int position;
    public int searchType;

    /**
     * Generated once for each instance at construction. setUuid replaces it.
     */
    public String uuid = UUID.randomUUID().toString();
    /**
     * Starts at 6 for every instance unless setReadSrc changes it.
     */
    public int readSrc = 6;

    @Override
    public String getModule() {
        return "search";
    }

    @Override
    public String getEventName() {
        return "suggest";
    }

    // 点击搜索按钮
    public SearchSuggestEvent(String search) {
        this.query = search;
        this.searchType = SEARCH_CLICK_BUTTON;
        // The button path has no list position, so it stores -1.
        this.position = -1;
    }

    // 点击搜索历史
    public SearchSuggestEvent(String search, int position) {
        // suggestions and clickSuggestion stay null on this path.
        this.query = search;
        this.searchType = SEARCH_CLICK_HISTORY;
        this.position = position;
    }

    // 点击建议词
    public SearchSuggestEvent(String[] suggestions, String clickSuggestion, int position) {
        // query is left null on this path, and the array reference is stored without copying.
        this.suggestions = suggestions;
        this.clickSuggestion = clickSuggestion;
        this.position = position;
        this.searchType = SEARCH_CLICK_SUGGEST;
    }

    public void setClickSuggestion(String clickSuggestion) {
        this.clickSuggestion = clickSuggestion;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setReadSrc(int readSrc) {
        this.readSrc = readSrc;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setSuggestions(String[] suggestions) {
        this.suggestions = suggestions;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
