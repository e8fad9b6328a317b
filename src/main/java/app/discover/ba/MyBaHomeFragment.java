/*
 * Shows the user's joined ba as cards in two display modes: a looping ViewPager gallery with
 * preview posts, and a three-column GridView with a trailing join tile. Both adapters share one
 * `cards` list and one `newPostCounts` map, which the fragment owns. requestMyBaList posts the
 * load request and hands the parsed MyBaCard array to MyBaLoadCallback; a non-null requestHandle
 * marks a request in flight. The resumed, hidden and user-visible flags are combined in
 * updateStatsVisibility, which logs the page event, may open the novice guide and schedules the
 * tab prompt through a weakly referencing Handler. The static accessors at the end let the
 * separate listener and callback classes reach the fragment's fields.
 */
package app.discover.ba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.CustomSwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.Hashtag;
import com.community.app.net.bean.Interaction;
import com.community.app.net.bean.MyBaCard;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostSummary;
import com.community.app.net.bean.RemoteConfig;
import com.community.app.net.bean.SimpleReplyPost;
import com.community.app.net.bean.Tag;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.PageEvent;
import com.community.app.ui.MemberAvatarView;
import com.community.app.views.MainTabActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.xb.community.R;
import com.xb.topnews.views.NoviceGuideActivity;

import com.annimon.stream.Stream;
import app.feeds.ui.BaCardPostViewHolder;
import app.event.LoginEvent;
import app.common.util.CommonUtils;
import app.bootstrap.AppConstants;
import app.bootstrap.CountFormatter;
import com.facebook.drawee.drawable.ScalingUtils;
import app.stats.Stats;
import app.net.http.JsonResponseParser;
import app.net.http.CommonParams;
import app.ui.TabHostActivity;
import app.ui.ActivityResultHost;
import app.util2.AppUtils;
import app.prefs.AppPrefs;
import app.prefs2.PrefsManager;
import app.remoteconfig.HtmlFormatter;

import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我关注的吧首页fragment
 */
public class MyBaHomeFragment extends TabHostActivity.TabFragment {

    // 请求的请求句柄
    public com.zhy.http.okhttp.request.RequestCall requestHandle;
    // 最后一次刷新时间
    public long lastRefreshTime = 0;

    /**
     * Pull-to-refresh is disabled in onViewCreated, so this layout only shows a spinner.
     * requestMyBaList turns the spinner on, and onTabSelected reads its refreshing state to avoid
     * starting a second load.
     */
    public CustomSwipeRefreshLayout swipeRefresh;
    // viewpager
    public ViewPager viewPager;
    /**
     * Built over the same `cards` list and `newPostCounts` map as cardAdapter, so any change to
     * that data must be followed by notifyDataSetChanged on both adapters, as refreshIfNeeded
     * does.
     */
    public MyBaPagerAdapter pagerAdapter;
    // 卡片适配器
    public GridView gridView;
    /**
     * Clicking it runs FindBaClickListener; the getEmptyView accessor exposes it to the other
     * classes of this screen.
     */
    public View gridEmptyView;
    /**
     * Grid-mode adapter; it holds the fragment's list and map by reference rather than copying
     * them.
     */
    public MyBaCardAdapter cardAdapter;
    // 卡片列表
    public List<MyBaCard> cards;
    // 吧的最新帖子数量，key为BaId
    public Map<Long, Integer> newPostCounts = new HashMap<>();
    // 记录是否显示新手引导
    private final static String SP_KEY_NOVICE_GUIDE_SHOWED = "my_ba_novice_guide_showed";

    /**
     * Set in onResume and cleared in onPause; it is one of the three inputs of
     * updateStatsVisibility and one of the two gates of refreshIfNeeded.
     */
    public boolean resumed = false;         // 记录是否onResume了
    /**
     * Changed only through setHiddenState, which skips the visibility update when the hidden state
     * does not actually change.
     */
    public boolean mHidden = false;         // 记录是否hidden了

    /**
     * Cached result of !mHidden && isUserVisible() && resumed. updateStatsVisibility acts only
     * when this value flips, so the page event is logged once per appearance rather than on every
     * callback.
     */
    public boolean pageVisible = false;    // 记录当前页面是否实际可见


