/*
 * Shows one forum's homepage: a collapsing header with the forum name, member count, cover and up
 * to five member avatars, above a tab strip whose pages the inner pager adapter builds from the
 * loaded page data. createPresenter reads the forum id from the launching intent, BaHomepageLoader
 * fetches the page, and onDataLoaded fills the header, builds the adapter, picks the starting tab
 * and attaches the tab, page and app-bar listeners. Joining and creating a post share one
 * disposable container and run an RxJava chain that loads the user's identities, may show a
 * picker, and switches or joins with the chosen one. Login and forum switching go through
 * startActivityForResult, and onActivityResult resumes the interrupted action by request code.
 * Static accessors at the end give the separate listener and callback classes access to the
 * activity's views and state.
 */
package com.community.app.views.ba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.BaPage;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.LoginUser;
import com.community.app.net.bean.PostMeta;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.postcreate.CreatePostBeginActivity;
import com.community.app.views.search.SearchActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.bootstrap.AppUtils;
import app.adapter.FragmentPagerAdapterBase;
import cache.CacheManager;
import app.event.FeedsPostResult;
import app.common.util.CommonUtils;
import app.util.observe.ObservableValue;
import app.post.ui.PublishWindowManager;
import app.post.ui.SelectJacketDialog;
import app.prefs.AppPrefs;
import app.main.DrawerStateListener;
import app.ba.feed.BaHomepageBackClickListener;
import app.ba.feed.BaHomepageBackgroundCallback;
import app.ba.feed.BaHomepageLoader;
import app.ba.feed.BaHomepageMemberUpdateHandler;
import app.ba.feed.BaHomepageOffsetListener;
import app.ba.feed.BaHomepagePageChangeListener;
import app.ba.feed.BaHomepageTabListener;
import app.ba.feed.BaInsidePostFragment;
import app.ba.feed.BaTagsFragment;
import app.community.core.ui.ba.BulletinPostFragment;
import app.ba.feed.CarouselFragment;
import app.ba.feed.JoinBaCallback;
import app.ba.feed.PageTabListener;
import app.ba.feed.QualifiedPostsFragment;
import app.ba.feed.SortPopupWindow;
import app.ba.feed.TagLoader;
import app.ba.feed.WebFragment;
import app.discover.ba.MyBaHomeFragment;
import app.discover.ba.RecBaCardFragment;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.util2.ImageLoader;
import app.ui.LoginFacebookLauncher;
import app.mvp.ListCallback;
import app.mvp.MvpListActivity;
import app.mvp.MvpPresenter;
import app.ui.common.ToastHelper;
import app.util.UrlBuilder;
import app.util.Logger;
import app.community.util.CommunityApi;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class BaHomepageActivity extends MvpListActivity<BaPage, ListCallback<BaPage>, BaHomepageLoader> implements View.OnClickListener, ListCallback<BaPage> {

    /**
     * Forum id read from the "extra.baid" intent extra in createPresenter, 0 when the extra is
     * missing; it also keys the member cache observation and every stats event.
     */
    public long baId;
    public AppBarLayout appBarLayout;
    public TextView titleView;
    public ImageView switchBaView;
    public TextView baNameView;
    public TextView memberNumView;
    public TextView joinButton;//加入论坛按钮
    public TextView manageEnterView;//管理后台入口
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Stays null until onDataLoaded sees at least one tab, so selectQualifiedTab,
     * updatePostTabTitle and the accessors that reach it depend on that having happened.
     */
    public TabPagerAdapter tabAdapter;
    public ImageView addPostView;
    /**
     * Last page delivered by the loader; null before the first load, which is why joinBa,
     * openCreatePost and the admin click check it first.
     */
    public BaPage baPage;

    /**
     * Five fixed avatar slots filled from the first five entries of the page's avatar array; any
     * further entries are not shown.
     */
    public SimpleDraweeView avatarView1;
    public SimpleDraweeView avatarView2;
    public SimpleDraweeView avatarView3;
    public SimpleDraweeView avatarView4;
    public SimpleDraweeView avatarView5;
    public View avatarMoreView;

    /**
     * Shared by joinBa and openCreatePost; each clears it before subscribing, so starting one flow
     * disposes a still running one, and onDestroy clears it so no chain keeps running after
     * teardown.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Set in onDestroy and exposed through isDestroyed so asynchronous callbacks can tell the
     * screen is gone.
     */
    public boolean activityDestroyed;
    /**
     * Holds the current user's membership for this forum; the member cache pushes values into it
     * and BaHomepageMemberUpdateHandler reacts to them.
     */
    public ObservableValue<BaMember> memberObservable = new ObservableValue<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ba_homepage);
        Toolbar toolbar = findViewById(R.id.ba_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new BaHomepageBackClickListener(this));
        appBarLayout = (AppBarLayout) findViewById(R.id.ba_home_appbar);
        titleView = findViewById(R.id.bar_title);
        switchBaView = findViewById(R.id.switch_ba);
        // This listener gets every header scroll offset; a second one, added in onDataLoaded,
        // forwards the fully expanded state to the current tab page.
        appBarLayout.addOnOffsetChangedListener(new BaHomepageOffsetListener(this));
        //标题
        baNameView = findViewById(R.id.ba_name);
        memberNumView = findViewById(R.id.member_num_tv);
        joinButton = findViewById(R.id.is_joined_tv);
        joinButton.setOnClickListener(this);
        manageEnterView = findViewById(R.id.ba_manage_enter);
        manageEnterView.setOnClickListener(this);

        //Tab菜单
        tabLayout = findViewById(R.id.type_tab);
        //Tab对应的ViewPager
        viewPager = findViewById(R.id.type_viewpager);
        //发布帖子图片
        addPostView = (ImageView) findViewById(R.id.add_post_img);
        addPostView.setOnClickListener(this);

        //论坛成员头像
        avatarView1 = (SimpleDraweeView) findViewById(R.id.sdv_avatar1);
        avatarView2 = (SimpleDraweeView) findViewById(R.id.sdv_avatar2);
        avatarView3 = (SimpleDraweeView) findViewById(R.id.sdv_avatar3);
        avatarView4 = (SimpleDraweeView) findViewById(R.id.sdv_avatar4);
        avatarView5 = (SimpleDraweeView) findViewById(R.id.sdv_avatar5);

        // Shown or hidden together with the first avatar slot in onDataLoaded.
        avatarMoreView = findViewById(R.id.avatar_more);

        //设置点击事件
        findViewById(R.id.info_rel).setOnClickListener(this);
        findViewById(R.id.toolbar_ba).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        switchBaView.setOnClickListener(this);

        // Join button, admin entry and post button stay hidden until page data arrives; INVISIBLE
        // keeps their layout space so the header does not shift when onDataLoaded reveals them.
        joinButton.setVisibility(View.INVISIBLE);
        manageEnterView.setVisibility(View.INVISIBLE);
        addPostView.setVisibility(View.INVISIBLE);

        memberObservable.addObserver(new BaHomepageMemberUpdateHandler(this));
        // Registers for membership updates of this forum under baId, which only createPresenter
        // assigns; onDestroy undoes it with unobserveMember on the same observable object.
        CacheManager.getInstance().memberCache.observeMember(baId, memberObservable);
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @NonNull
    public View createContentView() {
        // Returns the error container as the view the base list activity treats as its content
        // area.
        return findViewById(R.id.error_container_view);
    }

    @Override
    public BaHomepageLoader createPresenter() {
        // The forum id is read here, so baId is set when the presenter is built; a missing extra
        // gives 0 and the loader is created with that.
        baId = getIntent().getLongExtra("extra.baid", 0);
        return new BaHomepageLoader(baId);
    }

    @Override
    public void onDataLoaded(BaPage data) {
        //加载数据到UI
        addPostView.setVisibility(View.VISIBLE);
        this.baPage = data;

        //设置论坛标题
        if (baPage.getBaInfo() != null) {
            // The name goes to both the collapsed toolbar title and the header; the member count
            // is formatted by AppUtils.formatCount.
            titleView.setText(baPage.getBaInfo().getName());
            baNameView.setText(baPage.getBaInfo().getName());
            memberNumView.setText(AppUtils.formatCount(baPage.getBaInfo().getMemberCnt()));
            //背景图
            if (!TextUtils.isEmpty(baPage.getBaInfo().getCover())) {
                String cover = baPage.getBaInfo().getCover();
                // The cover is prefetched with no size hints (0, 0) and handed to
                // BaHomepageBackgroundCallback when ready; an empty cover leaves the background as
                // it is.
                ImageLoader.prefetchImage(getContext(),cover,0,0,new BaHomepageBackgroundCallback(this));
            }
        }

        //是否有管理后台入口
        manageEnterView.setVisibility(TextUtils.isEmpty(baPage.getAdminPageUrl()) ? View.GONE : View.VISIBLE);

        // Must run after the admin-entry line: for a null or not-joined jacket it hides the admin
        // entry again, so a non-member never sees it even when the page carries an admin URL.
        updateJoinState(baPage.getJacket());

        //成员头像
        String[] avatars = baPage.getUserAvatars();
        // Slot k (1 to 5) loads and shows only when the array holds more than k-1 entries. With
        // three avatars, slots 1 to 3 show, slots 4 and 5 are hidden, and the more view appears
        // because slot 1 does.
        if (AppUtils.lengthOf(avatars) > 0) {
            ImageLoader.loadImage(avatarView1, avatars[0], true, true, 0, 0);

            avatarView1.setVisibility(View.VISIBLE);
            avatarMoreView.setVisibility(View.VISIBLE);
        } else {
            avatarView1.setVisibility(View.GONE);
            avatarMoreView.setVisibility(View.GONE);
        }

        if (AppUtils.lengthOf(avatars) > 1) {
            ImageLoader.loadImage(avatarView2, avatars[1], true, true, 0, 0);
            avatarView2.setVisibility(View.VISIBLE);
        } else {
            avatarView2.setVisibility(View.GONE);
        }

        if (AppUtils.lengthOf(avatars) > 2) {
            ImageLoader.loadImage(avatarView3, avatars[2], true, true, 0, 0);
            avatarView3.setVisibility(View.VISIBLE);
        } else {
            avatarView3.setVisibility(View.GONE);
        }

        if (AppUtils.lengthOf(avatars) > 3) {
            ImageLoader.loadImage(avatarView4, avatars[3], true, true, 0, 0);
            avatarView4.setVisibility(View.VISIBLE);
        } else {
            avatarView4.setVisibility(View.GONE);
        }

        if (AppUtils.lengthOf(avatars) > 4) {
            ImageLoader.loadImage(avatarView5, avatars[4], true, true, 0, 0);
            avatarView5.setVisibility(View.VISIBLE);
        } else {
            avatarView5.setVisibility(View.GONE);
        }

        //检查Tab是否有数据
        if (baPage.getBaTabs() == null || baPage.getBaTabs().length == 0) {
            return;
        }
        //生成Tab标题ViewPager标签的Adapter
        tabAdapter = new TabPagerAdapter(this, baPage, getSupportFragmentManager());

        //传递过来的Tab的标识符即（页面名字），用于指定某个页面
        String showTab = getIntent().getStringExtra("extra.show_tab");
        int primaryPosition = 0;
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            BaPage.BaTab tab = tabAdapter.getTabAt(i);
            if (TextUtils.equals(tab.getIdentifier(), showTab)) {
                primaryPosition = i;
                break;
            }
        }
        //记录默认选中的页面
        tabAdapter.setPrimaryPosition(primaryPosition);
        //设置适配器
        viewPager.setAdapter(tabAdapter);
        // Creates one TabLayout tab per adapter page, titled from getPageTitle; the loop below
        // then replaces each with a custom view.
        tabLayout.setupWithViewPager(viewPager);

        //设置帖子、话题、精华等的监听
        viewPager.addOnPageChangeListener(new BaHomepagePageChangeListener(this));

        //AppBar偏移时通知当前页面是否处于完全展开状态
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means the header is fully expanded; only then does the current page get
                // setRefreshing(true), and any other offset passes false. Pages that do not
                // implement DrawerStateListener are skipped.
                if (verticalOffset == 0) {
                    Fragment primaryFragment = tabAdapter.currentFragment;
                    if (primaryFragment instanceof DrawerStateListener) {
                        ((DrawerStateListener) primaryFragment).setRefreshing(true);
                    }
                } else {
                    Fragment primaryFragment = tabAdapter.currentFragment;
                    if (primaryFragment instanceof DrawerStateListener) {
                        ((DrawerStateListener) primaryFragment).setRefreshing(false);
                    }
                }
            }
        });

        //Tab选中事件
        tabLayout.setOnTabSelectedListener(new BaHomepageTabListener(this));

        // Every tab gets a TextView from createTabView; applyTabStyle and updatePostTabTitle rely
        // on these custom views being TextViews.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(tabAdapter.createTabView(i));
        }
        // Opens the chosen tab, styles it as selected, then turns the post tab label into the sort
        // control.
        viewPager.setCurrentItem(primaryPosition);
        applyTabStyle(tabLayout.getTabAt(primaryPosition), true);
        updatePostTabTitle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_rel:
                // Each tracked click logs a ClickEvent carrying the forum id as a "ba_id"
                // name/value pair.
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("ba_detail", 0, new Object[]{"ba_id", baId})});
                startActivity(BaDetailInfoActivity.createIntent(this, baId));
                break;
            case R.id.toolbar_ba:
                // Tapping the toolbar expands the collapsed header with animation.
                appBarLayout.setExpanded(true, true);
                break;

            case R.id.switch_ba:
                // Request code 1033 is handled in onActivityResult, which reopens this screen for
                // a different forum.
                startActivityForResult(SwitchBaActivity.newIntent(getContext(), baId), 1033);
                break;

            case R.id.is_joined_tv:
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("ba_join_btn", 0, new Object[]{"ba_id", baId})});
                // joinBa returns at once when the page is not loaded or the user is already a
                // member.
                joinBa();
                break;

            case R.id.add_post_img:
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("new_post_btn", 0, new Object[]{"ba_id", baId})});
                // openCreatePost may first ask for login (1030) or join the forum with a chosen
                // identity before opening the editor.
                openCreatePost();
                break;
            case R.id.search:
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("search_box", 0, new Object[]{"ba_id", baId})});
                // Search is scoped to this forum by passing baId.
                Intent intent = SearchActivity.createIntent(getContext(), baId);
                startActivity(intent);
                break;
            case R.id.ba_manage_enter:
                if (baPage != null && !TextUtils.isEmpty(baPage.getAdminPageUrl())) {
                    // Opens the admin page with the forum id appended as ba_id; the int cast keeps
                    // only the low 32 bits of baId.
                    AppUtils.openLink(this, null,
                            UrlBuilder.appendParam(baPage.getAdminPageUrl(), "ba_id", (int) baId),false);
                }
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attach here and detach in onPause are paired, so the publish window manager holds this
        // activity only while it is in the foreground.
        PublishWindowManager.getInstance(this).attach(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PublishWindowManager.getInstance(this).detach(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityDestroyed = true;
        // Clearing disposes a pending join or create-post chain; the member cache is then detached
        // using the same observable registered in onCreate.
        subscriptions.clear();
        CacheManager.getInstance().memberCache.unobserveMember(memberObservable);
        //注销事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public final void joinBa() {
        // Nothing to do before the page has loaded, without membership data, or when already
        // joined.
        if (baPage == null || baPage.getJacket() == null || baPage.getJacket().isJoin()) {
            return;
        }
        // Without a login token the user is sent to login with code 1032, and onActivityResult
        // calls joinBa again on success.
        if (TextUtils.isEmpty(AppPrefs.getLoginToken())) {
            startActivityForResult(LoginFacebookLauncher.createLoginIntent(this, null), 1032);
            return;
        }
        // Disposes any earlier join or create-post chain so only one identity picker flow runs at
        // a time.
        subscriptions.clear();
        // Loads, off the main thread, the join state of each of the user's jackets in this forum
        // as (identity, joined) pairs.
        Disposable disposable = CommonUtils.loadJacketJoinStatesAll(baId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<List<Pair<Identity, Boolean>>, ObservableSource<Pair<Identity, Boolean>>>) list -> {
                    // With at least one identity the user picks one in SelectJacketDialog on the
                    // main thread; with none, the current jacket id from AppPrefs is used and
                    // flagged as not joined.
                    if (list.size() > 0) {
                        return SelectJacketDialog.selectJacket(this, list, null);
                    } else {
                        Identity identity = new Identity();
                        identity.setJacketId(AppPrefs.getJacketId());
                        return Observable.just(Pair.create(identity, false));
                    }
                }).observeOn(Schedulers.io())
                .flatMap((Function<Pair<Identity, Boolean>, ObservableSource<Pair<Identity, Boolean>>>) pair -> AppUtils.changeJacket(pair.first.getJacketId())
                        .flatMap((Function<EmptyResult, ObservableSource<Pair<Identity, Boolean>>>) result -> Observable.just(pair)))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(pair -> {
                    // Runs after changeJacket has returned on the io thread: the stored login user
                    // is switched to the chosen identity on the main thread, with a toast; when
                    // the jacket id already matches, no toast and no write happen.
                    LoginUser loginUser = AppPrefs.getLoginUser();
                    Identity target = pair.first;
                    if (loginUser != null && loginUser.getJacketId() != target.getJacketId()) {
                        ToastHelper.showDefaultToast(getContext(), R.string.checkout_identity_success, Toast.LENGTH_SHORT);
                        loginUser.switchIdentity(target);
                        AppPrefs.setLoginUser(loginUser);
                    }
                })
                .subscribe(pair -> {
                    // A false flag means the chosen identity is not a member, so a loading dialog
                    // shows and the server join runs with JoinBaCallback handling the reply;
                    // otherwise it already belongs and the page only marks itself joined.
                    if (pair.second == Boolean.FALSE) {
                        showLoadingDialog("", true);
                        CommunityApi.joinBa(baId, new JoinBaCallback(this));
                    } else {
                        markJoined();
                    }
                });
        // Kept so a later flow, or onDestroy, can dispose this one.
        subscriptions.add(disposable);

    }

    /**
     * Needs baPage loaded. Sets the jacket's join flag and writes it to the member cache under
     * baId, then restyles the join button as joined; unlike updateJoinState with a joined member,
     * it leaves the button visible.
     */
    public final void markJoined() {
        if (baPage.getJacket() != null) {
            baPage.getJacket().setJoin(true);
            CacheManager.getInstance().memberCache.putMember(baId, baPage.getJacket());
        }
        //已加入
        joinButton.setText(getResources().getString(R.string.is_joined));
        joinButton.setTextColor(getResources().getColor(R.color.text_light_blue_color));
        joinButton.setBackgroundResource(R.drawable.isjoined_tv_bg);
    }

    public final void updatePostTabTitle() {
        // Finds the first adapter tab of POST type with identifier "post" and returns unchanged
        // when there is none, or its TabLayout tab or custom view is missing. It reads both
        // tabLayout and tabAdapter, so both must have been set up by onDataLoaded.
        int postTabPos = -1;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            BaPage.BaTab baTab = tabAdapter.getTabAt(i);
            if (BaPage.BaTab.BaTabType.POST.equals(baTab.getType()) && TextUtils.equals(baTab.getIdentifier(), "post")) {
                postTabPos = i;
                break;
            }
        }
        if (postTabPos < 0) {
            return;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(postTabPos);
        if (tab == null) {
            return;
        }
        //拿到帖子Tab的View
        TextView tabView = (TextView) tab.getCustomView();
        if (tabView == null) {
            return;
        }
        //设置控件对应显示的文本、图片
        tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_sort_type_expand, 0);
        tabView.setText(R.string.ba_post_sort);
    }

    /**
     * Opens the post editor, first making sure the user is logged in and, when the page's jacket
     * is not a member, joining the forum with an identity the user picks.
     */
    public final void openCreatePost() {
        if (baPage == null) {
            return;
        }
        // With no access token the user logs in with code 1030, and onActivityResult retries this
        // method on success.
        if (!CommonUtils.hasAccessToken()) {
            startActivityForResult(LoginFacebookLauncher.createLoginIntent(this, null), 1030);
            return;
        }

        final Ba baBean = baPage.getBaInfo();
        if (baBean == null) {
            return;
        }
        final BaMember baMember = baPage.getJacket();
        // Members, or pages without jacket data, go straight to the editor with code 1031 and the
        // current login user.
        if (baMember == null || baMember.isJoin()) {
            startActivityForResult(
                    CreatePostBeginActivity.createIntent(getContext(), baPage.getBaInfo(), baPage.getJacket(), AppPrefs.getLoginUser()),
                    1031);
            return;
        }
        // Same identity pick as joinBa, but the chosen identity is not made the active login user
        // here; it is passed to the editor instead.
        subscriptions.clear();
        Disposable disposable = CommonUtils.loadJacketJoinStatesAll(baBean.getBaId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<List<Pair<Identity, Boolean>>, ObservableSource<Pair<Identity, Boolean>>>) list -> {
                    if (list.size() > 0) {
                        return SelectJacketDialog.selectJacket(this, list, null);
                    } else {
                        Identity identity = new Identity();
                        identity.setJacketId(AppPrefs.getJacketId());
                        return Observable.just(Pair.create(identity, false));
                    }
                }).observeOn(Schedulers.io())
                .flatMap((Function<Pair<Identity, Boolean>, ObservableSource<Pair<Identity, Boolean>>>) pair -> {
                    // Only a non-member choice triggers CommonUtils.joinBa with that jacket id;
                    // the pair is re-emitted once the join call returns a result, and a member
                    // choice passes straight through.
                    if (pair.second == Boolean.FALSE) {
                        return CommonUtils.joinBa(baBean.getBaId(), pair.first.getJacketId())
                                .flatMap((Function<EmptyResult, ObservableSource<Pair<Identity, Boolean>>>) result -> Observable.just(pair))
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(target -> {
                                    // The page's own membership flag and cache entry change only
                                    // when the joined jacket is the one the page describes.
                                    if (baPage != null && baPage.getJacket() != null && target.first.getJacketId() == baPage.getJacket().getJacketId()) {
                                        baPage.getJacket().setJoin(true);
                                        CacheManager.getInstance().memberCache.putMember(baId, baPage.getJacket());
                                    }
                                    // When the joined jacket is the app's current one,
                                    // MyBaHomeFragment is flagged to reload and
                                    // RecBaCardFragment's prompt flag is set.
                                    if (target.first.getJacketId() == AppPrefs.getJacketId()) {
                                        MyBaHomeFragment.forceRefresh = true;
                                        RecBaCardFragment.hasShownPrompt = true;
                                    }
                                });
                    } else {
                        return Observable.just(pair);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    // Opens the editor with the chosen identity and the page's forum and jacket
                    // data.
                    startActivityForResult(
                            CreatePostBeginActivity.createIntent(getContext(), baPage.getBaInfo(), baPage.getJacket(), pair.first),
                            1031);
                });
        subscriptions.add(disposable);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1030 login before posting, 1031 post editor (no follow-up), 1032 login
        // before joining, 1033 forum switcher.
        switch (requestCode) {
            case 1030:
                if (resultCode == Activity.RESULT_OK) {
                    openCreatePost();
                }
                break;
            case 1031:
                break;
            case 1032:
                if (resultCode == Activity.RESULT_OK) {
                    joinBa();
                }
                break;
            case 1033:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The switcher returns its id under "extra.ba_id"; a positive id different
                        // from this one reopens this screen with it under "extra.baid" and
                        // finishes the current one with no transition animation. A 0 or the same
                        // id leaves the screen as it is.
                        long baId = data.getLongExtra("extra.ba_id", 0);
                        if (baId > 0 && baId != this.baId) {
                            Intent intent = new Intent(this, BaHomepageActivity.class);
                            intent.putExtra("extra.baid", baId);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Moves the pager to the POST tab with identifier "qualified" and does nothing when no such
     * tab passed the adapter's filter. Needs tabAdapter, so it is only usable after tabs were
     * built.
     */
    public void selectQualifiedTab() {
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            BaPage.BaTab baTab = tabAdapter.getTabAt(i);
            if (BaPage.BaTab.BaTabType.POST.equals(baTab.getType()) && TextUtils.equals(baTab.getIdentifier(), "qualified")) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * 发布帖子后，把帖子交给对应Tab的页面显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = true)
    public void handlePublishPost(FeedsPostResult postResult) {
        // Returns early when the success flag is true; only results with it false remove the
        // sticky event and are routed below.
        if (postResult.success) {
            return;
        }

        //取消Sticky
        EventBus.getDefault().removeStickyEvent(postResult);

        // A missing post meta counts as type 0 and falls to the default branch.
        PostMeta postMeta = null;
        FeedsPost feedsPost = postResult.post;
        postMeta = feedsPost.getPostMeta();
        int postType = (postMeta != null) ? postMeta.getPostType() : 0;
        // Type 4 goes to the "bulletin" tab, 3 to "topic" and everything else to "post". The
        // lookup searches only POST tabs and returns null when the tab is absent or its fragment
        // not yet created, and only a BaInsidePostFragment receives the post.
        switch (postType) {
            case 4:
                Fragment fragment = tabAdapter.getFragmentByIdentifier(viewPager, "bulletin");
                if (fragment instanceof BaInsidePostFragment) {
                    ((BaInsidePostFragment) fragment).onPostClick(feedsPost);
                }
                break;
            case 3:
                fragment = tabAdapter.getFragmentByIdentifier(viewPager, "topic");
                if (fragment instanceof BaInsidePostFragment) {
                    ((BaInsidePostFragment) fragment).onPostClick(feedsPost);
                }
                break;
            default:
                fragment = tabAdapter.getFragmentByIdentifier(viewPager, "post");
                if (fragment instanceof BaInsidePostFragment) {
                    ((BaInsidePostFragment) fragment).onPostClick(feedsPost);
                }
        }
    }

    /**
     * A joined member hides the button; a null or not-joined member shows it in the not-joined
     * style and also hides the admin entry.
     */
    public final void updateJoinState(BaMember baMember) {
        if (baMember != null && baMember.isJoin()) {
            joinButton.setVisibility(View.GONE);
        } else {
            // 未加入该论坛
            joinButton.setVisibility(View.VISIBLE);
            joinButton.setText(getResources().getString(R.string.no_joined_tips));
            joinButton.setTextColor(getResources().getColor(R.color.white));
            joinButton.setBackgroundResource(R.drawable.nojoined_tv_bg);
            manageEnterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Only when the screen was opened with preview post ids and tabs exist: if the post tab's
        // CarouselFragment still holds carousel ids, the caller gets RESULT_OK with this forum id
        // before back navigation proceeds.
        if (getIntent().hasExtra("extra.preview_post_ids") && tabAdapter != null) {
            Fragment fragment = tabAdapter.getFragmentByIdentifier(viewPager, "post");
            if (fragment instanceof CarouselFragment && ((CarouselFragment) fragment).carouselIds != null) {
                Intent data = new Intent();
                data.putExtra("extra.baid", baId);
                setResult(RESULT_OK, data);
            }
        }
        super.onBackPressed();
    }

    /**
     * Pager adapter over the filtered tab list of one BaPage: it builds each page fragment on
     * demand, supplies tab titles and custom tab views, and finds already created fragments by
     * their tag in the fragment manager.
     */
    public class TabPagerAdapter extends FragmentPagerAdapterBase {

        /**
         * Adapter position of the tab opened first; getItem marks the fragment at this position as
         * primary. onDataLoaded sets it before setAdapter.
         */
        public int primaryPosition = 0;
        public Context context;
        public FragmentManager fragmentManager;
        public BaPage baPage;
        /**
         * Tabs kept after filtering; every position lookup indexes into this list.
         */
        public List<BaPage.BaTab> tabs;

        public TabPagerAdapter(Context context, BaPage baPage, FragmentManager fm) {
            super(fm);

            this.context = context;
            this.fragmentManager = fm;
            this.baPage = baPage;

            // Only built after onDataLoaded has checked that the tab array is non-empty. Keeps
            // POST tabs only for "post", "bulletin" and "qualified", WEB tabs only with a
            // non-empty URL, and every TAG tab; other types are dropped. E.g. [POST post, POST
            // topic, WEB with empty URL, TAG] becomes [POST post, TAG], count 2.
            tabs = new ArrayList<>();
            BaPage.BaTab[] tabArray = baPage.getBaTabs();
            for (BaPage.BaTab tab : tabArray) {
                if (BaPage.BaTab.BaTabType.POST == tab.getType()) {
                    if ("post".equals(tab.getIdentifier()) || "bulletin".equals(tab.getIdentifier())
                            || "qualified".equals(tab.getIdentifier())) {
                        tabs.add(tab);
                    }
                } else if (BaPage.BaTab.BaTabType.WEB == tab.getType()) {
                    if (!TextUtils.isEmpty(tab.getUrl())) {
                        tabs.add(tab);
                    }
                } else if (BaPage.BaTab.BaTabType.TAG == tab.getType()) {
                    tabs.add(tab);
                }
            }
        }

        public BaPage.BaTab getTabAt(int position) {
            return tabs.get(position);
        }

        /**
         * Builds the custom tab label. For the post tab, once its CarouselFragment exists, the
         * label shows the chosen sort: index 0, 1 or 2 maps to the default, create-time or
         * reply-time string, and any other index to the tab's title; other tabs and fragments not
         * found by tag use the tab's title. Centered, with 4dp drawable padding for the arrow
         * updatePostTabTitle adds.
         */
        public View createTabView(int position) {
            TextView textView = new TextView(context);
            textView.setTextAppearance(context, R.style.TabLayoutText);

            String title = null;
            Fragment fragment = getFragmentAt(getViewPager(BaHomepageActivity.this), position);
            if (fragment instanceof CarouselFragment) {
                int index = ((CarouselFragment) fragment).getSelectedIndex();
                if (index == 0) {
                    title = context.getResources().getString(R.string.ba_post_sort_default);
                } else if (index == 1) {
                    title = context.getResources().getString(R.string.ba_post_sort_create_time);
                } else if (index == 2) {
                    title = context.getResources().getString(R.string.ba_post_sort_reply_time);
                } else {
                    title = tabs.get(position).getTitle();
                }
            } else {
                title = tabs.get(position).getTitle();
            }

            textView.setText(title);

            textView.setGravity(Gravity.CENTER);
            textView.setCompoundDrawablePadding((int)
                    Logger.toDimensionPixels(context, TypedValue.COMPLEX_UNIT_DIP, 4.0f));

            return textView;
        }

        public void setPrimaryPosition(int primaryPosition) {
            this.primaryPosition = primaryPosition;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Creates the fragment for a position. Each branch sets its primary or visible flag
            // only at primaryPosition, so just the first opened page starts that way.
            BaPage.BaTab baTab = tabs.get(position);
            if (BaPage.BaTab.BaTabType.POST.equals(baTab.getType())) {
                Fragment fragment = null;
                // A POST identifier outside the three cases leaves fragment null; the
                // constructor's filter keeps such tabs out.
                switch (baTab.getIdentifier()) {
                    case "post":
                        // The forum id comes from the page's info, so getBaInfo() must be non-null
                        // here; the TAG branch uses the activity's baId instead.
                        long baId = baPage.getBaInfo().getBaId();
                        CarouselFragment carouselFragment = new CarouselFragment();
                        Logger.putLongArgument("extra.ba_id", baId, carouselFragment);
                        carouselFragment.setCarousels(baPage.getQualifiedPostCarousels());
                        if (position == primaryPosition) {
                            carouselFragment.setPrimary(true);
                        }
                        // Preview post ids from the launching intent go to the carousel;
                        // onBackPressed later checks them to decide whether to return RESULT_OK.
                        long[] postIds = BaHomepageActivity.this.getIntent().getLongArrayExtra("extra.preview_post_ids");
                        if (null != postIds) {
                            carouselFragment.setCarouselIds(postIds);
                        }
                        fragment = carouselFragment;
                        break;
                    case "bulletin":
                        baId = baPage.getBaInfo().getBaId();
                        BaInsidePostFragment postFragment = new BulletinPostFragment();
                        Logger.putLongArgument("extra.ba_id", baId, postFragment);

                        if (position == primaryPosition) {
                            postFragment.setPrimary(true);
                        }
                        fragment = postFragment;
                        break;
                    case "qualified":
                        baId = baPage.getBaInfo().getBaId();
                        // The qualified categories travel as a parcelable array in the arguments
                        // bundle together with the forum id.
                        BaPage.QualifiedPostType[] qualifiedPostTypes = baPage.getQualifiedPostCats();
                        QualifiedPostsFragment qualifiedFragment = new QualifiedPostsFragment();
                        Bundle args = new Bundle();
                        args.putLong("extra.ba_id", baId);
                        args.putParcelableArray("extra.qualifiedposttypes", qualifiedPostTypes);
                        qualifiedFragment.setArguments(args);
                        if (position == primaryPosition) {
                            qualifiedFragment.setPrimary(true);
                        }
                        fragment = qualifiedFragment;
                        break;
                }
                return fragment;
            } else if (BaPage.BaTab.BaTabType.WEB.equals(baTab.getType())) {
                String identifier = baTab.getIdentifier();
                String url = baTab.getUrl();
                // The identifier and URL go both into the arguments and straight onto the
                // fragment's fields.
                WebFragment webFragment = new WebFragment();
                Bundle args = new Bundle();
                args.putString("extra.identifier", identifier);
                args.putString("extra.url", url);
                webFragment.setArguments(args);
                webFragment.identifier = identifier;
                webFragment.url = url;
                if (position == primaryPosition) {
                    // For the primary page the visibility bookkeeping runs here: the view is
                    // initialized if created but not yet initialized, then visible is flipped to
                    // match resumed and userVisible and the change is reported through
                    // onVisibilityChanged.
                    webFragment.userVisible = true;
                    // 视图已创建且尚未加载时开始加载
                    if (webFragment.created && webFragment.userVisible && !webFragment.viewInitialized) {
                        webFragment.onViewInit(webFragment.getView(), webFragment.savedState);
                    }
                    // 同步可见状态
                    if (webFragment.visible && (!webFragment.resumed || !webFragment.userVisible)) {
                        webFragment.visible = false;
                        webFragment.onVisibilityChanged(webFragment.visible);
                    } else if (!webFragment.visible && webFragment.resumed && webFragment.userVisible) {
                        webFragment.visible = true;
                        webFragment.onVisibilityChanged(webFragment.visible);
                    }
                }
                return webFragment;
            } else if (BaPage.BaTab.BaTabType.TAG.equals(baTab.getType())) {
                // The forum id here is the activity's baId, read via the static accessor.
                long baId = getBaId(BaHomepageActivity.this);
                BaTagsFragment baTagsFragment = new BaTagsFragment();
                Logger.putLongArgument("extra.ba_id", baId, baTagsFragment);
                if (position == primaryPosition) {
                    // Marks the tags page visible and, if its presenter already exists, tells the
                    // TagLoader to be visible too.
                    baTagsFragment.userVisible = true;
                    MvpPresenter presenter = baTagsFragment.presenter;
                    if (presenter != null) {
                        ((TagLoader) presenter).setVisible(true);
                    }
                }
                return baTagsFragment;
            }
            // Reached only for tab types the constructor does not admit.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Same title rule as createTabView; setupWithViewPager titles the tabs from this
            // before custom views replace them.
            String title = null;
            Fragment fragment = getFragmentAt(getViewPager(BaHomepageActivity.this), position);
            if (fragment instanceof CarouselFragment) {
                int index = ((CarouselFragment) fragment).getSelectedIndex();
                if (index == 0) {
                    title = context.getResources().getString(R.string.ba_post_sort_default);
                } else if (index == 1) {
                    title = context.getResources().getString(R.string.ba_post_sort_create_time);
                } else if (index == 2) {
                    title = context.getResources().getString(R.string.ba_post_sort_reply_time);
                } else {
                    title = tabs.get(position).getTitle();
                }
            } else {
                title = tabs.get(position).getTitle();
            }
            return title;
        }

        public Fragment getFragmentAt(View parent, int position) {
            // The tag comes from the base adapter's getItemTag for the pager's id and this
            // position; returns null when there is no tag or no fragment with that tag has been
            // added yet.
            String tag = getItemTag(parent.getId(), position);

            if (tag != null) {
                return fragmentManager.findFragmentByTag(tag);
            }
            return null;
        }

        public Fragment getFragmentByIdentifier(View parent, String identifier) {
            // Searches only POST tabs for the identifier, so WEB and TAG pages are never returned.
            // Null when the identifier is not in the filtered list or its fragment has not been
            // added.
            int tabPos = -1;
            for (int i = 0; i < tabs.size(); i++) {
                BaPage.BaTab baTab = tabs.get(i);
                if (baTab.getType() == BaPage.BaTab.BaTabType.POST
                        && TextUtils.equals(baTab.getIdentifier(), identifier)) {
                    tabPos = i;
                    break;
                }
            }
            if (tabPos < 0) {
                return null;
            }
            Fragment fragment = getFragmentAt(parent, tabPos);
            return fragment;
        }
    }

    /**
     * Styles a tab as selected or not. A custom TextView gets the darker or lighter text color and
     * fake bold; setFlags replaces all paint flags, so only anti-aliasing plus optional fake bold
     * remain. Tabs without a TextView custom view get their trimmed text rewrapped in a bold or
     * normal span.
     */
    public final void applyTabStyle(TabLayout.Tab tab, boolean selected) {
        View tabView = tab.getCustomView();
        if (tabView instanceof TextView) {
            TextView textView = (TextView) tabView;
            textView.setTextColor(Color.parseColor(selected ? "#151515" : "#4e4e4e"));
            if (selected) {
                textView.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            }
        } else {
            String title = tab.getText().toString().trim();
            SpannableString spannable = new SpannableString(title);
            spannable.setSpan(selected ? new StyleSpan(Typeface.BOLD) : new StyleSpan(Typeface.NORMAL), 0, title.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tab.setText(spannable);
        }
    }

    //供其他类访问的静态方法
    public static void markJoined(BaHomepageActivity activity) {
        activity.markJoined();
    }

    public static long getBaId(BaHomepageActivity activity) {
        return activity.baId;
    }

    public static ViewPager getViewPager(BaHomepageActivity activity) {
        return activity.viewPager;
    }

    /**
     * Returns the inherited destroyed field, not activityDestroyed; isContentLoaded returns the
     * same field.
     */
    public static boolean isDataLoaded(BaHomepageActivity activity) {
        return activity.destroyed;
    }

    public static AppBarLayout getAppBarLayout(BaHomepageActivity activity) {
        return activity.appBarLayout;
    }

    public static void updateJoinState(BaHomepageActivity activity, BaMember baMember) {
        activity.updateJoinState(baMember);
    }

    public static void updatePostTabTitle(BaHomepageActivity activity) {
        activity.updatePostTabTitle();
    }

    /**
     * Reports the flag set in onDestroy.
     */
    public static boolean isDestroyed(BaHomepageActivity activity) {
        return activity.activityDestroyed;
    }

    public static ImageView getSwitchBaView(BaHomepageActivity activity) {
        return activity.switchBaView;
    }

    public static BaPage getBaPage(BaHomepageActivity activity) {
        return activity.baPage;
    }

    public static boolean isContentLoaded(BaHomepageActivity activity) {
        return activity.destroyed;
    }

    public static TextView getTitleView(BaHomepageActivity activity) {
        return activity.titleView;
    }

    public static TabPagerAdapter getTabAdapter(BaHomepageActivity activity) {
        return activity.tabAdapter;
    }

    public static void applyTabStyle(BaHomepageActivity activity, TabLayout.Tab tab, boolean selected) {
        activity.applyTabStyle(tab, selected);
    }

    public static void bindSortMenu(BaHomepageActivity activity, TabLayout.Tab tab) {
        // Opens the sort popup anchored at the tab's custom view, only when the post tab's
        // fragment exists and is a CarouselFragment; PageTabListener receives the chosen sort and
        // the current sort index is highlighted.
        Fragment fragment = activity.tabAdapter.getFragmentByIdentifier(activity.viewPager, "post");
        if (fragment instanceof CarouselFragment) {
            final CarouselFragment carouselFragment = (CarouselFragment) fragment;
            SortPopupWindow sortMenuWindow = new SortPopupWindow(activity, tab.getCustomView());
            sortMenuWindow.setSortListener(new PageTabListener(activity,carouselFragment));
            sortMenuWindow.highlightSort(carouselFragment.getSelectedIndex());
        }
    }

    static {
        BaHomepageActivity.class.getName();
    }

    // Accessors used by the listener and callback classes of this screen.
    public static void applyJoinedState(BaHomepageActivity owner) { owner.markJoined(); }
    /**
     * Like the static helpers above, each of these forwards to the matching instance method;
     * applyJoinedState forwards to markJoined.
     */
    public static void applyTabStyleFor(BaHomepageActivity owner, TabLayout.Tab tab, boolean selected) { owner.applyTabStyle(tab, selected); }
    public static void refreshPostTab(BaHomepageActivity owner) { owner.updatePostTabTitle(); }
    public static void updateJoinStateFor(BaHomepageActivity owner, BaMember member) { owner.updateJoinState(member); }
}
