/*
 * Search screen: an edit box, a suggestion list over it, and a fragment container that switches
 * between the search home (SearchBeginFragment), results (SearchResultFragment) and a trend topic
 * page. onCreate reads the search types and ba id from the intent and wires the listener classes,
 * which call back through the static helpers. At most one suggestion request is tracked in
 * requestDisposable. Starting a new suggestion request, switching to home or results, and
 * destroying the activity all dispose it, so a late reply cannot reopen the list. Submitted
 * keywords are saved to history in the background, and the results page is shown or updated.
 */
package com.community.app.views.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.net.http.RequestSubscriber;
import app.ui.BaseActivity;
import app.prefs.AppPrefs;
import app.search.ui.ClearTextListener;
import app.search.ui.SearchBeginFragment;
import app.search.ui.SearchButtonListener;
import app.search.ui.SearchCloseListener;
import app.search.ui.SearchEditorActionListener;
import app.search.ui.SearchFocusListener;
import app.search.ui.SearchHistorySaver;
import app.search.ui.SearchPageCallback;
import app.search.ui.SearchResultFragment;
import app.search.ui.SearchSuggestClickListener;
import app.search.ui.SearchTextWatcher;
import app.search.ui.SuggestAdapter;
import app.search.ui.TrendTopicFragment;
import app.util.Logger;