    /**
     * Passes 0 to updateTabButton, whereas onTabSelected passes the animated refresh drawable.
     * Other classes reach it through refreshBadge. It does nothing while the fragment is detached
     * and getActivity() is null.
     */
    public void resetTabButton() {
        TabHostActivity tabHostActivity = (TabHostActivity) getActivity();
        if (tabHostActivity != null) {
            tabHostActivity.updateTabButton(homeTab, 0);
        }
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public MyBaHomeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both adapters keep this exact list object from onViewCreated onward, so it must be
        // changed in place (clear, add), never reassigned.
        cards = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must provide every id that onViewCreated looks up; a missing one would fail
        // there with a NullPointerException.
        return inflater.inflate(R.layout.fragment_tab_my_ba, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a delayed prompt message that is still queued, so showRecBaPrompt cannot run after
        // the fragment is destroyed.
        handler.removeMessages(MSG_SHOW_PROMPT);
    }

    @Override
    public void onDestroyView() {
        // Guarded to match the guarded register in onViewCreated, so a view destroyed without
        // having registered does not try to unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden changes from show/hide transactions feed the same visibility calculation as
        // pause, resume and user visibility.
        setHiddenState(hidden);
    }

    public void setHiddenState(boolean hidden) {
        // Repeated calls with the same value make no change, so callers may call it freely.
        if (mHidden != hidden) {
            mHidden = hidden;
            updateStatsVisibility();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before updateStatsVisibility runs, so the recomputed visibility comes out false
        // and the pending prompt message is cancelled.
        resumed = false;
        // Every pause updates the visibility, however soon it follows the last resume.
        if (isUserVisible()) {
            updateStatsVisibility();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set first because both updateStatsVisibility and refreshIfNeeded read it.
        resumed = true;

        // 切换到前台时，刷新列表
        if (isUserVisible()) {
            updateStatsVisibility();
        }
        // Called on every resume; refreshIfNeeded applies its own network, emptiness, age and
        // jacket checks before it requests anything.
        refreshIfNeeded();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // From API 23 on, the toolbar is pushed down by the status bar height. The cast assumes
        // the toolbar's parent is a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((LinearLayout.LayoutParams) view.findViewById(R.id.toolbar).getLayoutParams()).topMargin
                    = AppUtils.getStatusBarHeight(getActivity());
        }

        recBaPrompt = view.findViewById(R.id.rec_ba_tab_prompt);

        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        // Disabling the gesture leaves the swipe layout only to show the spinner started by
        // requestMyBaList.
        swipeRefresh.setEnabled(false);
        viewPager = view.findViewById(R.id.viewpager);
        // ScaleTransformer shrinks the height of off-centre pages down to 0.93 as they scroll.
        viewPager.setPageTransformer(false, new ScaleTransformer());
        // Clipping is off on the pager so that parts of neighbouring pages drawn outside a page's
        // bounds stay visible beside the current card.
        viewPager.setClipChildren(false);
        viewPager.setClipToPadding(false);
        // The pager adapter receives the fragment itself so its click handlers can reach it, plus
        // the shared list and map.
        pagerAdapter = new MyBaPagerAdapter(this, viewPager, cards, newPostCounts);
        viewPager.setAdapter(pagerAdapter);
        gridView = view.findViewById(R.id.gridview);
        gridEmptyView = view.findViewById(R.id.grid_empty);
        cardAdapter = new MyBaCardAdapter(cards, newPostCounts);
        gridView.setAdapter(cardAdapter);
        RadioGroup rg = view.findViewById(R.id.radiogroup);
        // The listener is attached before the button is checked, so the initial check below
        // reaches DisplayModeChangeListener and sets the starting mode to gallery.
        rg.setOnCheckedChangeListener(new DisplayModeChangeListener(this));
        RadioButton rb = view.findViewById(R.id.rb_gallery);
        // The gallery button is checked on every view creation, so the display mode always starts
        // as gallery.
        rb.setChecked(true);
        gridView.setOnItemClickListener(new MyBaItemClickListener(this));
        gridEmptyView.setOnClickListener(new FindBaClickListener(this));
        // watch ViewPager scroll change
        viewPager.addOnPageChangeListener(new MyBaPageChangeListener(this));

        // EventBus throws if the same subscriber registers twice, hence the check when the view is
        // re-created.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public String getTabTag() {
        // The tag, both icon URLs and the title all come from homeTab.
        return homeTab.getIdentifier();
    }

    @Override
    public String getNormalIconUrl() {
        return homeTab.getIcon();
    }

    @Override
    public String getSelectedIconUrl() {
        return homeTab.getIconSelected();
    }

    @Override
    public void onTabSelected(boolean reselected) {
        // A tap on the tab, whether first or repeated, reloads the list only when no request
        // handle is held and the spinner is off. This prevents overlapping loads.
        if (requestHandle == null && !swipeRefresh.isRefreshing()) {
            requestMyBaList();

            TabHostActivity tabHostActivity = (TabHostActivity) getActivity();
            if (tabHostActivity != null) {
                // Shows the animated refresh drawable on the tab button while loading;
                // resetTabButton (via refreshBadge) passes 0 instead.
                tabHostActivity.updateTabButton(homeTab, R.drawable.ic_home_animated_refresh);
            }
        }
    }

    @Override
    public void onViewInitialized(View view, Bundle savedInstanceState) {
        // The flag is raised before the first load starts.
        viewInitialized = true;
        // When pendingInitialRefresh is set, the first load waits 2000 ms through RefreshRunnable
        // and the flag is consumed, so this delay happens only once. Otherwise the list is
        // requested immediately.
        if (pendingInitialRefresh) {
            pendingInitialRefresh = false;
            new Handler().postDelayed(new RefreshRunnable(this), 2000L);
        } else {
            requestMyBaList();
        }
    }

    @Override
    public String getTabTitle(Context context) {
        return homeTab.getTitle();
    }

    // 请求我关注的吧数据
    public final void requestMyBaList() {
        // Records the jacket id used for this load; refreshIfNeeded later compares it with the
        // current value to detect a switch and discard the cards.
        lastJacketId = AppPrefs.getJacketId();

        // Turning on the spinner also blocks onTabSelected from starting another load while this
        // one runs.
        swipeRefresh.setRefreshing(true);
        // The callback is given the fragment and receives the parsed response.
        MyBaLoadCallback myBaLoadLsn = new MyBaLoadCallback(this);
        CommonParams params = new CommonParams("https://forum.example/api/ba/home/my_ba_list");
        // The response's "data" field is parsed as a MyBaCard array. The returned handle is kept
        // so refreshIfNeeded and onTabSelected skip new requests while it is non-null; other
        // classes reset it through setRequest.
        requestHandle = AppUtils.postRequest(params.path, params.toJson().toString(),
                new JsonResponseParser(MyBaCard[].class, "data"), myBaLoadLsn);
    }

    /**
     * Only message code handled by MyBaHandler; it triggers showRecBaPrompt.
     */
    private static final int MSG_SHOW_PROMPT = 1;
    /**
     * Created with the fragment, so it is bound to the looper of the thread that constructs the
     * fragment.
     */
    public Handler handler = new MyBaHandler(this);

    /**
     * Static with a WeakReference, so a delayed message waiting in the queue does not keep the
     * fragment strongly reachable.
     */
    private static class MyBaHandler extends Handler {
        public WeakReference<MyBaHomeFragment> fragmentRef;

        public MyBaHandler(MyBaHomeFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The referent may already have been collected, in which case the message is ignored.
            if (MSG_SHOW_PROMPT == msg.what) {
                MyBaHomeFragment activity = fragmentRef.get();
                if (activity != null) {
                    activity.showRecBaPrompt();
                }
            }
        }
    }

    @Override
    public void setUserVisible(boolean visible) {
        // The superclass updates isUserVisible() before the checks below read it.
        super.setUserVisible(visible);

        // showRecBaPrompt checks pageVisible, which at this point still holds its value from
        // before this call; updateStatsVisibility then recomputes it.
        if (visible) {
            if (cards != null && cards.size() > 0) {
                showRecBaPrompt();
            }
        }

        // Recomputes pageVisible and, if the page has just become visible, schedules the delayed
        // prompt.
        updateStatsVisibility();

        // Becoming visible may also start a reload when refreshIfNeeded's conditions hold.
        refreshIfNeeded();
    }

    /**
     * Example: not hidden, user-visible and resumed gives true; if pageVisible was false, the page
     * event is logged, the guide check runs and a fresh 3000 ms prompt timer starts. Any input
     * turning false flips it back and cancels the timer.
     */
    public final void updateStatsVisibility() {
        boolean actualVisible = !mHidden && isUserVisible() && resumed;
        if (pageVisible != actualVisible) {
            pageVisible = actualVisible;
            if (pageVisible) {
                Stats.saveEvent(new PageEvent("my_bar_homepage", null));
                showNoviceGuide();
                // Clearing before sending keeps at most one prompt message queued, however often
                // visibility flips.
                handler.removeMessages(MSG_SHOW_PROMPT);
                handler.sendEmptyMessageDelayed(MSG_SHOW_PROMPT, 3000L);
            } else {
                handler.removeMessages(MSG_SHOW_PROMPT);
            }
        }
    }

    public final void showNoviceGuide() {
        // Each of the checks below must pass; the guide opens only for a visible page with no
        // joined cards, with guides enabled, with no rec-ba prompt shown and with the preference
        // not yet set.
        if (!pageVisible) {
            return;
        }

        // 没有加过吧，才显示
        if (cards.size() > 0) {
            return;
        }

        if (!AppConstants.showGuide) {
            return;
        }

        // Rec-BA页面显示提示时，不显示新手引导
        if (RecBaCardFragment.hasShownPrompt) {
            return;
        }

        // 记录一次显示
        boolean hasShowed = PrefsManager.getBoolean(SP_KEY_NOVICE_GUIDE_SHOWED, false);
        if (hasShowed) {
            return;
        }

        // The flag is written before the activity starts, so the guide is attempted at most once
        // per stored preference, even when the host is not an ActivityResultHost and nothing
        // opens.
        PrefsManager.putBoolean(SP_KEY_NOVICE_GUIDE_SHOWED, true);

        // 显示新手引导
        Intent intent = NoviceGuideActivity.createIntent(getContext(), new int[]{R.layout.layout_guide_my_ba});
        // Launching needs an ActivityResultHost so the result goes to BaFindResultListener with
        // request code 1032; other hosts skip the launch silently.
        Activity activity = getActivity();
        if (activity instanceof ActivityResultHost) {
            ((ActivityResultHost) activity).startActivityForResultWithCallback(intent, 1032, new BaFindResultListener(this));
            // Zero animations make the guide appear without a transition.
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Assigned from rec_ba_tab_prompt in onViewCreated; null before the view exists, which
     * showRecBaPrompt checks.
     */
    public View recBaPrompt;
    // 增加张力的按钮弹簧效果
    public final void showRecBaPrompt() {
        // Skipped while the prompt is already visible, so the bounce animation is never restarted
        // on top of itself.
        if (recBaPrompt != null && recBaPrompt.getVisibility() != View.VISIBLE) {
            if (!pageVisible) {
                return;
            }
            // 记录一次显示
            boolean hasShowed = PrefsManager.getBoolean("rec_ba_tab_rompt_showed", false);
            if (hasShowed) {
                return;
            }
            PrefsManager.putBoolean("rec_ba_tab_rompt_showed", true);

            recBaPrompt.setVisibility(View.VISIBLE);

            // Converts 15 dp to pixels; at density 3.0 this gives 45 px of vertical travel.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            // Animates translationY between 0 and the 15 dp offset.
            ObjectAnimator animator = ObjectAnimator.ofFloat(recBaPrompt, "translationY", 0, size);
            animator.setDuration(500L);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            // Ten repeats in REVERSE mode give 11 passes of 500 ms, 5.5 s in all. The last pass
            // runs forward, so it ends at the offset position.
            animator.setRepeatCount(10);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            // PromptAnimatorListener receives the fragment and reacts to the animation's lifecycle
            // events.
            animator.addListener(new PromptAnimatorListener(this));
            animator.start();
        }
    }

    // 刷新逻辑
    public void refreshIfNeeded() {
        // Requires both user visibility and a resumed state; the hidden flag is not consulted
        // here.
        if (isUserVisible() && resumed) {
            boolean isNetworkAvailable = AppUtils.isNetworkAvailable(getContext());
            // lastJacketId stays 0 until a request has recorded a positive id, so a fragment that
            // has never loaded never counts as switched.
            boolean isJacketChanged = lastJacketId > 0 && lastJacketId != AppPrefs.getJacketId();

            if (isJacketChanged) {
                // The shared list is emptied in place and both adapters are notified so neither
                // renders old cards. This also makes isNewsEmpty true below, which forces a
                // reload.
                cards.clear();

                pagerAdapter.notifyDataSetChanged();
                cardAdapter.notifyDataSetChanged();
            }

            boolean isNewsEmpty = cards.isEmpty();
            // 30 * 60 * 1000 = 1,800,000 ms. Because lastRefreshTime starts at 0, the first check
            // always counts as timed out until setLastRefreshTime stores a load time.
            boolean isTimeout = System.currentTimeMillis() - lastRefreshTime >= 30 * 60 * 1000;

            String.format("tryRefresh, networkAvailable: %s, isNewsEmpty: %s, isTimeout: %s",
                    isNetworkAvailable, isNewsEmpty, isTimeout);

            // 有网络，并且有信息项，则刷新
            if (isNetworkAvailable && (isNewsEmpty || isTimeout || forceRefresh)) {
                // 还没有请求，则刷新
                if (requestHandle == null) {
                    requestMyBaList();
                }
            }
        }
    }

    /**
     * Marks only the first card whose ba id matches; no match changes nothing. Neither adapter is
     * notified.
     */
    public void setPreviewShown(long baId) {
        for (MyBaCard card : cards) {
            Ba ba = card.getBaInfo();
            if (ba != null && ba.getBaId() == baId) {
                card.setPreviewPostShowed(true);
                break;
            }
        }
    }

    /**
     * Runs on the main thread at priority 100. A login does not force a load; it only re-runs
     * refreshIfNeeded's conditions.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN, sticky = false)
    public void handleEvent(LoginEvent event) {
        refreshIfNeeded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Needs request code 2038, RESULT_OK and non-null data. A missing extra falls back to 0,
        // which matches only a ba whose id is 0.
        if (requestCode == 2038 && resultCode == Activity.RESULT_OK && data != null) {
            long baId = data.getLongExtra("extra.baid", 0L);
            for (MyBaCard card : cards) {
                Ba ba = card.getBaInfo();
                if (ba != null && ba.getBaId() == baId) {
                    card.setPreviewPostShowed(true);
                    break;
                }
            }
        }
    }

    /**
     * Grid adapter: real cards first, then one join tile. getView's row logic assumes three items
     * per row.
     */
    static class MyBaCardAdapter extends BaseAdapter {

        public List<MyBaCard> cards;
        public Map<Long, Integer> newPostCounts;

        public MyBaCardAdapter(List<MyBaCard> cards, Map<Long, Integer> newPostCounts) {
            this.cards = cards;
            this.newPostCounts = newPostCounts;
        }

        @Override
        public int getCount() {
            // Example: 5 cards give 6 items, with position 5 as the join tile. An empty list gives
            // 0 items, so no join tile is shown.
            return cards.size() > 0 ? cards.size() + 1 : 0;
        }

        public MyBaCard getMyBaCard(int index) {
            // Only indexes below cards.size() map to a card.
            return cards.get(index);
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions and are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // The join tile is inflated fresh every time and never reuses convertView.
            if (position == cards.size()) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.griditem_my_ba_card_join, parent, false);
                // calculate logo height
                View logoImageView = view.findViewById(R.id.sdv_ba_logo);
                // Tile width is (screen width − 44 dp) / 3 and the logo height is that width /
                // 1.41. Example: 1080 px at density 3.0 gives (1080 − 132) / 3 = 316 px wide and
                // 224 px high.
                int width = (int) ((parent.getResources().getDisplayMetrics().widthPixels
                        - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, parent.getResources().getDisplayMetrics())) / 3f);
                logoImageView.getLayoutParams().height = (int) (width / 1.41f);
            } else {
                CardViewHolder holder;
                // Reuses a view only when its tag is a CardViewHolder; the join tile has no tag,
                // so it is never rebound as a card.
                if (convertView != null && convertView.getTag() instanceof CardViewHolder) {
                    view = convertView;
                    holder = (CardViewHolder) convertView.getTag();
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.griditem_my_ba_card, parent, false);
                    holder = new CardViewHolder(view);
                    view.setTag(holder);
                }

                MyBaCard myBaCard = cards.get(position);
                holder.bind(myBaCard);

                // A card without ba info, or without an entry in the map, counts as 0 new posts.
                int newCount = 0;
                if (myBaCard.getBaInfo() != null) {
                    Integer count = newPostCounts.get(myBaCard.getBaInfo().getBaId());
                    if (count != null) {
                        newCount = count;
                    }
                }

                if (newCount > 0) {
                    String text = parent.getResources().getString(R.string.my_ba_new_post_count_simple_format, newCount);
                    holder.countView.setText(text);
                    holder.countView.setVisibility(View.VISIBLE);
                } else {
                    // 同一行前面的卡片有新帖数量时，显示空白的数量
                    boolean rowHasCount = false;

                    // rowIndex is the first position of this card's three-column row; for position
                    // 7 it is 6. The loop then checks only the earlier cards of that row (here
                    // only position 6), so the empty count view keeps rows aligned without looking
                    // at later cards.
                    int rowIndex = position / 3 * 3;
                    checkRow:
                    for (int i = rowIndex; i < rowIndex + 3 && i < position; i ++) {
                        MyBaCard card = getMyBaCard(i);
                        if (card.getBaInfo() != null) {
                            Integer count = newPostCounts.get(card.getBaInfo().getBaId());
                            if (count != null && count > 0) {
                                rowHasCount = true;
                                break checkRow;
                            }
                        }
                    }
                    // An empty but VISIBLE count view reserves the same height as a neighbour
                    // showing a count; GONE collapses it when no earlier card in the row has one.
                    if (rowHasCount) {
                        holder.countView.setVisibility(View.VISIBLE);
                        holder.countView.setText("");
                    } else {
                        holder.countView.setVisibility(View.GONE);
                    }
                }
            }


            return view;
        }

        /**
         * Caches the three looked-up views so a recycled grid item skips findViewById.
         */
        static private class CardViewHolder {
            public SimpleDraweeView logo;
            public TextView name;
            public TextView countView;

            public CardViewHolder(View v) {
                logo = v.findViewById(R.id.sdv_ba_logo);
                name = v.findViewById(R.id.tv_ba_name);
                countView = v.findViewById(R.id.tv_count);
            }

            /**
             * With null ba info the views are left as they were, so a recycled item keeps the
             * previous card's logo and name.
             */
            public void bind(MyBaCard card) {
                Ba ba = card.getBaInfo();
                if (ba != null) {
                    AppUtils.loadImage(logo, ba.getLogo(), true, true, 0, 0);
                    name.setText(ba.getName());
                }
            }
        }
    }

