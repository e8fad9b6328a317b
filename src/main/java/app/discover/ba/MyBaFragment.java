/*
 * Shows the user's ba cards in an expandable list backed by RecBaListLoader, with toolbar buttons
 * that open the create, search, message and all-ba screens, each logging a click event. Loading
 * starts either at presenter creation or in onLazyLoad, depending on firstLoad, and each delivered
 * array replaces the card list and expands all groups. The message badge shows the IM notice
 * count; refreshNoticeBadge updates it when the combined hidden, user-visible and resumed state
 * turns visible. A LoginEvent from EventBus refreshes both the list and the badge, and the
 * EventBus registration made in onViewCreated is undone in onDestroyView.
 */
package app.discover.ba;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.CustomSwipeRefreshLayout;

import com.community.app.im.bean.NoticeCntResponse;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.ba.AllBaActivity;
import com.community.app.views.ba.manage.CreateBaActivity;
import com.community.app.views.message.MessageActivity;
import com.community.app.views.search.SearchActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.xb.community.R;

import app.event.LoginEvent;
import app.im.socket.ImManager;
import app.mvp.ListCallback;
import app.mvp.MvpListFragment;
import app.prefs.AppPrefs;
import app.prefs2.PrefsManager;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.util2.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBaFragment extends MvpListFragment<RecBaCardV2[], ListCallback<RecBaCardV2[]>, RecBaListLoader> {

    /**
     * Set in onResume and cleared in onPause; one of the three inputs to the badge's visibility.
     */
    public boolean resumed = false;

    /**
     * Mirrors onHiddenChanged through setHiddenState.
     */
    public boolean mHidden = false;

    /**
     * The last computed combined visibility; refreshNoticeBadge acts only when it changes.
     */
    public boolean visibleToUser = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_ba_v2, container, false);
    }

    @NonNull
    @Override
    public View getRefreshView() {
        return getView().findViewById(R.id.swipe_refresh);
    }

    public TextView messageCountView;
    public CustomSwipeRefreshLayout refreshLayout;
    public ExpandableListView listView;
    public BaCardsAdapter adapter;
    /**
     * When true, createPresenter does not load, and onLazyLoad defers the first load by 2 seconds.
     */
    public boolean firstLoad;
    /**
     * Backing list handed to the adapter in onCreate; onDataLoaded replaces its contents.
     */
    public List<RecBaCardV2> baCards;

    public final void refreshNoticeBadge() {
        // Visible only when not hidden, visible to the user and resumed; if any one is false, it
        // counts as not visible.
        boolean isVisible = !mHidden && isUserVisible() && resumed;
        // Only a change of that state goes on, so repeated lifecycle calls do not reread the
        // count.
        if(visibleToUser == isVisible) {
            return;
        }

        visibleToUser = isVisible;
        // Becoming invisible leaves the badge as last set. For example, a total of 3 notices shows
        // "3" and a total of 0 hides the view.
        if(visibleToUser) {
            // Counts come from ImManager for the id AppPrefs.getJacketId() returns, summed by
            // totalNoticeCnt.
            int noticeCnt = NoticeCntResponse.totalNoticeCnt(ImManager.getInstance().getNoticeCnts(AppPrefs.getJacketId()));
            if(noticeCnt > 0) {
                messageCountView.setText(String.valueOf(noticeCnt));
                messageCountView.setVisibility(View.VISIBLE);
            } else {
                messageCountView.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode=ThreadMode.MAIN, sticky=false, priority=100)
    public void handleEvent(LoginEvent event) {
        // The refresh is skipped while a load is running or before onViewCreated has set
        // refreshLayout.
        if(!presenter.loading && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            presenter.refresh();
        }

        // Unlike refreshNoticeBadge, this updates the badge without a change check, so a login
        // shows the new count at once.
        if(visibleToUser) {
            int noticeCnt = NoticeCntResponse.totalNoticeCnt(ImManager.getInstance().getNoticeCnts(AppPrefs.getJacketId()));
            if(noticeCnt > 0) {
                messageCountView.setText(String.valueOf(noticeCnt));
                messageCountView.setVisibility(View.VISIBLE);
            } else {
                messageCountView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public String getPageUrl() {
        return null;
    }

    @Override
    public String getPageTag() {
        return null;
    }

    @Nullable
    @Override
    public String getPageName(Context context) {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the adapter, which is built from it.
        baCards = new ArrayList<>();

        adapter = new BaCardsAdapter(baCards);
    }

    @Override
    public RecBaListLoader createPresenter() {
        RecBaListLoader baPresenter = new RecBaListLoader();
        // The loader gets the current visibility before any load starts.
        baPresenter.setVisible(isUserVisible());

        // Without firstLoad, the loader is enabled and loads at once; otherwise loading waits for
        // onLazyLoad.
        if(!firstLoad) {
            baPresenter.enabled = true;
            baPresenter.refresh();
        }

        return baPresenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        AppBarLayout appbarLayout = view.findViewById(R.id.appbar);
        // From API 23 on, the app bar is padded at the top by the status bar height.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
            appbarLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        view.findViewById(R.id.create_ba).setOnClickListener(v->{
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("create_ba_btn", StatisticsAPI.ReadSource.HOME_MY_BA,
                    new Object[]{"read_src", StatisticsAPI.ReadSource.HOME_MY_BA.paramValue})});
            startActivity(new Intent(getContext(), CreateBaActivity.class));
        });

        view.findViewById(R.id.search).setOnClickListener(v->{
            startActivity(new Intent(getContext(), SearchActivity.class));
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("search_box", StatisticsAPI.ReadSource.HOME_MY_BA)});
        });

        view.findViewById(R.id.message).setOnClickListener(v->{
            startActivity(new Intent(getContext(), MessageActivity.class));
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("outside_notice_btn", StatisticsAPI.ReadSource.HOME_MY_BA)});
        });

        view.findViewById(R.id.all_ba).setOnClickListener(v->{
            startActivity(new Intent(getContext(), AllBaActivity.class));
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("discover_all_btn", StatisticsAPI.ReadSource.HOME_MY_BA)});
        });
        messageCountView = view.findViewById(R.id.tv_message_count);

        refreshLayout = view.findViewById(R.id.swipe_refresh);
        // Swipe-to-refresh is handled by FeedRefreshListener, which gets this fragment.
        refreshLayout.setOnRefreshListener(new FeedRefreshListener(this));

        listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // Group clicks go to GroupClickBlocker, child clicks and scrolls go to their own
        // listeners, and the adapter's click listener is a JoinedBaClickListener.
        listView.setOnGroupClickListener(new GroupClickBlocker(this));
        listView.setOnChildClickListener(new BaChildClickListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));
        adapter.clickListener = new JoinedBaClickListener(this);

        // The check keeps a recreated view from registering the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // super runs last, after all views and listeners are in place.
        super.onViewCreated(view, savedInstanceState);
    }

    public void setHiddenState(boolean hidden) {
        if(mHidden == hidden) {
            return;
        }

        mHidden = hidden;

        // Reached only on an actual change of the hidden state.
        refreshNoticeBadge();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);

        // The presenter can still be null when visibility changes before it is created.
        if(presenter != null) {
            presenter.setVisible(isVisible);
        }

        refreshNoticeBadge();

        if(isVisible) {
            // Records that this tab has been seen once it becomes visible.
            PrefsManager.putBoolean("rec_ba_tab_rompt_showed", true);
        }
    }

    @Override
    public void scrollToTop(boolean smooth) {
        if (listView != null) {
            if (smooth) {
                // A long smooth scroll is shortened: from row 50 the list jumps to row 10 and
                // animates only the last 10 rows.
                if (listView.getFirstVisiblePosition() > 10) {
                    listView.setSelection(10);
                }
                listView.smoothScrollToPosition(0);
            } else {
                listView.setSelection(0);
            }
        }

        // Scrolling to the top also reloads, unless a load is running, and shows the spinner
        // first.
        if (presenter != null && !presenter.loading && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            presenter.refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;

        // The badge is rechecked only while the fragment is user visible.
        if(isUserVisible()) {
            refreshNoticeBadge();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        if(isUserVisible()) {
            refreshNoticeBadge();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        setHiddenState(hidden);
    }

    @Override
    public void onRefreshStart() {
        super.onRefreshStart();
        // The spinner is shown only when cards are already on screen, so a first load with no
        // cards shows none here.
        if(baCards.size() > 0) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onLazyLoad(View view, Bundle savedInstanceState) {
        lazyLoaded = true;

        // The first lazy load clears firstLoad and posts DelayedLoadRunnable to run after 2000 ms
        // on the current thread's looper; later calls enable and refresh the presenter directly.
        if(firstLoad) {
            firstLoad = false;

            new Handler().postDelayed(new DelayedLoadRunnable(this), 2000);
        } else if(presenter != null) {
            presenter.enabled = true;
            presenter.refresh();
        }
    }

    @Override
    public void onDataLoaded(RecBaCardV2[] data) {
        // The list is cleared and refilled in place rather than replaced.
        baCards.clear();
        baCards.addAll(Arrays.asList(data));

        adapter.notifyDataSetChanged();

        refreshLayout.setRefreshing(false);

        // Every group is expanded, so all cards show their children after each load.
        for (int i = 0; i < adapter.cards.size(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public void onDestroyView() {
        // Balances the registration made in onViewCreated.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    // Accessors used by the listener and callback classes of this screen.
    public static BaCardsAdapter baCardsOf(MyBaFragment owner) { return owner.adapter; }
    public static ExpandableListView listViewOf(MyBaFragment owner) { return owner.listView; }
    public static RecBaListLoader loaderOf(MyBaFragment owner) { return owner.presenter; }

    /** the list's swipe-refresh layout holds the content */
    @Override
    public View createContentView() {
        return getRefreshView();
    }

    /**
     * Moves the list to the first row of the given ba (the ba the sibling homepage shows); a ba
     * not listed leaves the list as it is.
     */
    public void selectBa(long baId) {
        if (listView == null) {
            return;
        }
        // Scans groups, then the children of each, in order, and selects the first child whose ba
        // id matches; the true argument expands its group if needed.
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                RecBaCardV2.BaWrapper ba = adapter.getChild(group, child);
                // Children with no ba or no ba info are skipped.
                if (ba != null && ba.getBaInfo() != null && ba.getBaInfo().getBaId() == baId) {
                    listView.setSelectedChild(group, child, true);
                    return;
                }
            }
        }
    }
}
