/*
 * Lets the user pick tags for a baId. Already selected tags are shown as chips in
 * selectedTagsLayout, suggested tags from the presenter go in tagsLayout, and search results go in
 * a list view. Typing calls an autocomplete request with baId and the word. Its results, minus
 * tags already selected, replace searchResults and switch which of the list, the sure button and
 * the cancel button is visible. Only one search runs at a time, because each new search,
 * cancelSearch and onDestroy dispose the previous subscription. The listener classes reach this
 * state through the static accessors at the end, and selectedIndex picks the one selected chip
 * that is drawn with the delete background.
 */
package com.community.app.views.tag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.Logger;
import app.tag.SearchClickListener;
import app.tag.SearchEditorActionListener;
import app.tag.SearchTextWatcher;
import app.tag.SearchViewListener;
import app.tag.SelectedTagRemoveListener;
import app.tag.SubmitTagsClickListener;
import app.tag.SuggestedTagAddListener;
import app.tag.SuggestedTagLoader;
import app.tag.TagItemClickListener;
import app.mvp.ListCallback;
import app.mvp.MvpListActivity;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.net.http.RequestSubscriber;

import co.lujun.androidtagview.TagContainerLayout;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.community.app.net.bean.Tag;
import com.community.app.views.search.SearchView;
import com.xb.community.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectTagActivity extends MvpListActivity<Tag[], ListCallback<Tag[]>, SuggestedTagLoader> implements ListCallback<Tag[]> {

    public long baId;

    public ArrayList<Tag> selectedTags = new ArrayList<>();
    /**
     * -1 means no selected chip is highlighted, since refreshSelectedTags never reaches index -1.
     */
    public int selectedIndex = -1;

    public SearchView searchView;
    public TagContainerLayout selectedTagsLayout;
    public TagContainerLayout tagsLayout;
    public TextView countText;
    public Button sureButton;
    public View contentView3;
    public View selectedContainer;

    public Button cancelSearchButton;
    public ListView listView;

    public List<Tag> searchResults;
    public TagAdapter resultAdapter;

    /**
     * Holds the subscription of the search in flight, or the last one. It is disposed before a new
     * search and on cancel and destroy.
     */
    public Disposable searchDisposable;

    public static void cancelSearch(SelectTagActivity activity) {
        activity.searchView.clearFocus();
        View view = activity.getWindow().peekDecorView();
        // The keyboard is only hidden when the decor view exists and is attached to a window,
        // because a null token cannot be used for the call.
        if (view != null && view.getWindowToken() != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Returns the screen to its non-search state: the list is empty and hidden, the sure
        // button is shown and the cancel button is hidden.
        activity.searchResults.clear();
        activity.resultAdapter.notifyDataSetChanged();
        activity.listView.setVisibility(View.GONE);
        activity.sureButton.setVisibility(View.VISIBLE);
        activity.cancelSearchButton.setVisibility(View.GONE);
        activity.searchView.setText("");

        // Disposing drops a response still on its way, so it cannot show the list again after the
        // cancel.
        if (activity.searchDisposable != null) {
            activity.searchDisposable.dispose();
        }
    }

    public static void searchTags(SelectTagActivity activity) {
        String word = Logger.getText(activity.searchView);
        // An empty word does nothing, and any earlier search is left running.
        if (!TextUtils.isEmpty(word)) {
            if (activity.searchDisposable != null) {
                // Disposing first stops a slower earlier response from overwriting the results for
                // the newer word.
                activity.searchDisposable.dispose();
            }

            CommonParams request = new CommonParams("https://server.example/api/ba/tags/search_auto_complete");
            request.params.put("ba_id", activity.baId);
            request.params.put("word", word);
            String url = request.url;
            String body = request.toJson().toString();
            // The parser is built for Tag[] with the key "data".
            JsonResponseParser<Tag[]> parser = new JsonResponseParser<>(Tag[].class, "data");

            // The request runs on the io scheduler and each result is delayed by 50 ms before it
            // is handled on the main thread, where the views are changed.
            activity.searchDisposable = Observable.create(new RequestSubscriber<Tag[]>(url, body, parser))
                    .subscribeOn(Schedulers.io())
                    .delay(50L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tags -> {
                        // the search was cleared while the request was running
                        if (activity.searchView.getText().toString().trim().isEmpty()) {
                            return;
                        }

                        activity.searchResults.clear();
                        for (Tag tag : tags) {
                            // A result is dropped when any selected tag has the same id, which
                            // costs one pass over selectedTags for each result.
                            if (Stream.of(activity.selectedTags).filter(t -> t.getTagId() == tag.getTagId()).count() <= 0) {
                                activity.searchResults.add(tag);
                            }
                        }
                        activity.resultAdapter.notifyDataSetChanged();

                        // Visibility follows the number of tags left after the selected ones are
                        // removed.
                        if (activity.searchResults.size() > 0) {
                            activity.listView.setVisibility(View.VISIBLE);
                            activity.sureButton.setVisibility(View.GONE);
                            activity.cancelSearchButton.setVisibility(View.VISIBLE);
                        } else {
                            activity.listView.setVisibility(View.GONE);
                            activity.sureButton.setVisibility(View.VISIBLE);
                            activity.cancelSearchButton.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra leaves baId at 0.
        baId = getIntent().getLongExtra("extra.ba_id", 0);

        // This local shadows the field. The field keeps its empty list unless the extra is
        // present, so selectedTags is never null.
        ArrayList<Tag> selectedTags = getIntent().getParcelableArrayListExtra("extra.tags");
        if (selectedTags != null) {
            this.selectedTags = selectedTags;
        }

        setContentView(R.layout.activity_select_tag);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.edt_search);
        contentView3 = findViewById(R.id.content);
        selectedContainer = findViewById(R.id.selected_container);
        selectedTagsLayout = findViewById(R.id.selected_tags);
        tagsLayout = findViewById(R.id.tags);
        listView = findViewById(R.id.listView);
        countText = findViewById(R.id.tv_count);
        sureButton = findViewById(R.id.btn_sure);
        cancelSearchButton = findViewById(R.id.btn_cancel_search);

        // searchResults is the list the adapter reads, and searchTags and cancelSearch change it
        // in place before notifying.
        searchResults = new ArrayList<>();
        resultAdapter = new TagAdapter(searchResults);
        listView.setAdapter(resultAdapter);

        // Each listener is given the activity and reaches its views and lists through the static
        // accessors.
        selectedTagsLayout.setOnTagClickListener(new SelectedTagRemoveListener(this));

        tagsLayout.setOnTagClickListener(new SuggestedTagAddListener(this));

        sureButton.setOnClickListener(new SubmitTagsClickListener(this));

        cancelSearchButton.setOnClickListener(new SearchClickListener(this));

        searchView.setOnEditorActionListener(new SearchEditorActionListener(this));

        searchView.addTextChangedListener(new SearchTextWatcher(this));

        searchView.setOnActionListener(new SearchViewListener(this));

        listView.setOnItemClickListener(new TagItemClickListener(this));

        // -- show preselected tags
        if (this.selectedTags.size() > 0) {
            List<String> tagNames = Stream.of(this.selectedTags)
                    .map((Function<Tag, String>) Tag::getName)
                    .toList();

            // The chip names follow the order of selectedTags, so chip i matches selectedTags
            // index i, which refreshSelectedTags relies on.
            selectedTagsLayout.setTags(tagNames);
        }

        // This is called even with no preselected tags, so the count text, background and
        // container visibility start out right.
        refreshSelectedTags();
    }

    public final void refreshSelectedTags() {
        countText.setText(getString(R.string.select_tag_pompt_count, selectedTags.size()));

        if (selectedTags.size() == 0) {
            contentView3.setBackgroundColor(Color.WHITE);
            selectedContainer.setVisibility(View.GONE);
        } else {
            contentView3.setBackgroundColor(Color.parseColor("#F6F7F9"));
            selectedContainer.setVisibility(View.VISIBLE);
        }

        // Chip i in selectedTagsLayout is taken to be selectedTags index i. Only the chip at
        // selectedIndex gets the delete background, and every other chip is reset to the normal
        // one.
        for (int i = 0; i < selectedTags.size(); i ++) {
            if (i == selectedIndex) {
                selectedTagsLayout.getTagView(i).setBackgroundResource(R.drawable.bg_selected_hashtag_delete);
            } else {
                selectedTagsLayout.getTagView(i).setBackgroundResource(R.drawable.bg_selected_hashtag_item);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing here stops a pending search from changing views after the activity is
        // destroyed.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
    }

    private static class TagAdapter extends BaseAdapter {
        public List<Tag> tags;

        public TagAdapter(List<Tag> tags) {
            this.tags = tags;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are always TextViews built below, so this cast holds, and a null
            // means a new view has to be built.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                convertView = textView;

                // The row is 36 dip high with 13 dip of side padding. At a density of 3 these
                // become 108 and 39 pixels.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, parent.getContext().getResources().getDisplayMetrics());
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, parent.getContext().getResources().getDisplayMetrics());

                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                convertView.setLayoutParams(layoutParams);
                textView.setPadding(padding, 0, padding, 0);
                convertView.setBackgroundResource(R.drawable.btn_search_hashtag);
                textView.setTextSize(15f);
                textView.setTextColor(convertView.getResources().getColor(R.color.textcolor_normal));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }

            // Only the text changes on each bind, because the styling set when the view was
            // created carries over when it is recycled.
            textView.setText(this.tags.get(position).getName());
            return textView;
        }
    }

    public static Intent createIntent(Context context, long baId, ArrayList<Tag> tags) {
        Intent intent = Logger.createIntent(context, SelectTagActivity.class, "extra.ba_id", baId);
        // onCreate reads extra.tags as the preselected list, and onCreate and createPresenter read
        // extra.ba_id, defaulting to 0.
        intent.putExtra("extra.tags", tags);
        return intent;
    }

    @NonNull
    @Override
    public View createContentView() {
        return findViewById(R.id.content);
    }

    @Override
    public SuggestedTagLoader createPresenter() {
        long baId = getIntent().getLongExtra("extra.ba_id", 0);
        return new SuggestedTagLoader(baId);
    }

    @Override
    public void onDataLoaded(Tag[] tags) {
        // suggest only the tags that are not selected yet
        List<Tag> availableTags = Stream.of(tags).filter(tag -> {
            return Stream.of(selectedTags).filter(t -> t.getTagId() == tag.getTagId()).count() == 0;
        }).toList();

        // metadata and the chip names both come from availableTags in the same order, so chip i in
        // tagsLayout matches metadata[i].
        presenter.metadata = availableTags.toArray(new Tag[0]);

        List<String> tagNames = Stream.of(availableTags)
                .map((Function<Tag, String>) Tag::getName)
                .toList();

        tagsLayout.setTags(tagNames);
    }

    @Override
    public View createEmptyView() {
        // The parent is used only for layout parameters; the view is not attached here.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_list_empty, (ViewGroup) contentView.getParent(), false);
        TextView textView = emptyView.findViewById(R.id.tv_message);
        textView.setText(R.string.select_tag_empty);
        return emptyView;
    }

    // Accessors used by the listener and callback classes of this screen.
    public static Button getCancelSearchButton(SelectTagActivity owner) { return owner.cancelSearchButton; }
    public static ListView getListView(SelectTagActivity owner) { return owner.listView; }
    public static List<Tag> getSearchResults(SelectTagActivity owner) { return owner.searchResults; }
    public static SearchView getSearchView(SelectTagActivity owner) { return owner.searchView; }
    public static int getSelectedIndex(SelectTagActivity owner) { return owner.selectedIndex; }
    public static ArrayList<Tag> getSelectedTags(SelectTagActivity owner) { return owner.selectedTags; }
    public static TagContainerLayout getSelectedTagsLayout(SelectTagActivity owner) { return owner.selectedTagsLayout; }
    public static Button getSureButton(SelectTagActivity owner) { return owner.sureButton; }
    public static TagContainerLayout getTagsLayout(SelectTagActivity owner) { return owner.tagsLayout; }
    /**
     * The new highlight only appears after refreshSelectedTagsView runs, because the chip
     * backgrounds are set only in refreshSelectedTags.
     */
    public static void setSelectedIndex(SelectTagActivity owner, int value) { owner.selectedIndex = value; }
    public static SuggestedTagLoader getPresenter(SelectTagActivity owner) { return owner.presenter; }
    public static void refreshSelectedTagsView(SelectTagActivity owner) { owner.refreshSelectedTags(); }
}