    /**
     * Gallery adapter. Pages repeat in loops of cards.size() + 1, each loop starting with a join
     * page followed by the cards. Card pages and their preview-post views are reused through two
     * recyclers of at most three views each.
     */
    static class MyBaPagerAdapter extends PagerAdapter {

        // viewpager
        public ViewPager viewPager;
        public List<MyBaCard> cards;
        public Map<Long, Integer> newPostCounts;
        public MyBaHomeFragment fragment;
        // crad recycler
        public PostMediasLayout.ViewRecycler cardRecycler;
        // post recycler
        public PostMediasLayout.ViewRecycler feedRecycler;

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        public MyBaPagerAdapter(MyBaHomeFragment fragment, ViewPager viewPager, List<MyBaCard> cards, Map<Long, Integer> newPostCounts) {
            this.fragment = fragment;
            this.viewPager = viewPager;
            this.cards = cards;
            this.newPostCounts = newPostCounts;

            // Caps the pool of spare card pages at three.
            this.cardRecycler = new PostMediasLayout.ViewRecycler();
            this.cardRecycler.setMaxSize(3);

            // Caps the pool of spare preview-post views at three.
            this.feedRecycler = new PostMediasLayout.ViewRecycler();
            this.feedRecycler.setMaxSize(3);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page is detached from the pager before its parts are recycled, so no pooled view
            // still has a parent.
            View itemView = (View) object;
            container.removeView(itemView);

            LinearLayout postsContainer = itemView.findViewById(R.id.posts_container);
            if (postsContainer != null) {
                int childCount = postsContainer.getChildCount();
                // Removing from the last child down keeps the remaining indexes valid while
                // children are removed.
                for (int i = childCount - 1; i >= 0; i -- ) {
                    View child = postsContainer.getChildAt(i);
                    postsContainer.removeViewAt(i);
                    // recyle post item view
                    feedRecycler.putRecycledView(child);
                }
                // recycle my ba item view
                cardRecycler.putRecycledView(itemView);
            }
        }

