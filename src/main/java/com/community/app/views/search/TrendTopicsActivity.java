/*
 * Shows a ranked list of trending topics that arrives as a parcelable array in the launching
 * intent. onCreate copies that array into a list that it shares with the adapter, sizes and crops
 * the app bar background, and wires up the recycler view. onDataLoaded later replaces the list's
 * contents in place and tells the adapter to redraw. The first five rows get their own index style
 * and container backgrounds, and the remaining rows are striped. Tapping a row records a click
 * event and opens TrendTopicPostsActivity for that topic. createPresenter reads the same extra,
 * but it passes null when the extra is absent, while onCreate uses an empty list.
 */
package com.community.app.views.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;
import app.util2.AppUtils;
import app.search.ui.TrendTopicHolder;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.mvp.ListCallback;
import app.mvp.MvpListActivity;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.TrendTopic;
import com.community.app.statsevent.ClickEvent;
import com.google.android.material.appbar.AppBarLayout;
import com.xb.community.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrendTopicsActivity extends MvpListActivity<TrendTopic[], ListCallback<TrendTopic[]>, TrendTopicHolder> implements ListCallback<TrendTopic[]> {

    private static class TrendTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The activity holds this same list instance, changes it in place and then calls
         * notifyDataSetChanged, so pointing this field at another list would stop the adapter from
         * seeing updates.
         */
        public List<TrendTopic> topics;

        public TrendTopicAdapter(List<TrendTopic> topics) {
            this.topics = topics;
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }

        private static class TrendTopicViewHolder extends RecyclerView.ViewHolder {
            public View containerView;
            public TextView indexView;
            public TextView titleView;
            public TrendTopicViewHolder(@NonNull View itemView) {
                super(itemView);
                containerView = itemView.findViewById(R.id.container);
                indexView = itemView.findViewById(R.id.tv_index);
                titleView = itemView.findViewById(R.id.tv_title);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only ever returns a TrendTopicViewHolder.
            TrendTopicViewHolder holder = (TrendTopicViewHolder) viewHolder;
            TrendTopic topic = topics.get(position);
            // onItemClickListener reads the topic back from this tag, and because rows are
            // recycled the tag has to be set again on every bind.
            holder.itemView.setTag(topic);
            holder.titleView.setText(topic.getTitle());
            // The displayed rank is one-based, so position 0 shows "1".
            holder.indexView.setText(String.valueOf(position + 1));

            // tag 2 marks a hot topic, tag 1 a new one
            if (topic.getTag() == 2) {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_trend_topic_hot, 0);
            } else if (topic.getTag() == 1) {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_trend_topic_new, 0);
            } else {
                // Clearing the drawables stops a recycled row from keeping the hot or new badge of
                // the topic it showed before.
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // Rows from the sixth onward get a small index on a drawable background and alternate
            // row colours: position 6 gets the solid colour and position 5 stays transparent. Both
            // branches set colour, size, background and padding because a row can be recycled from
            // one style into the other.
            if (position >= 5) {
                holder.indexView.setTextColor(Color.WHITE);
                holder.indexView.setTextSize(11);
                holder.indexView.setBackgroundResource(R.drawable.bg_trend_topic_index);
                holder.itemView.setPadding(0, 0, 0, 0);
                if (position % 2 == 0) {
                    holder.itemView.setBackgroundColor(Color.parseColor("#222329"));
                } else {
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                holder.indexView.setTextColor(Color.parseColor("#6effffff"));
                holder.indexView.setTextSize(29);
                holder.indexView.setBackgroundColor(Color.TRANSPARENT);
                // The top five rows get 3 dip of vertical padding, and rows further down have it
                // reset to zero.
                int padding = (int) Logger.applyDimension(holder.itemView, TypedValue.COMPLEX_UNIT_DIP, 3);
                holder.itemView.setPadding(0, padding, 0, padding);
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }

            if (position == 0) {
                holder.containerView.setBackgroundResource(R.drawable.bg_trend_topic_1);
            } else if (position == 1) {
                holder.containerView.setBackgroundResource(R.drawable.bg_trend_topic_2);
            } else if (position == 2) {
                holder.containerView.setBackgroundResource(R.drawable.bg_trend_topic_3);
            } else if (position == 3) {
                holder.containerView.setBackgroundResource(R.drawable.bg_trend_topic_4);
            } else if (position == 4) {
                holder.containerView.setBackgroundResource(R.drawable.bg_trend_topic_5);
            } else {
                // Needed for recycled rows, which could otherwise keep one of the five rank
                // backgrounds.
                holder.containerView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = Logger.inflate(parent, R.layout.listitem_trend_topic, parent, false);
            // One listener is shared by all rows, and it finds the topic through the view tag set
            // in onBindViewHolder.
            view.setOnClickListener(onItemClickListener);
            return new TrendTopicViewHolder(view);
        }

        public View.OnClickListener onItemClickListener = view -> {
            if (view.getTag() instanceof TrendTopic) {
                TrendTopic topic = (TrendTopic) view.getTag();

                // The event carries the topic id and the main query id, and it is saved before the
                // next screen is started.
                Stats.saveEvents(new StatsEvent[]{
                        new ClickEvent("click_one_topic", StatisticsAPI.ReadSource.TREND_TOPICS,
                                new Object[]{"topic_id", topic.getTopicId(), "main_query_id", topic.getMainQueryId()})
                });

                view.getContext().startActivity(TrendTopicPostsActivity.createIntent(view.getContext(), topic));
            }
        };
    }

    public RecyclerView recyclerView;
    public TrendTopicAdapter adapter;
    public List<TrendTopic> topics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An array extra comes back as Parcelable[], so each element is cast on its own, because
        // casting the whole array to TrendTopic[] would throw ClassCastException.
        Parcelable[] arr = getIntent().getParcelableArrayExtra("extra.trend_topics");
        TrendTopic[] extraTopics;

        if (arr != null) {
            extraTopics = new TrendTopic[arr.length];

            for (int i = 0; i < arr.length; i ++) {
                extraTopics[i] = (TrendTopic) arr[i];
            }
        } else {
            extraTopics = new TrendTopic[0];
        }

        setContentView(R.layout.activity_trend_topics);

        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppBarLayout appBarLayout = findViewById(R.id.appbar);

        // The app bar height keeps a 190:375 ratio to the screen width. For example, a width of
        // 1080 gives 190 * 1080 / 375 = 547 after integer division.
        int appBarHeight = 190 * getResources().getDisplayMetrics().widthPixels / 375;
        appBarLayout.getLayoutParams().height = appBarHeight;

        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_trend_topics_appbar);

        if (bgBitmap != null && bgBitmap.getWidth() > 0 && bgBitmap.getHeight() > 0) {
            // Keeps the left five sixths of the image, so a bitmap 1200 wide becomes 1000 wide.
            Bitmap partLeft = Bitmap.createBitmap(bgBitmap, 0, 0, bgBitmap.getWidth() * 5 / 6, bgBitmap.getHeight());

            int appBarWidth = getResources().getDisplayMetrics().widthPixels;
            int bmWidth = partLeft.getWidth();
            int bmHeight = partLeft.getHeight();

            int w;
            int h;

            // cut the largest piece with the app bar's aspect ratio from the top left corner
            if ((float)appBarWidth / (float)bmWidth > (float)appBarHeight / (float)bmHeight) {
                // The bitmap is narrower than the app bar relative to its height, so width is the
                // limit and the height follows the app bar ratio, which keeps h within the bitmap
                // height.
                w = Math.min(appBarWidth, bmWidth);
                h = w * appBarHeight / appBarWidth;
            } else {
                // Example: with an app bar of 1080x547 and a piece of 1000x500, 1.08 is not
                // greater than 1.094, so h = min(547, 500) = 500 and w = 500 * 1080 / 547 = 987,
                // which fits inside 1000.
                h = Math.min(appBarHeight, bmHeight);
                w = h * appBarWidth / appBarHeight;
            }

            Bitmap cutout = Bitmap.createBitmap(partLeft, 0, 0, w, h);
            appBarLayout.setBackground(new BitmapDrawable(getResources(), cutout));
        }

        core.mobile.common.app.util.AppUtils.setStatusBarDarkMode(this, false);
        AppUtils.setNavigationBarColor(this, Color.BLACK);

        recyclerView = findViewById(R.id.recyclerview);

        // A new ArrayList is used because the list returned by Arrays.asList is fixed-size, and
        // onDataLoaded clears it and refills it.
        topics = new ArrayList<>();
        topics.addAll(Arrays.asList(extraTopics));
        adapter = new TrendTopicAdapter(topics);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @NonNull
    @Override
    public View createContentView() {
        return findViewById(R.id.recyclerview);
    }

    public static Intent createIntent(Context context, TrendTopic[] topics) {
        Intent intent = new Intent(context, TrendTopicsActivity.class);
        // The array is stored under the key that both onCreate and createPresenter read.
        intent.putExtra("extra.trend_topics", topics);
        return intent;
    }

    @Override
    public TrendTopicHolder createPresenter() {
        Parcelable[] arr = getIntent().getParcelableArrayExtra("extra.trend_topics");
        TrendTopic[] extraTopics;

        if (arr != null) {
            extraTopics = new TrendTopic[arr.length];

            for (int i = 0; i < arr.length; i ++) {
                extraTopics[i] = (TrendTopic) arr[i];
            }
        } else {
            // A missing extra gives null here, whereas onCreate falls back to an empty array.
            extraTopics = null;
        }

        return new TrendTopicHolder(extraTopics);
    }

    @Override
    public void onDataLoaded(TrendTopic[] topics) {
        // The contents are replaced in place so the adapter, which holds this same list, sees the
        // new data. A null array makes Arrays.asList throw.
        this.topics.clear();
        this.topics.addAll(Arrays.asList(topics));
        adapter.notifyDataSetChanged();
    }

}
