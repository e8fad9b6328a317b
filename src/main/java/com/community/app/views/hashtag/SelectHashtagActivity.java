/*
 * Lets the user pick hashtags: the starting selection comes from the intent, often-used and hot
 * hashtags arrive from a HashtagPageLoader presenter, and typed text fetches suggestions through
 * an RxJava request. Taps, button clicks and search input are handled by separate listener classes
 * built with this activity, and public static accessors expose its fields and helpers to code
 * outside the class. onDataLoaded marks the selected hashtags found in the often-used or hot lists
 * and hides them from those lists. refreshSelectedTags repaints the selected area from
 * selectedHashtags and selectedIndex. requestSuggestions and closeSearch share the suggestRequest
 * handle, so each new request or close cancels the previous one.
 */
package com.community.app.views.hashtag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;

import co.lujun.androidtagview.TagContainerLayout;

import app.stream.ListStream;
import app.util.Logger;
import app.community.core.net.rx.ResponseTransformer;
import app.community.hashtag.ConfirmSelectionListener;
import app.community.hashtag.HashtagPageLoader;
import app.community.hashtag.HotTagClickListener;
import app.community.hashtag.OftenUsedTagClickListener;
import app.community.hashtag.SelectedTagRemoveListener;
import app.community.hashtag.ClearSelectionListener;
import app.community.hashtag.SearchEditorActionListener;
import app.community.core.ui.hashtag.SearchTextWatcher;
import app.community.hashtag.SearchClearListener;
import app.community.hashtag.SearchResultClickListener;
import app.search.ui.HashtagAdapter;
import app.mvp.ListCallback;
import app.mvp.MvpListActivity;
import app.mvp.MvpPresenter;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.net.http.RequestSubscriber;

import com.community.app.net.bean.Hashtag;
import com.community.app.net.bean.HashtagPage;
import com.community.app.views.search.SearchView;
import com.xb.community.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own ListCallback, so HashtagPageLoader delivers the often-used and hot lists to
 * onDataLoaded.
 */
public class SelectHashtagActivity extends MvpListActivity<HashtagPage, ListCallback<HashtagPage>, HashtagPageLoader> implements ListCallback<HashtagPage> {

    private static final String EXTRA_BA_ID = "extra.ba_id";
    private static final String EXTRA_HASHTAGS = "extra.hashtags";

    /**
     * Replaced by the intent's list when one is passed. refreshSelectedTags relies on index i here
     * matching tag view i in selectedHashtagsView.
     */
    public ArrayList<Hashtag> selectedHashtags = new ArrayList<>();
    /**
     * Index of the tag drawn with the delete background; -1 matches no index, so no tag is
     * highlighted.
     */
    public int selectedIndex = -1;
    public View selectedContainer;
    public TagContainerLayout selectedHashtagsView;
    public TagContainerLayout oftenHashtagsView;
    public TagContainerLayout hotHashtagsView;
    public SearchView searchView;
    public View contentView2;
    public ListView suggestionListView;

    public Button sureButton;
    public Button cancelSearchButton;

    /**
     * Backing list of suggestionAdapter; it is cleared and refilled in place, so the adapter keeps
     * the same instance.
     */
    public List<Hashtag> suggestedHashtags;
    public HashtagAdapter suggestionAdapter;

    /**
     * Pending suggestion request. It is disposed before a new one starts, when the search closes
     * and in onDestroy, so only the latest response updates the list.
     */
    public Disposable suggestRequest;

    /**
     * baId travels as a long extra that createPresenter reads back; hashtags become the starting
     * selection.
     */
    public static Intent createIntent(Context context, long baId, ArrayList<Hashtag> hashtags) {
        Intent intent = Logger.newIntent(context, SelectHashtagActivity.class, EXTRA_BA_ID, baId);
        intent.putExtra(EXTRA_HASHTAGS, hashtags);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<Hashtag> hashtags = getIntent().getParcelableArrayListExtra(EXTRA_HASHTAGS);
        // A missing extra keeps the empty default list, so selectedHashtags stays non-null here.
        if (hashtags != null) {
            selectedHashtags = hashtags;
        }
        setContentView(R.layout.activity_select_hashtag);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.edt_search);

        contentView2 = findViewById(R.id.content);
        selectedContainer = findViewById(R.id.selected_container);
        selectedHashtagsView = findViewById(R.id.selected_hashtags);
        oftenHashtagsView = findViewById(R.id.often_hashtags);
        hotHashtagsView = findViewById(R.id.hot_hashtags);
        suggestionListView = findViewById(R.id.listView);

        sureButton = findViewById(R.id.btn_sure);
        cancelSearchButton = findViewById(R.id.btn_cancel_search);