        @Override
        public int getCount() {
            // Three copies of the loop let the user swipe past the ends. Example: 4 cards give 15
            // pages. An empty list gives 1 page, which maps to the join page since 0 % 1 = 0.
            return cards.size() > 0 ? (cards.size() + 1) * 3 : 1;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Example: with 4 cards the loop length is 5, so position 7 gives index 2 and shows
            // cards.get(1).
            int index = position % (cards.size() + 1);
            View view;
            if (index == 0) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_my_ba_join, container, false);
                // The join page opens the rec-ba home tab through MainTabActivity and logs a click
                // event with the gallery read source.
                view.setOnClickListener(v -> {
                    // 显示Rec-BA
                    Intent showtabIntent = MainTabActivity.buildShowTabIntent(
                            v.getContext(), RemoteConfig.HomeTab.HomeTabType.REC_BA.identifier, -1, null
                    );
                    v.getContext().startActivity(showtabIntent);

                    Stats.saveEvent(new ClickEvent("my_joined_ba_find_ba_btn",
                            StatisticsAPI.ReadSource.HOME_MY_BA_GALLERY));
                });
            } else {
                // Index 0 is the join page, so card pages are offset by one.
                MyBaCard card = cards.get(index - 1);
                // try get recycled view
                view = cardRecycler.getRecycledView();
                if (view == null) {
                    view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_my_ba_card, container, false);
                }
                SimpleDraweeView logo = view.findViewById(R.id.sdv_ba_logo);
                TextView name = view.findViewById(R.id.tv_ba_name);
                TextView countView = view.findViewById(R.id.tv_count);
                LinearLayout postsContainer = view.findViewById(R.id.posts_container);

