/*
 * Shows the search start screen: a list of past search keywords below a header of trending topics.
 * After the view is built, history is read on an io thread and delivered on the main thread. Trend
 * topics are either fetched through an API callback or, if already held, rendered again from the
 * stored array, capped at six. Topic clicks go to the host activity, which onAttach casts to
 * TrendTopicListener. The static accessors let the package's helper classes read and set the
 * fragment's fields.
 */
package app.search.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.TrendTopic;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.search.TrendTopicsActivity;
import com.xb.community.R;

import app.stats.Stats;
import app.stats.StatsEvent;
import app.ui.BaseFragment;
import remote.api.client.topics.TrendTopicsApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchBeginFragment extends BaseFragment {

	public LinearLayout topicContainer;
	public View searchHistoryView;

	/**
	 * Implemented by the host activity; taps on a header topic are passed to onTrendTopicClicked.
	 */
	public interface TrendTopicListener {
		void onTrendTopicClicked(TrendTopic topic);
		void setKeyword(String keyword);
	}

	public TrendTopicListener listener;
	public List<String> historyKeywords;
	public ArrayAdapter historyAdapter;
	/**
	 * Null until set through setTrendTopics; once set, onViewCreated renders at most six of them
	 * instead of fetching again.
	 */
	public TrendTopic[] trendTopics;
	public View trendTopicsView;
	public ListView listView;

	// Accessors used by the helper classes of this package.
	public static ListView getListView(SearchBeginFragment owner) {
		return owner.listView;
	}

	public static List getHistoryKeywords(SearchBeginFragment owner) {
		return owner.historyKeywords;
	}

	public static TrendTopicListener getListener(SearchBeginFragment owner) {
		return owner.listener;
	}

	public static ArrayAdapter getHistoryAdapter(SearchBeginFragment owner) {
		return owner.historyAdapter;
	}

	public static View getSearchHistoryView(SearchBeginFragment owner) {
		return owner.searchHistoryView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host does not implement TrendTopicListener.
		listener = (TrendTopicListener) context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so it exists before onViewCreated hands it to the history adapter, and it
		// outlives view recreation.
		historyKeywords = new ArrayList<>();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_begin, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		listView = (ListView) view.findViewById(R.id.listView);

		historyAdapter = new SearchHistoryAdapter(this, getContext(), R.layout.listitem_search_history,
				R.id.text1, historyKeywords);
		listView.setAdapter(historyAdapter);

		LayoutInflater inflater = getLayoutInflater();
		View headerView = inflater.inflate(R.layout.layout_search_begin_header, listView, false);
		// Added as a non-selectable header, so positions passed to item clicks count the header as
		// position 0.
		listView.addHeaderView(headerView, null, false);

		trendTopicsView = headerView.findViewById(R.id.trend_topics);
		topicContainer = (LinearLayout) headerView.findViewById(R.id.topic_container);
		searchHistoryView = headerView.findViewById(R.id.tv_search_history);

		View moreView =  headerView.findViewById(R.id.tv_trend_topic_more);
		// Opens the full trend topics screen with every stored topic, not only the six shown;
		// trendTopics is still null if no fetch result has been stored.
		moreView.setOnClickListener(v -> {
			Stats.saveEvents(new StatsEvent[]{new ClickEvent("click_more_topic",
					StatisticsAPI.ReadSource.SEARCH_TREND_TOPICS)});
			startActivity(TrendTopicsActivity.createIntent(getContext(), trendTopics));
		});

		listView.setOnItemClickListener(new SearchSuggestItemClickListener(this));

		// History is read on an io thread and handed to SuggestionsConsumer on the main thread,
		// where views may be touched.
		Observable.create(new SearchHistoryObservable(this))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SuggestionsConsumer(this));

		if (trendTopics == null) {
			TrendTopicsApi.getTrendTopics(new TrendTopicsCallback(this));
		} else {
			// At most six topics are copied, giving up to two rows of three; 8 stored topics
			// render as rows of 3 and 3.
			renderTrendTopics(Arrays.copyOf(trendTopics, Math.min(trendTopics.length, 6)));
		}
	}

	public static TrendTopic[] setTrendTopics(SearchBeginFragment owner, TrendTopic[] trendTopics) {
		owner.trendTopics = trendTopics;
		return trendTopics;
	}

	public static void showTrendTopics(SearchBeginFragment owner, TrendTopic[] trendTopics) {
		owner.renderTrendTopics(trendTopics);
	}

	// Lays out the topics in rows of three.
	public final void renderTrendTopics(TrendTopic[] trendTopics) {
		// An empty array hides the whole trend section, and the container is still cleared so old
		// rows do not remain.
		trendTopicsView.setVisibility(trendTopics.length > 0 ? View.VISIBLE : View.GONE);

		topicContainer.removeAllViews();

		// Each pass fills one row from indexes i, i+1 and i+2. With 5 topics, the second row shows
		// topics 3 and 4 and hides the third cell. Missing cells are INVISIBLE rather than GONE,
		// so the filled cells keep their places.
		for (int i = 0; i < trendTopics.length; i += 3) {
			LayoutInflater inflater = getLayoutInflater();
			View rowView = inflater.inflate(R.layout.layout_search_trend_topics, topicContainer, false);
			TextView topicTextView1 = (TextView) rowView.findViewById(R.id.tv_topic_1);
			TextView topicTextView2 = (TextView) rowView.findViewById(R.id.tv_topic_2);
			TextView topicTextView3 = (TextView) rowView.findViewById(R.id.tv_topic_3);

			TrendTopic topic = trendTopics[i];
			topicTextView1.setText(topic.getTitle());
			// Tag 2 adds the hot icon and tag 1 the new icon to the right of the title; any other
			// tag shows no icon.
			if (topic.getTag() == 2) {
				topicTextView1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_trend_topic_hot, 0);
			} else if (topic.getTag() == 1) {
				topicTextView1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_trend_topic_new, 0);
			}
			// The topic is stored as the view tag, which topicClickListener reads back on click.
			topicTextView1.setTag(topic);
			topicTextView1.setOnClickListener(topicClickListener);

			if (i + 1 < trendTopics.length) {
				TrendTopic topic2 = trendTopics[i + 1];
				topicTextView2.setText(topic2.getTitle());
				if (topic2.getTag() == 2) {
					topicTextView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_trend_topic_hot, 0);
				} else if (topic2.getTag() == 1) {
					topicTextView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_trend_topic_new, 0);
				}
				topicTextView2.setTag(topic2);
				topicTextView2.setOnClickListener(topicClickListener);
			} else {
				topicTextView2.setVisibility(View.INVISIBLE);
			}

			if (i + 2 < trendTopics.length) {
				TrendTopic topic3 = trendTopics[i + 2];
				topicTextView3.setText(topic3.getTitle());
				if (topic3.getTag() == 2) {
					topicTextView3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_trend_topic_hot, 0);
				} else if (topic3.getTag() == 1) {
					topicTextView3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_trend_topic_new, 0);
				}
				topicTextView3.setTag(topic3);
				topicTextView3.setOnClickListener(topicClickListener);
			} else {
				topicTextView3.setVisibility(View.INVISIBLE);
			}

			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// Each row is two-thirds of the screen width, for example 720 pixels on a
			// 1080-pixel-wide display.
			int itemWidth = 2 * metrics.widthPixels / 3;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			topicContainer.addView(rowView, layoutParams);
		}
	}

	/**
	 * Ignores views without a TrendTopic tag. Otherwise it logs the click with the topic and main
	 * query ids and passes the topic to the host activity.
	 */
	public View.OnClickListener topicClickListener = v -> {
		Object tag = v.getTag();
		if (tag instanceof TrendTopic) {
			TrendTopic topic = (TrendTopic) tag;
			Stats.saveEvents(new StatsEvent[]{new ClickEvent("click_one_topic",
					StatisticsAPI.ReadSource.SEARCH_TREND_TOPICS
					, new Object[]{"topic_id", topic.getTopicId()
					, "main_query_id", topic.getMainQueryId()})});
			listener.onTrendTopicClicked(topic);
		}
	};
}