import com.community.app.net.bean.TrendTopic;
import com.xb.community.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SearchActivity extends BaseActivity implements SearchBeginFragment.TrendTopicListener {

	public SearchView searchView;
	public ImageView clearButton;
    public View searchIcon;
	public Button searchButton;
	public ListView suggestList;

	public List<String> suggestions;
	public SuggestAdapter suggestAdapter;

	/**
	 * Never null or empty after onCreate; passed unchanged into each new results fragment.
	 */
	public int[] searchTypes;
	/**
	 * 0 when the intent carries no ba id, which leaves ba_id out of suggestion requests.
	 */
	public long baId;
	public SearchBeginFragment suggestFragment;
	public Disposable requestDisposable;
	public boolean darkTheme = false;

	public static SearchView getSearchView(SearchActivity activity) {
		return activity.searchView;
	}

	public static void performSearch(SearchActivity activity) {
		activity.performSearch();
	}

	public static ImageView getClearButton(SearchActivity activity) {
		return activity.clearButton;
	}

	public static View getSearchIcon(SearchActivity activity) {
		return activity.searchIcon;
	}

	public static Button getSearchButton(SearchActivity activity) {
		return activity.searchButton;
	}

	public static void showSearchHome(SearchActivity activity) {
		activity.showSearchHome();
	}

	public static int[] getSearchTypes(SearchActivity activity) {
		return activity.searchTypes;
	}

	public static List<String> getSuggestions(SearchActivity activity) {
		return activity.suggestions;
	}

	public static void showResults(SearchActivity activity, String keyword) {
		activity.showResults(keyword);
	}

	/**
	 * Blank input does nothing: no history write, no page change. The history save is
	 * fire-and-forget on the io scheduler, so showing results does not wait for it.
	 */
	public final void performSearch() {
		hideSoftKeyboard(searchView);
		String keyword = Logger.getText(searchView);
		if (!TextUtils.isEmpty(keyword)) {
			Observable.create(new SearchHistorySaver(this, keyword))
					.subscribeOn(Schedulers.io())
					.subscribe();
			showResults(keyword);
		}
	}

	@Override
	public void setKeyword(String keyword) {
		searchView.setText(keyword);
		searchView.setSelection(searchView.getText().length());
		performSearch();
	}

	/**
	 * Uses the view's window token, so it has effect only while the view is attached.
	 */
	public static void hideSoftKeyboard(View view) {
		Context context = view.getContext();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showKeyboard(SearchActivity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, 0);
		}
	}

	/**
	 * The home fragment is created once and reused on later returns. commitAllowingStateLoss lets
	 * this run after state is saved without throwing, at the cost that the change may be lost on
	 * restore.
	 */
	public final void showSearchHome() {
		suggestions.clear();
		suggestAdapter.notifyDataSetChanged();
		suggestList.setVisibility(View.GONE);
		if (requestDisposable != null) {
			requestDisposable.dispose();
		}

		if (suggestFragment == null) {
			suggestFragment = new SearchBeginFragment();
		}
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_container, suggestFragment)
				.commitAllowingStateLoss();
	}

	/**
	 * If results are already showing, the keyword is pushed into the existing fragment, its pager
	 * adapter and every page that implements SearchPageCallback, instead of replacing the
	 * fragment. Otherwise a new results fragment gets the keyword, types and ba id as arguments.
	 */
	public final void showResults(String keyword) {
		suggestions.clear();
		suggestAdapter.notifyDataSetChanged();
		suggestList.setVisibility(View.GONE);
		if (requestDisposable != null) {
			requestDisposable.dispose();
		}
		Fragment currFragment =
				getSupportFragmentManager()
						.findFragmentById(R.id.fragment_container);
		if (currFragment instanceof SearchResultFragment) {
			SearchResultFragment searchResultFragment = (SearchResultFragment) currFragment;
			// Pages the pager makes later read the keyword from the fragment and its adapter.
			searchResultFragment.keyword = searchResultFragment.pagerAdapter.keyword = keyword;
			for (int i = 0; i < searchResultFragment.pagerAdapter.getCount(); i++) {
				Fragment fragment = searchResultFragment.pagerAdapter.getFragment(i);
				if (fragment instanceof SearchPageCallback) {
					((SearchPageCallback) fragment).setKeyword(keyword);
				}
			}
		} else {
			Fragment fragment = new SearchResultFragment();
			Bundle args = new Bundle();
			args.putString("extra.keyword", keyword);
			args.putIntArray("extra.search_types", searchTypes);
			args.putLong("extra.ba_id", baId);
			fragment.setArguments(args);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.fragment_container, fragment)
					.commitAllowingStateLoss();
		}
	}

	/**
	 * Skipped for empty text, and when the text equals the keyword of the results on screen. For
	 * example, after searching "cat", the text stays "cat" and no suggestions are fetched for it.
	 */
	public static void performSuggest(SearchActivity activity) {
		String keyword = Logger.getText(activity.searchView);
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		Fragment currFragment =
				activity.getSupportFragmentManager()
						.findFragmentById(R.id.fragment_container);
		if (currFragment instanceof SearchResultFragment) {
			SearchResultFragment searchResultFragment = (SearchResultFragment) currFragment;
			if (TextUtils.equals(keyword, searchResultFragment.keyword)) {
				return;
			}
		}
		if (activity.requestDisposable != null) {
			activity.requestDisposable.dispose();
		}
		CommonParams params = new CommonParams("https://forum.example/api/search/suggest");
		params.params.put("query", keyword);
		// ba_id is sent only for a positive id, so a default 0 gives a site-wide suggestion.
		if (activity.baId > 0) {
			params.params.put("ba_id", activity.baId);
		}
		// The reply is delayed 50 ms, then handled on the main thread. Disposing requestDisposable
		// drops it.
		activity.requestDisposable = Observable.create(new RequestSubscriber<>(params.url, params.toJson().toString(), new JsonResponseParser<>(String[].class, "data")))
				.subscribeOn(Schedulers.io())
				.delay(50, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(suggestion -> {
					// Text cleared while the request was in flight means the reply is dropped
					// rather than shown over the home page.
					if (activity.searchView.getText().toString().trim().isEmpty()) return;
					activity.suggestions.clear();
					activity.suggestions.addAll(Arrays.asList(suggestion));
					activity.suggestAdapter.notifyDataSetChanged();
					activity.suggestList.setVisibility(View.VISIBLE);
				});
	}

	@Override
	public void onBackPressed() {
		// Back first clears non-empty text and keeps the keyboard up. With empty text it leaves
		// the screen only from the home fragment; from results or a trend topic it returns to
		// home.
		if (!TextUtils.isEmpty(searchView.getText())) {
			searchView.setText("");
			showKeyboard(this, searchView);
		} else {
			Fragment currentFragment =
					getSupportFragmentManager()
							.findFragmentById(R.id.fragment_container);
			if (currentFragment instanceof SearchBeginFragment) {
				super.onBackPressed();
			} else {
				showSearchHome();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing or empty types fall back to all six values 0 to 5.
		searchTypes = getIntent().getIntArrayExtra("extra.search_types");
		if (searchTypes == null || searchTypes.length == 0) {
			searchTypes = new int[]{0, 1, 2, 3, 4, 5};
		}
		baId = getIntent().getLongExtra("extra.ba_id", 0);
        darkTheme = AppPrefs.isThemeDark();
        // The theme must be applied before setContentView, or the inflated views would use the
        // manifest theme.
        if (darkTheme) {
            this.setTheme(R.style.AppTheme_Dark_SwipBack);
        } else {
            this.setTheme(R.style.AppTheme_SwipBack);
        }
		setContentView(R.layout.activity_search);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		searchView = (SearchView) findViewById(R.id.edt_search);
		clearButton = (ImageView) findViewById(R.id.clear);
        searchIcon = findViewById(R.id.search_icon);
		searchButton = (Button) findViewById(R.id.btn_search);
		suggestList = (ListView) findViewById(R.id.listView);

		clearButton.setVisibility(View.INVISIBLE);

		suggestions = new ArrayList<>();
		suggestAdapter = new SuggestAdapter(suggestions);
		suggestList.setAdapter(suggestAdapter);

		searchView.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchView.addTextChangedListener(new SearchTextWatcher(this));
		searchView.setOnActionListener(new SearchCloseListener(this));
		searchView.setOnFocusChangeListener(new SearchFocusListener(this));
		clearButton.setOnClickListener(new ClearTextListener(this));
		searchButton.setOnClickListener(new SearchButtonListener(this));
		suggestList.setOnItemClickListener(new SearchSuggestClickListener(this));

		// Only the exact one-element list {2} switches the hint; any other list keeps the layout's
		// hint.
		boolean searchForAuthor = searchTypes.length == 1 && searchTypes[0] == 2;
		if (searchForAuthor) {
			searchView.setHint(R.string.search_author_hint);
		}

		searchButton.setText(R.string.cancel);
		searchView.requestFocus();
		// Must run after suggestions and suggestAdapter exist, since showSearchHome clears and
		// notifies them.
		showSearchHome();
	}

	@Override
	public void onDestroy() {
		if (requestDisposable != null) {
			requestDisposable.dispose();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public static Intent createIntent(Context context, long baId) {
		Intent intent = new Intent(context, SearchActivity.class);
		// This entry point leaves out type 2 and passes a ba id. The other overload passes the
		// caller's types and no id, so baId reads 0.
		intent.putExtra("extra.search_types", new int[]{0, 1, 3, 4, 5});
		intent.putExtra("extra.ba_id", baId);
		return intent;
	}

	public static Intent createIntent(Context context, int[] searchTypes) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("extra.search_types", searchTypes);
		return intent;
	}

	@Override
	public void onTrendTopicClicked(TrendTopic trendTopic) {
		hideSoftKeyboard(searchView);
		Fragment fragment = new TrendTopicFragment();
		Bundle args = new Bundle();
		args.putParcelable("extra.trend_topic", trendTopic);
		fragment.setArguments(args);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_container, fragment)
				.commitAllowingStateLoss();
	}

    // Accessors used by the listener and callback classes of this screen.
}