                Ba ba = card.getBaInfo();
                if (ba != null) {
                    AppUtils.loadImage(logo, ba.getLogo(), true, true, 0, 0);
                    name.setText(ba.getName());
                }

                int newCount = 0;
                if (card.getBaInfo() != null) {
                    Integer count = newPostCounts.get(card.getBaInfo().getBaId());
                    if (count != null) {
                        newCount = count;
                    }
                }
                if (newCount > 0) {
                    String text =  countView.getResources().getString(R.string.my_ba_new_post_count_format, newCount);
                    countView.setText(text);
                    countView.setVisibility(View.VISIBLE);
                } else {
                    countView.setVisibility(View.GONE);
                }

                // add preview posts
                if (card.getPreviewPostList() != null) {
                    for (FeedsPost post : card.getPreviewPostList()) {
                        // A recycled post view is reused as is; everything below rebinds or hides
                        // each part so no data from its previous post shows.
                        View postView = feedRecycler.getRecycledView();
                        if (postView == null) {
                            // inflate new view
                            postView = LayoutInflater.from(container.getContext()).inflate(R.layout.listitem_ba_feeds_post, postsContainer, false);
                        }
                        postView.findViewById(R.id.content).setBackgroundColor(Color.TRANSPARENT);
                        // A new holder is created for every bind, each with its own fresh
                        // ViewRecycler for media views.
                        BaCardPostViewHolder postViewHolder = new BaCardPostViewHolder(postView, new PostMediasLayout.ViewRecycler());
                        // set layout width
                        int width = container.getResources().getDisplayMetrics().widthPixels
                                - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, container.getResources().getDisplayMetrics()) * 2;
                        postViewHolder.mediasLayout.setShowWidth(width);
                        postViewHolder.mediasLayout.setPicClickable(false);
                        // display post
                        // temporary hide poster name
                        BaMember poster = post.getPoster();
                        // The poster is cleared on the shared post object while binding and
                        // restored further down, so the code in between sees no poster. The data
                        // object must not be left in this state.
                        post.setPoster(null);
                        postViewHolder.post = post;
                        // display text and medias
                        postViewHolder.defaultMaxLines = 4;
                        postViewHolder.mediaMaxCount = 9;
                        // hide prompt
                        View promptView = postViewHolder.itemView.findViewById(R.id.prompt_background);
                        if (promptView != null) {
                            promptView.setVisibility(View.GONE);
                        }

                        // The post is stored as a view tag so click handlers can find it from the
                        // clicked view.
                        postViewHolder.dismissButton.setTag(post);
                        postViewHolder.shareView.setTag(post);
                        postViewHolder.contentArea.setTag(post);

                        // bind post ba information
                        BaMember posterData = post.getPoster();
                        // 吧头像
                        if (postViewHolder.baLayout != null) {
                            Ba postBa = post.getBa();
                            if (postBa != null) {
                                AppUtils.loadImage(postViewHolder.baLogo, postBa.getLogo(), true,
                                        true, 0, 0);
                                postViewHolder.baName.setText(postBa.getName());
                                postViewHolder.baUserCount.setText(CountFormatter.format(postBa.getMemberCnt()));
                                postViewHolder.baPostCount.setText(CountFormatter.format(postBa.getPostCnt()));

                                if (postViewHolder.posterLayout != null) {
                                    postViewHolder.avatarView.setMember(posterData);

                                    // 发帖人
                                    if (posterData != null && !TextUtils.isEmpty(posterData.getName())) {
                                        String posterStrTmp = postViewHolder.itemView.getResources().getString(R.string.post_by_format, posterData.getName());
                                        SpannableString posterSpannableString = new SpannableString(posterStrTmp);
                                        int indexStart = posterStrTmp.indexOf(posterData.getName());
                                        int indexEnd = posterData.getName().length() + indexStart;
                                        posterSpannableString.setSpan(new ForegroundColorSpan(postViewHolder.itemView.getResources().getColor(R.color.textcolor_normal)), indexStart, indexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                        postViewHolder.posterName.setText(posterSpannableString);
                                        postViewHolder.posterName.setVisibility(View.VISIBLE);
                                    } else {
                                        postViewHolder.posterName.setVisibility(View.INVISIBLE);
                                    }
                                }
                                postViewHolder.baInfo.setVisibility(View.VISIBLE);
                            } else {
                                postViewHolder.baInfo.setVisibility(View.GONE);
                            }
                        }

                        // display text
                        PostSummary summary = post.getPostSummary();
                        if (summary == null) {
                            postViewHolder.titleView.setVisibility(View.GONE);
                            postViewHolder.contentTextView.setVisibility(View.GONE);
                        } else {
                            String title = summary.getTitle();
                            // The translated title is used only when translation is switched on
                            // and the translation is non-empty; otherwise the original title is
                            // used.
                            if (summary.isShowTranslate() && !TextUtils.isEmpty(summary.getTranslateTitle())) {
                                title = summary.getTranslateTitle();
                            }
                            if (!TextUtils.isEmpty(title)) {
                                postViewHolder.titleView.setText(HtmlFormatter.formatHtml(title));
                                postViewHolder.titleView.setVisibility(View.VISIBLE);
                            } else {
                                postViewHolder.titleView.setVisibility(View.GONE);
                            }

                            String text = summary.getText();
                            // The body follows the same rule as the title: the translation is used
                            // only when it is enabled and present.
                            if (summary.isShowTranslate() && !TextUtils.isEmpty(summary.getTranslateText())) {
                                text = summary.getTranslateText();
                            }
                            if (!TextUtils.isEmpty(text)) {
                                SpannableStringBuilder spannable = new SpannableStringBuilder(HtmlFormatter.formatHtml(text));
                                AppUtils.setEllipsizedText(postViewHolder.contentTextView, spannable, postViewHolder.expandPrompt);
                                CommonUtils.setTouchBlocker(postViewHolder.contentTextView);
                                postViewHolder.contentTextView.setVisibility(View.VISIBLE);
                            } else {
                                postViewHolder.contentTextView.setVisibility(View.GONE);
                            }
                            // With a visible title the body is limited to 3 lines; otherwise it
                            // uses defaultMaxLines (4 here).
                            if (postViewHolder.titleView.getVisibility() == View.VISIBLE) {
                                BaCardPostViewHolder.setMaxLinesIfChanged(postViewHolder.contentTextView, 3);
                            } else {
                                BaCardPostViewHolder.setMaxLinesIfChanged(postViewHolder.contentTextView, postViewHolder.defaultMaxLines);
                            }
                        }
                        
                        // show images
                        PostMedia[] medias = summary != null ? summary.getMediaList() : null;
                        if (medias != null && medias.length > 0) {
                            postViewHolder.mediasLayout.setVisibility(View.VISIBLE);
                            // Lays out up to mediaMaxCount items using the holder's own recycler
                            // and click setting.
                            postViewHolder.mediasLayout.layoutMedias(medias, postViewHolder.recycler, true, postViewHolder.allowMediaClick, postViewHolder.mediaMaxCount);
                        } else {
                            postViewHolder.mediasLayout.setVisibility(View.GONE);
                        }

                        // display interactions
                        Interaction interaction = post.getInteraction();
                        if (interaction == null) {
                            postViewHolder.interactiveView.setVisibility(View.GONE);
                        } else {
                            postViewHolder.interactiveView.setVisibility(View.VISIBLE);

                            postViewHolder.collectIcon.setImageResource(interaction.isFavorited() ? R.mipmap.ic_feeds_post_collected : R.mipmap.ic_feeds_post_collect);
                            postViewHolder.likeIcon.setImageResource(interaction.isLiked() ? R.mipmap.ic_feeds_post_liked : R.mipmap.ic_feeds_post_like);
                            postViewHolder.likeCountView.setText(String.valueOf(interaction.getLikeCnt()));
                            postViewHolder.replyCountView.setText(String.valueOf(interaction.getReplyCnt()));
                            postViewHolder.unlikeIcon.setImageResource(interaction.isUnLiked() ? R.mipmap.ic_feeds_post_unliked : R.mipmap.ic_feeds_post_unlike);
                            postViewHolder.unlikeCountView.setText(String.valueOf(interaction.getUnlikeCnt()));
                        }

                        SimpleReplyPost[] replies = post.getReplies();
                        if (replies != null && replies.length != 0) {
                            // Assumes repliesContainer holds at least two children whose tags are
                            // ReplyHolder instances. The first reply is always bound.
                            BaCardPostViewHolder.ReplyHolder replyHolder1 = (BaCardPostViewHolder.ReplyHolder) postViewHolder.repliesContainer.getChildAt(0).getTag();
                            BaCardPostViewHolder.ReplyHolder.bindPost(replyHolder1, postViewHolder.post);
                            replyHolder1.bind(replies[0]);

                            View replyItem2 = postViewHolder.repliesContainer.getChildAt(1);
                            // The second reply appears only when there is more than one reply and
                            // the first is not a divine reply.
                            if (replies.length > 1 && !replies[0].isDivineReply()) {
                                BaCardPostViewHolder.ReplyHolder replyHolder2 = (BaCardPostViewHolder.ReplyHolder) replyItem2.getTag();
                                BaCardPostViewHolder.ReplyHolder.bindPost(replyHolder2, postViewHolder.post);
                                replyHolder2.bind(replies[1]);
                                replyItem2.setVisibility(View.VISIBLE);
                            } else {
                                replyItem2.setVisibility(View.GONE);
                            }

                            postViewHolder.repliesContainer.setVisibility(View.VISIBLE);
                        } else {
                            if (postViewHolder.repliesContainer != null) {
                                postViewHolder.repliesContainer.setVisibility(View.GONE);
                            }
                        }

                        // add show images
                        FeedsPost.ShowTag[] showTags = post.getShowTags();
                        // Only IMAGE tags with a non-empty URL count. Each takes the next child of
                        // showTagsContainer if it is a SimpleDraweeView, or else a new one is
                        // appended; surplus children are then removed.
                        if (showTags != null && showTags.length != 0) {
                            int showTagIndex = 0;
                            for (int showIndex = 0; showIndex < showTags.length; showIndex ++ ) {
                                FeedsPost.ShowTag showTag = showTags[showIndex];
                                if (FeedsPost.ShowTag.Type.IMAGE == showTag.getType() && !TextUtils.isEmpty(showTag.getUrl())) {
                                    showTagIndex ++;
                                    SimpleDraweeView imageView = null;
                                    // showTagIndex has already been incremented, so showTagIndex −
                                    // 1 is the slot for this image.
                                    if (showTagIndex - 1 < postViewHolder.showTagsContainer.getChildCount()) {
                                        View imageTmp = postViewHolder.showTagsContainer.getChildAt(showTagIndex - 1);
                                        if (imageTmp instanceof SimpleDraweeView) {
                                            imageView = (SimpleDraweeView) imageTmp;
                                        }
                                    }

                                    if (imageView == null) {
                                        imageView = new SimpleDraweeView(postViewHolder.itemView.getContext());
                                        com.facebook.drawee.generic.GenericDraweeHierarchyBuilder hierarchyBuilder
                                                = new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(postViewHolder.itemView.getResources());
                                        // New images scale FIT_CENTER, wrap their width, fill the
                                        // container height and get a 5 dp left margin.
                                        hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                                        imageView.setHierarchy(hierarchyBuilder.build());
                                        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.MATCH_PARENT
                                        );
                                        imageLayoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f,
                                                postViewHolder.itemView.getResources().getDisplayMetrics());
                                        postViewHolder.showTagsContainer.addView(imageView, imageLayoutParams);
                                    }

                                    // The aspect ratio is set only when both sides are positive; a
                                    // 120 × 40 tag gives 3.0. Otherwise the view keeps its current
                                    // ratio.
                                    if (showTag.getW() > 0 && showTag.getH() > 0) {
                                        imageView.setAspectRatio((float) showTag.getW() / showTag.getH());
                                    }
                                    AppUtils.loadImage(imageView, showTag.getUrl(), true, true, 0, 0);
                                }
                            }

                            // Example: 3 image tags bound into a container holding 5 children
                            // removes children 4 and 3, leaving 3.
                            for (int showIndex = postViewHolder.showTagsContainer.getChildCount() - 1; showIndex >= showTagIndex; showIndex --) {
                                postViewHolder.showTagsContainer.removeViewAt(showIndex);
                            }

                            // The container is shown only if at least one image was bound.
                            postViewHolder.showTagsContainer.setVisibility(showTagIndex > 0 ? View.VISIBLE : View.GONE);
                        } else {
                            postViewHolder.showTagsContainer.setVisibility(View.GONE);
                        }