        suggestedHashtags = new ArrayList<>();
        suggestionAdapter = new HashtagAdapter(suggestedHashtags);

        suggestionListView.setAdapter(suggestionAdapter);

        // Tag taps, the two buttons, editor actions, text changes, the search view's action and
        // suggestion clicks are each handled by a separate listener class constructed with this
        // activity.
        selectedHashtagsView.setOnTagClickListener(new SelectedTagRemoveListener(this));
        oftenHashtagsView.setOnTagClickListener(new OftenUsedTagClickListener(this));
        hotHashtagsView.setOnTagClickListener(new HotTagClickListener(this));
        sureButton.setOnClickListener(new ConfirmSelectionListener(this));
        cancelSearchButton.setOnClickListener(new ClearSelectionListener(this));

        searchView.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchView.addTextChangedListener(new SearchTextWatcher(this));
        searchView.setOnActionListener(new SearchClearListener(this));
        suggestionListView.setOnItemClickListener(new SearchResultClickListener(this));

        // Tags are drawn in selectedHashtags order, so tag view i corresponds to
        // selectedHashtags.get(i).
        if (selectedHashtags.size() > 0) {
            List<String> tags = ListStream.of(selectedHashtags).map(Hashtag::getName).toList();
            selectedHashtagsView.setTags(tags);
        }
        // Runs even for an empty selection, so the container is hidden and the plain background
        // applied.
        refreshSelectedTags();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing stops an in-flight suggestion callback from touching views after destruction.
        if (suggestRequest != null) {
            suggestRequest.dispose();
        }
    }

    @Override
    public HashtagPageLoader createPresenter() {
        // Defaults to 0 when the extra is missing.
        long bitaId = getIntent().getLongExtra(EXTRA_BA_ID, 0L);
        return new HashtagPageLoader(bitaId);
    }

    @Override
    @NonNull
    public View createContentView() {
        return findViewById(R.id.content);
    }

    @Override
    public void onDataLoaded(HashtagPage data) {
        // Each section is skipped when its list is null; data itself must be non-null.
        if (data.getOftenUsed() != null) {
            // Selected hashtags that are also often used get marked and left out of the often used list
            ListStream<Hashtag> oftenSelected = ListStream.of(selectedHashtags)
                    .filter(ht -> ListStream.of(data.getOftenUsed()).filter((Hashtag tag) -> tag.getHashtagId() == ht.getHashtagId()).count() > 0);
            // Every selected hashtag whose id appears in the often-used list gets type 1 through
            // markOftenUsed.
            while (oftenSelected.iterator.hasNext()) {
                markOftenUsed((Hashtag) oftenSelected.iterator.next());
            }
            // The often-used list is then narrowed to ids not already selected. With selected ids
            // [5] and often-used [3, 5, 7], hashtag 5 is marked and [3, 7] is stored back and
            // displayed.
            data.setOftenUsed(ListStream.of(data.getOftenUsed()).filter((Hashtag ht) ->
                    ListStream.of(selectedHashtags).filter((Hashtag tag) -> tag.getHashtagId() == ht.getHashtagId()).count() == 0).toList());

            List<String> tags = ListStream.of(data.getOftenUsed()).map(Hashtag::getName).toList();
            oftenHashtagsView.setTags(tags);
        }
        // Runs the same two passes for hot hashtags with type 2. This pass runs second, so a
        // selected hashtag found in both lists ends with type 2.
        if (data.getHot() != null) {
            ListStream<Hashtag> hotSelected = ListStream.of(selectedHashtags)
                    .filter(ht -> ListStream.of(data.getHot()).filter((Hashtag tag) -> tag.getHashtagId() == ht.getHashtagId()).count() > 0);
            while (hotSelected.iterator.hasNext()) {
                markHot((Hashtag) hotSelected.iterator.next());
            }
            data.setHot(ListStream.of(data.getHot()).filter((Hashtag ht) ->
                    ListStream.of(selectedHashtags).filter((Hashtag tag) -> tag.getHashtagId() == ht.getHashtagId()).count() == 0).toList());

            // Tag names are shown in the order of the filtered hot list stored back on data.
            List<String> tags = ListStream.of(data.getHot()).map(Hashtag::getName).toList();
            hotHashtagsView.setTags(tags);
        }
    }

    public final void refreshSelectedTags() {
        // An empty selection hides the selected container and uses a white background; otherwise
        // the container is shown over the parsed color.
        if (selectedHashtags.size() == 0) {
            contentView2.setBackgroundColor(Color.WHITE);
            selectedContainer.setVisibility(View.GONE);
        } else {
            contentView2.setBackgroundColor(Color.parseColor("#F6F7F9"));
            selectedContainer.setVisibility(View.VISIBLE);
        }

        // Assumes one tag view per selected hashtag at the same index. The view at selectedIndex
        // gets the delete background and every other view gets the normal item background.
        for (int i = 0; i < selectedHashtags.size(); i++) {
            if (i == selectedIndex) {
                selectedHashtagsView.getTagView(i).setBackgroundResource(R.drawable.bg_selected_hashtag_delete);
            } else {
                selectedHashtagsView.getTagView(i).setBackgroundResource(R.drawable.bg_selected_hashtag_item);
            }
        }
    }

    /**
     * Type codes stamped by onDataLoaded: 1 for hashtags found in the often-used list, 2 for those
     * in the hot list.
     */
    public static void markOftenUsed(Hashtag hashtag) {
        hashtag.setType(1);
    }

    public static void markHot(Hashtag hashtag) {
        hashtag.setType(2);
    }

    // Hides the keyboard and the suggestion list and clears the search
    public static void closeSearch(SelectHashtagActivity activity) {
        activity.searchView.clearFocus();
        // The keyboard is hidden only when the decor view exists and is attached to a window,
        // because hideSoftInputFromWindow needs its token.
        View view = activity.getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Resets the search UI: suggestions are emptied and hidden, the confirm button is
        // restored, the cancel button is hidden and the text is cleared.
        activity.suggestedHashtags.clear();
        activity.suggestionAdapter.notifyDataSetChanged();
        activity.suggestionListView.setVisibility(View.GONE);
        activity.sureButton.setVisibility(View.VISIBLE);
        activity.cancelSearchButton.setVisibility(View.GONE);
        activity.searchView.setText("");
        // Disposing stops a request still in flight from showing suggestions after the search was
        // closed.
        if (activity.suggestRequest != null) {
            activity.suggestRequest.dispose();
        }
    }

    // Loads suggestions for the search text, leaving out hashtags already selected
    public static void requestSuggestions(SelectHashtagActivity activity) {
        // An empty query sends nothing and leaves the current suggestions as they are.
        String query = Logger.getText(activity.searchView);
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // Keeps only one request live: disposing the previous one stops an older, slower response
        // from overwriting newer suggestions.
        if (activity.suggestRequest != null) {
            activity.suggestRequest.dispose();
        }
        // The body carries the query and a size of 20; the parser reads a Hashtag array from the
        // data, then suggestions, path of the response.
        CommonParams param = new CommonParams("https://forum.example/api/hash_tag/suggest");
        param.params.put("query", query);
        param.params.put("size", 20);
        String url = param.url;
        String body = param.toJson().toString();
        JsonResponseParser<Hashtag[]> parser = new JsonResponseParser<>(Hashtag[].class, "data", "suggestions");
        // The request runs on the io scheduler and passes through ResponseTransformer. It is
        // delayed 50 ms and delivered on the main thread, where the views are changed.
        activity.suggestRequest = Observable.create(new RequestSubscriber<>(url, body, parser))
                .compose(ResponseTransformer.INSTANCE)
                .subscribeOn(Schedulers.io())
                .delay(50L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hashtags -> {
                    // If the text was cleared while the request was in flight, the result is
                    // dropped.
                    if (activity.searchView.getText().toString().trim().isEmpty()) {
                        return;
                    }
                    activity.suggestedHashtags.clear();
                    // Suggestions whose id matches a selected hashtag are skipped; with selected
                    // [5] and results [3, 5], only 3 is listed.
                    for (Hashtag hashtag : hashtags) {
                        if (ListStream.of(activity.selectedHashtags)
                                .filter((Hashtag tag) -> tag.getHashtagId() == hashtag.getHashtagId()).count() <= 0L) {
                            activity.suggestedHashtags.add(hashtag);
                        }
                    }
                    activity.suggestionAdapter.notifyDataSetChanged();
                    // Showing results swaps the confirm button for the cancel button, the reverse
                    // of closeSearch.
                    activity.suggestionListView.setVisibility(View.VISIBLE);
                    activity.sureButton.setVisibility(View.GONE);
                    activity.cancelSearchButton.setVisibility(View.VISIBLE);
                });
    }

    // Accessors used by the listener classes

    public static int getSelectedIndex(SelectHashtagActivity activity) {
        return activity.selectedIndex;
    }

    /**
     * Returns the stored index so callers can assign and test it in one expression;
     * refreshSelectedTags must run afterwards for the highlight to change.
     */
    public static int setSelectedIndex(SelectHashtagActivity activity, int index) {
        activity.selectedIndex = index;
        return index;
    }

    public static ArrayList<Hashtag> getSelectedHashtags(SelectHashtagActivity activity) {
        return activity.selectedHashtags;
    }

    public static TagContainerLayout getHotHashtagsView(SelectHashtagActivity activity) {
        return activity.hotHashtagsView;
    }

    /**
     * Delegates to refreshSelectedTags so code outside the class can repaint after changing the
     * selection or selectedIndex.
     */
    public static void updateSelectedTags(SelectHashtagActivity activity) {
        activity.refreshSelectedTags();
    }

    /**
     * This accessor, every other Presenter- or Loader-named accessor below, and the getHot,
     * getOften and getSearch variants all return the same presenter field.
     */
    public static MvpPresenter presenterOf(SelectHashtagActivity activity) {
        return activity.presenter;
    }

    public static MvpPresenter presenterFor(SelectHashtagActivity activity) {
        return activity.presenter;
    }

    public static MvpPresenter accessPresenter(SelectHashtagActivity activity) {
        return activity.presenter;
    }

    public static MvpPresenter obtainPresenter(SelectHashtagActivity activity) {
        return activity.presenter;
    }

    public static MvpPresenter fetchPresenter(SelectHashtagActivity activity) {
        return activity.presenter;
    }

    public static MvpPresenter currentPresenter(SelectHashtagActivity activity) {
        return activity.presenter;
    }

    public static SearchView getSearchView(SelectHashtagActivity activity) {
        return activity.searchView;
    }

    public static TagContainerLayout getSelectedHashtagsView(SelectHashtagActivity activity) {
        return activity.selectedHashtagsView;
    }

    public static MvpPresenter loaderOf(SelectHashtagActivity activity) {
        return activity.presenter;
    }

    public static MvpPresenter loaderFor(SelectHashtagActivity activity) {
        return activity.presenter;
    }

    public static List<Hashtag> getSuggestedHashtags(SelectHashtagActivity activity) {
        return activity.suggestedHashtags;
    }

    public static MvpPresenter accessLoader(SelectHashtagActivity activity) {
        return activity.presenter;
    }

    public static MvpPresenter obtainLoader(SelectHashtagActivity activity) {
        return activity.presenter;
    }

    public static MvpPresenter fetchLoader(SelectHashtagActivity activity) {
        return activity.presenter;
    }

    public static TagContainerLayout getOftenHashtagsView(SelectHashtagActivity activity) {
        return activity.oftenHashtagsView;
    }

    public static MvpPresenter currentLoader(SelectHashtagActivity activity) {
        return activity.presenter;
    }

    public static MvpPresenter pageLoaderOf(SelectHashtagActivity activity) {
        return activity.presenter;
    }

    public static MvpPresenter pageLoaderFor(SelectHashtagActivity activity) {
        return activity.presenter;
    }

    // Accessors used by the listener and callback classes of this screen.
    public static MvpPresenter getHotAddLoader(SelectHashtagActivity owner) { return owner.presenter; }
    public static MvpPresenter getHotCheckLoader(SelectHashtagActivity owner) { return owner.presenter; }
    public static MvpPresenter getHotListLoader(SelectHashtagActivity owner) { return owner.presenter; }
    public static MvpPresenter getHotLoader(SelectHashtagActivity owner) { return owner.presenter; }
    public static MvpPresenter getHotMaxLoader(SelectHashtagActivity owner) { return owner.presenter; }
    public static MvpPresenter getHotReadLoader(SelectHashtagActivity owner) { return owner.presenter; }
    public static MvpPresenter getOftenAddLoader(SelectHashtagActivity owner) { return owner.presenter; }
    public static MvpPresenter getOftenCheckLoader(SelectHashtagActivity owner) { return owner.presenter; }
    public static MvpPresenter getOftenListLoader(SelectHashtagActivity owner) { return owner.presenter; }
    public static MvpPresenter getOftenLoader(SelectHashtagActivity owner) { return owner.presenter; }
    public static MvpPresenter getOftenMaxLoader(SelectHashtagActivity owner) { return owner.presenter; }
    public static MvpPresenter getOftenReadLoader(SelectHashtagActivity owner) { return owner.presenter; }
    public static MvpPresenter getSearchCheckLoader(SelectHashtagActivity owner) { return owner.presenter; }
    public static MvpPresenter getSearchMaxLoader(SelectHashtagActivity owner) { return owner.presenter; }
    /**
     * clearSearch, searchSuggestions and refreshSelectedTags(owner) only forward to closeSearch,
     * requestSuggestions and the instance refreshSelectedTags.
     */
    public static void clearSearch(SelectHashtagActivity owner) { closeSearch(owner); }
    public static void searchSuggestions(SelectHashtagActivity owner) { requestSuggestions(owner); }
    public static void refreshSelectedTags(SelectHashtagActivity owner) { owner.refreshSelectedTags(); }
}
