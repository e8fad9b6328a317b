/*
 * A standalone screen that shows one trend topic's posts. It passes the TrendTopic from its intent
 * into a TrendTopicFragment placed in its container; createIntent builds that intent.
 */
package com.community.app.views.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ui.BaseActivity;
import app.search.ui.TrendTopicFragment;

import com.community.app.net.bean.TrendTopic;
import com.xb.community.R;

public class TrendTopicPostsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trend_topic_posts);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Both the intent extra and the fragment argument use the key "extra.trend_topic". A
		// missing extra reaches the fragment as null.
		TrendTopic trendTopic = getIntent().getParcelableExtra("extra.trend_topic");
		Fragment fragment = new TrendTopicFragment();
		Bundle args = new Bundle();
		args.putParcelable("extra.trend_topic", trendTopic);
		fragment.setArguments(args);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_container, fragment)
				.commitAllowingStateLoss();
	}

	public static Intent createIntent(Context context, TrendTopic topic) {
		Intent intent = new Intent(context, TrendTopicPostsActivity.class);
		intent.putExtra("extra.trend_topic", topic);
		return intent;
	}

}