                        // add tags
                        Tag[] tags = post.getTags();
                        // tagIndex is incremented on every pass, so it ends equal to tags.length
                        // and the trim loop keeps exactly one view per tag.
                        if (tags != null && tags.length != 0) {
                            int tagIndex = 0;
                            for (int j = 0; j < tags.length; j++) {
                                Tag tag = tags[j];
                                tagIndex ++;

                                TextView tagView = null;
                                if (j < postViewHolder.tagsContainer.getChildCount()) {
                                    View tagTmp = postViewHolder.tagsContainer.getChildAt(j);
                                    if (tagTmp instanceof TextView) {
                                        tagView = (TextView) tagTmp;
                                    }
                                }
                                // New tag views get grey 11 sp text, 8 dp side padding, a 3 dp
                                // left margin and a click handler; reused views keep these and get
                                // only new data.
                                if (tagView == null) {
                                    tagView = new TextView(postViewHolder.itemView.getContext());
                                    tagView.setTextColor(Color.parseColor("#676767"));
                                    tagView.setTextSize(11f);
                                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f,
                                            postViewHolder.itemView.getResources().getDisplayMetrics());
                                    tagView.setPadding(padding, 0, padding, 0);
                                    tagView.setBackgroundResource(R.drawable.bg_tag_item);
                                    tagView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                                    LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT
                                    );
                                    tagParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f,
                                            postViewHolder.itemView.getResources().getDisplayMetrics());
                                    postViewHolder.tagsContainer.addView(tagView, tagParams);

                                    // openTagPage reads the Tag stored as the view's tag, which is
                                    // why setTag runs on every bind below.
                                    tagView.setOnClickListener(BaCardPostViewHolder::openTagPage);
                                }
                                tagView.setTag(tag);
                                tagView.setText(tag.getName());
                            }

                            for (int j = postViewHolder.tagsContainer.getChildCount() - 1; j >= tagIndex; j--) {
                                postViewHolder.tagsContainer.removeViewAt(j);
                            }

                            postViewHolder.tagsContainer.setVisibility(View.VISIBLE);
                        } else {
                            postViewHolder.tagsContainer.setVisibility(View.GONE);
                        }

                        // add hashtags
                        Hashtag[] hashtags = post.getHashtags();
                        if (postViewHolder.hashtagsContainer != null) {
                            if (hashtags != null && hashtags.length != 0) {
                                // Hashtags for which hasHashtagName is false are dropped; the rest
                                // are turned into display text by hashtagText.
                                List<String> tagList = Stream.of(hashtags)
                                        .filter((com.annimon.stream.function.Predicate<Hashtag>) BaCardPostViewHolder::hasHashtagName)
                                        .map((com.annimon.stream.function.Function<Hashtag, String>) BaCardPostViewHolder::hashtagText).toList();
                                postViewHolder.hashtagsContainer.setTags(tagList);
                                postViewHolder.hashtagsContainer.setVisibility(View.VISIBLE);
                            } else {
                                postViewHolder.hashtagsContainer.setVisibility(View.GONE);
                            }
                        }

                        // display algorithm log
                        if (postViewHolder.algDebugView != null) {
                            if (!TextUtils.isEmpty(post.getAlgDebugStr())) {
                                postViewHolder.algDebugView.setVisibility(View.VISIBLE);
                                postViewHolder.algDebugView.setText(post.getAlgDebugStr());
                            } else {
                                postViewHolder.algDebugView.setVisibility(View.GONE);
                            }
                        }

                        postViewHolder.baLayout.setTag(post);
                        // Restores the poster that was cleared at the start of binding, so the
                        // shared post object is unchanged afterwards.
                        post.setPoster(poster);

                        // bind poster data
                        View posterLayout = postView.findViewById(R.id.poster_info);
                        MemberAvatarView avatarImg = postView.findViewById(R.id.avatar_img);
                        TextView posterName = postView.findViewById(R.id.tv_poster_name);

                        // The poster is shown in this poster_info block, which is separate from
                        // the ba-layout poster section cleared during binding.
                        if (poster != null) {
                            avatarImg.setMember(poster);
                            posterName.setText(poster.getName());
                            posterLayout.setVisibility(View.VISIBLE);
                        } else {
                            posterLayout.setVisibility(View.GONE);
                        }

                        // show post
                        postsContainer.addView(postView, new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
                    }
                }

                // add listeners
                view.setTag(card);
                // One shared listener serves every card page; it finds the card through the view
                // tag set just above.
                view.setOnClickListener(cardClickListener);
            }

            // selectedIndex is compared with the index within a loop, not the pager position, so
            // every copy of the selected card starts at full height. With the initial −1, every
            // page starts at 0.93, the same floor ScaleTransformer uses.
            if (index != selectedIndex) {
                view.setScaleY(0.93f);
            } else {
                view.setScaleY(1f);
            }

            // The view itself is returned as the page key, which isViewFromObject compares by
            // identity.
            container.addView(view);

            return view;
        }

        /**
         * Created with the adapter, so it can reach the adapter's data and fragment.
         */
        public View.OnClickListener cardClickListener = new BaCardClickListener(this);
        public int selectedIndex = -1;

        // if notifyDataSetChanged is invoked, this method must be overwritten
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and re-create every page on
            // notifyDataSetChanged, so changed cards are rebound; destroyItem recycles the old
            // pages.
            return PagerAdapter.POSITION_NONE;
        }
        /** Position of the card pager within one loop of the cards, kept across a rebuild; -1 when unset. */
        public int loopOffset = -1;
    }

    // 给ViewPager再添加一个翻页监听
    public static void addCardPageScrollListener(MyBaHomeFragment fragment) {
        // Adds a further page-change listener alongside MyBaPageChangeListener; startAutoScroll
        // makes sure this happens only once per ViewPager.
        fragment.viewPager.addOnPageChangeListener(new CardPageScrollListener(fragment));
    }

    // 用于对卡片大小进行缩放
    public static class ScaleTransformer implements ViewPager.PageTransformer {
        /**
         * Only the page height is scaled; width and translation stay untouched.
         */
        @Override
        public void transformPage(View page, float position) {

            float xMag = 0.93f;   // 边上卡片缩放比例
            float offset = 0.0844156f;

            // scale = 1 − |position − 0.0844156|, floored at 0.93. Examples: position 0.0844156
            // gives 1.0; 0.1 gives about 0.984; 0 gives 0.9156, which is floored to 0.93; 0.5
            // gives 0.93.
            float shifted = position - offset;
            float index = Math.abs(shifted);

            float scale = 1 - index;
            if (scale < xMag) {
                scale = xMag;
            }

            // |shifted| ≥ 1 already yields a scale at or below 0, which the floor raises to 0.93,
            // so every branch applies the clamped value.
            if (shifted <= -1) { // (-Infinity,-1]
                // This page is way off-screen to the left.
                page.setScaleY(xMag);
            } else if (shifted < 0) { // (-1,0)
                page.setScaleY(scale);
            } else if (shifted >= 0 && shifted < 1) { // [0,1)
                page.setScaleY(scale);
            } else if (shifted >= 1) { // [1,+Infinity)
                page.setScaleY(scale);
            }
        }
    }

    // 首次加载时是否延迟请求吧列表
    public boolean pendingInitialRefresh;

    /**
     * Static, so one flag is shared by all instances. While true, refreshIfNeeded reloads whenever
     * the network is up and no request is in flight.
     */
    public static boolean forceRefresh = false;
    // 如果切换了Jacket，就需要刷新
    public long lastJacketId;

    // Accessors used by the listener and callback classes of this screen.
    public static List<MyBaCard> getCards(MyBaHomeFragment owner) { return owner.cards; }
    /**
     * Accessor for the prompt handler so other classes can post or remove MSG_SHOW_PROMPT.
     */
    public static Handler getHandler(MyBaHomeFragment owner) { return owner.handler; }
    public static MyBaPagerAdapter getPagerAdapter(MyBaHomeFragment owner) { return owner.pagerAdapter; }
    public static CustomSwipeRefreshLayout getSwipeRefresh(MyBaHomeFragment owner) { return owner.swipeRefresh; }
    public static ViewPager getViewPager(MyBaHomeFragment owner) { return owner.viewPager; }
    /**
     * Callers store the completion time here; refreshIfNeeded's 30-minute check measures from it.
     */
    public static void setLastRefreshTime(MyBaHomeFragment owner, long value) { owner.lastRefreshTime = value; }
    public static MyBaCardAdapter getAdapter(MyBaHomeFragment owner) { return owner.cardAdapter; }
    public static View getContentView(MyBaHomeFragment owner) { return owner.gridView; }
    public static View getEmptyView(MyBaHomeFragment owner) { return owner.gridEmptyView; }
    public static Map<Long, Integer> getPostCounts(MyBaHomeFragment owner) { return owner.newPostCounts; }
    /**
     * Restores the tab button by passing 0 through resetTabButton.
     */
    public static void refreshBadge(MyBaHomeFragment owner) { owner.resetTabButton(); }
    /**
     * Setting null here is what lets refreshIfNeeded and onTabSelected start the next load.
     */
    public static void setRequest(MyBaHomeFragment owner, com.zhy.http.okhttp.request.RequestCall value) { owner.requestHandle = value; }
    /**
     * The boolean tag under R.id.viewpager acts as a once-only flag, so CardPageScrollListener is
     * attached at most once per ViewPager instance.
     */
    public static void startAutoScroll(MyBaHomeFragment owner) { if (owner.viewPager.getTag(R.id.viewpager) == null) { owner.viewPager.setTag(R.id.viewpager, Boolean.TRUE); addCardPageScrollListener(owner); } }
}
