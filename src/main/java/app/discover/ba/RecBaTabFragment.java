/*
 * Shows the discover tab's recommended ba cards in an expandable list, loaded by a RecBaCardLoader
 * that may load only while the tab is user-visible. onDataLoaded copies the results into baCards,
 * which RecBaAdapter reads, and then expands every group. A shown state built from the hidden,
 * user-visible and resumed flags drives the page event, the one-time prompt and novice guide, and
 * the notice badge. Tapping a ba child runs an Rx chain that loads join states, lets the user pick
 * an identity, switches jacket, and then either joins the ba or opens it. The helper listener
 * classes reach this fragment's fields through the static accessors at the end.
 */
package app.discover.ba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.CustomSwipeRefreshLayout;

import com.community.app.im.bean.NoticeCntResponse;
import com.community.app.net.api.StatisticsAPI.ReadSource;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.LoginUser;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.net.bean.User;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.PageEvent;
import com.community.app.views.ba.AllBaActivity;
import com.community.app.views.ba.BaHomepageV2Activity;
import com.community.app.views.ba.manage.CreateBaActivity;
import com.community.app.views.message.MessageActivity;
import com.community.app.views.search.SearchActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;
import com.xb.topnews.views.NoviceGuideActivity;

import app.account.api.AccountApi;
import app.bootstrap.AppConstants;
import app.util.Logger;
import app.community.util.CommunityApi;
import app.event.LoginEvent;
import app.im.socket.ImManager;
import app.mvp.ListCallback;
import app.mvp.BaseListFragment;
import app.post.ui.SelectJacketDialog;
import app.prefs.AppPrefs;
import app.prefs2.PrefsManager;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.ui.ActivityResultHost;
import app.ui.LoginFacebookLauncher;
import app.ui.common.ToastHelper;

import app.util2.DeviceUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RecBaTabFragment extends BaseListFragment<RecBaCardV2[], ListCallback<RecBaCardV2[]>,
        RecBaCardLoader> {

    /**
     * Backing list shared with cardsAdapter; onDataLoaded replaces its contents in place, so the
     * adapter keeps the same list object.
     */
    public List<RecBaCardV2> baCards;
    public CustomSwipeRefreshLayout swipeRefresh;
    public ExpandableListView listView;
    public RecBaAdapter cardsAdapter;

    public View guideView;
    public View guideLayer1;
    public View guideLayer2;
    public View myBaTabPrompt;
    public TextView messageCountText;
    public View noviceFingerView;

    /**
     * resumed, mHidden and user visibility together make up shownState; updateShownState acts only
     * when that combination changes.
     */
    public boolean resumed = false;
    public boolean mHidden = false;

    public boolean shownState = false;
    /**
     * Holds the current join-flow subscription; it is cleared on each new child click and in
     * onDestroy.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @NonNull
    @Override
    public View getRefreshView() {
        return getView().findViewById(R.id.swipe_refresh);
    }

    @Override
    public RecBaCardLoader createPresenter() {
        RecBaCardLoader presenter = new RecBaCardLoader();
        // Loading starts enabled only if the tab is already visible; later changes arrive through
        // onUserVisibleChanged.
        presenter.setLoadEnabled(isUserVisible());
        return presenter;
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void handleEvent(LoginEvent e) {
        // Ignored while the tab is not shown; otherwise it reloads for the new login and refreshes
        // the badge.
        if (shownState) {
            swipeRefresh.setRefreshing(true);
            presenter.load();
            listView.setPadding(0, 0, 0, 0);

            // The badge shows the summed notice counts for the current jacket and is hidden when
            // the sum is zero or less.
            int totalNoticeCnt = NoticeCntResponse.totalNoticeCnt(ImManager.getInstance()
                    .getNoticeCnts(AppPrefs.getJacketId()));
            if (totalNoticeCnt > 0) {
                messageCountText.setText(String.valueOf(totalNoticeCnt));
                messageCountText.setVisibility(View.VISIBLE);
            } else {
                messageCountText.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void handleEvent(NoticeCntResponse e) {
        // Counts for other jackets are ignored, so the badge reflects only the active identity.
        if (e.getJacketId() == AppPrefs.getJacketId()) {
            int totalNoticeCnt = NoticeCntResponse.totalNoticeCnt(ImManager.getInstance()
                    .getNoticeCnts(AppPrefs.getJacketId()));
            if (totalNoticeCnt > 0) {
                messageCountText.setText(String.valueOf(totalNoticeCnt));
                messageCountText.setVisibility(View.VISIBLE);
            } else {
                messageCountText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getTabId() {
        return homeTab.getIdentifier();
    }

    @Override
    public String getTabTitle(Context context) {
        return homeTab.getTitle();
    }

    @Override
    public String getTabIcon() {
        return homeTab.getIcon();
    }

    @Override
    public String getTabIconSelected() {
        return homeTab.getIconSelected();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter are created here rather than with the view, so they outlive view
        // recreation within the same fragment instance.
        baCards = new ArrayList<>();
        cardsAdapter = new RecBaAdapter(baCards);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_rec_ba_v2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        guideView = view.findViewById(R.id.guide);
        AppBarLayout appbar = view.findViewById(R.id.appbar);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                guideView.getLayoutParams();
        // From API 23 the app bar is padded by the status bar height, and the guide is pushed down
        // by the same amount so it stays below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = DeviceUtils.getStatusBarHeight(getActivity());
            appbar.setPadding(0, statusBarHeight, 0, 0);
            params.topMargin += statusBarHeight;
        }

        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // When the bar is fully collapsed, the guide and placeholder go GONE and this listener
            // never shows them again. Otherwise the guide fades with the remaining range: for
            // example, range 200 and offset -50 give alpha (200-50)/200 = 0.75.
            if (Math.abs(verticalOffset) - appbar.getTotalScrollRange() == 0) {
                view.findViewById(R.id.placeholder).setVisibility(View.GONE);
                guideView.setVisibility(View.GONE);
            } else {
                float alpha = (float) (appbar.getTotalScrollRange() - Math.abs(verticalOffset)) /
                        (float) appbar.getTotalScrollRange();
                guideView.setAlpha(alpha);
            }
        });

        view.findViewById(R.id.create_ba).setOnClickListener(v -> startActivity(
                new Intent(getContext(), CreateBaActivity.class)));

        view.findViewById(R.id.search).setOnClickListener(v -> {
            startActivity(new Intent(getContext(), SearchActivity.class));
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("search_box",
                    ReadSource.HOME_REC_BA_V2)});
        });

        view.findViewById(R.id.message).setOnClickListener(v -> {
            startActivity(new Intent(getContext(), MessageActivity.class));
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("outside_notice_btn",
                    ReadSource.HOME_REC_BA_V2)});
        });

        view.findViewById(R.id.all_ba).setOnClickListener(v -> {
            startActivity(new Intent(getContext(), AllBaActivity.class));
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("discover_all_btn",
                    ReadSource.HOME_REC_BA_V2)});
        });

        view.findViewById(R.id.feedback).setOnClickListener(v -> {
            app.bootstrap.AppUtils.openLink(getActivity(), null,
                    "https://static.app.example/tool/feedback", false);
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("feedback",
                    ReadSource.HOME_REC_BA_V2)});
        });

        guideLayer1 = view.findViewById(R.id.guide_layer1);
        guideLayer2 = view.findViewById(R.id.guide_layer2);
        view.findViewById(R.id.guide_layer3);
        myBaTabPrompt = view.findViewById(R.id.my_ba_tab_prompt);
        noviceFingerView = view.findViewById(R.id.novice_guide_finger);

        messageCountText = view.findViewById(R.id.tv_message_count);

        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnSwipeListener(new RecBaSwipeListener(this));
        swipeRefresh.setOnRefreshListener(new ListRefreshListener(this));
        swipeRefresh.setEnabled(false);

        listView = view.findViewById(R.id.listView);
        listView.setAdapter(cardsAdapter);
        listView.setOnGroupClickListener(new DiscoverGroupClickBlocker(this));
        listView.setOnChildClickListener(new DiscoverChildClickListener(this));
        listView.setOnScrollListener(new DiscoverScrollListener(this));
        listView.setOnTouchListener(new HideOnTouchListener(this));

        cardsAdapter.joinClickListener = new BaItemClickListener(this);

        // Footer "more" link to all bas, wrapped in a FrameLayout so its wrap-content text can
        // carry 20dp top and bottom margins and 10dp vertical padding.
        TextView tvMore = new TextView(getActivity());
        tvMore.setTextSize(15);
        tvMore.setTextColor(Color.parseColor("#676767"));
        tvMore.setText(R.string.rec_ba_more);
        tvMore.setGravity(Gravity.CENTER);
        tvMore.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), AllBaActivity.class));
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("discover_all_btn",
                    ReadSource.HOME_REC_BA_V2)});
        });
        int margin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        int padding = (int) Logger.dpToPixels(this, TypedValue.COMPLEX_UNIT_DIP, 10);
        tvMore.setPadding(0, padding, 0, padding);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = margin;
        lp.bottomMargin = margin;
        lp.gravity = 17;
        tvMore.setLayoutParams(lp);
        FrameLayout layout = new FrameLayout(getActivity());
        layout.addView(tvMore);
        // Added as a non-selectable footer, so list item clicks ignore it.
        listView.addFooterView(layout, null, false);

        // The guide header stays only while the stored flag is unset; the flag is written right
        // after the check, so every later view creation hides it.
        if (PrefsManager.getBoolean("rec_ba_tab_guide_showed", false)) {
            view.findViewById(R.id.placeholder).setVisibility(View.GONE);
            guideView.setVisibility(View.GONE);
        }
        PrefsManager.putBoolean("rec_ba_tab_guide_showed", true);

        // EventBus refuses a second registration of the same subscriber, hence the check;
        // unregistration happens in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the pending join chain stops its callbacks from reaching a destroyed fragment.
        disposables.clear();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide through fragment transactions feed the same shown-state logic as
        // visibility and resume.
        setHidden(hidden);
    }

    public final void updateShownState() {
        // The tab counts as shown only when it is not hidden, is user-visible and is resumed.
        boolean shown = !mHidden && isUserVisible() && resumed;

        // Acts only on a transition, so repeated lifecycle calls log the page event once per
        // appearance.
        if (shownState == shown) {
            return;
        }
        shownState = shown;

        if (shown) {
            Stats.saveEvents(new StatsEvent[]{new PageEvent("discover_page", null)});

            showMyBaPrompt();
            // The novice guide needs at least one ba in the first card, because showNoviceGuide
            // reads element 0 of card 0's list.
            if (baCards.size() > 0 && baCards.get(0).getBaList() != null
                    && baCards.get(0).getBaList().length > 0) {
                showNoviceGuide();
            }

            int totalNoticeCnt = NoticeCntResponse.totalNoticeCnt(ImManager.getInstance()
                    .getNoticeCnts(AppPrefs.getJacketId()));
            if (totalNoticeCnt > 0) {
                messageCountText.setText(String.valueOf(totalNoticeCnt));
                messageCountText.setVisibility(View.VISIBLE);
            } else {
                messageCountText.setVisibility(View.GONE);
            }
        }
    }

    public void setHidden(boolean hidden) {
        if (mHidden != hidden) {
            mHidden = hidden;
            updateShownState();
        }
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        if (presenter != null) {
            // Ties loading to visibility; becoming visible can start a load right away through
            // setLoadEnabled.
            presenter.setLoadEnabled(visible);
        }
        if (visible) {
            if (baCards != null && baCards.size() > 0) {
                showMyBaPrompt();
            }
        }
        updateShownState();
        if (visible) {
            PrefsManager.putBoolean("rec_ba_tab_rompt_showed", true);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // The spinner is set only when cards are already listed; an empty list shows no swipe
        // spinner here.
        if (baCards.size() > 0) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Skipped when not user-visible, because onUserVisibleChanged has then already set
        // shownState to false.
        if (isUserVisible()) {
            updateShownState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (isUserVisible()) {
            updateShownState();
        }
        System.currentTimeMillis();
    }

    public final void showMyBaPrompt() {
        // Each guard can end the call early. The prompt also waits for
        // RecBaCardFragment.hasShownPrompt, and the stored my_ba_tab_rompt_showed flag limits it
        // to a single showing across app runs.
        if (myBaTabPrompt.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!RecBaCardFragment.hasShownPrompt) {
            return;
        }

        if (!isUserVisible()) {
            return;
        }

        if (PrefsManager.getBoolean("my_ba_tab_rompt_showed", false)) {
            return;
        }
        // The flag is stored before the animation starts, so an interrupted animation is not
        // replayed.
        PrefsManager.putBoolean("my_ba_tab_rompt_showed", true);

        myBaTabPrompt.setVisibility(View.VISIBLE);
        // Bobs the prompt between 0 and 15dp at 500 ms per pass, reversing, with 10 repeats, which
        // makes 11 passes or 5.5 s in all; MyBaPromptAnimatorListener receives the animation's
        // callbacks.
        int shift = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, getResources().getDisplayMetrics());
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(myBaTabPrompt, "translationY", new float[]{0, shift});
        animator.setDuration(500);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(10);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new MyBaPromptAnimatorListener(this));
        animator.start();
    }

    public final void showNoviceGuide() {
        if (!AppConstants.noviceGuideEnabled) {
            return;
        }

        // One-time guide: the flag is saved before the intent is built.
        if (PrefsManager.getBoolean("rec_ba_novice_guide_showed", false)) {
            return;
        }
        PrefsManager.putBoolean("rec_ba_novice_guide_showed", true);

        // Reads the first ba of the first card; both callers check beforehand that it exists.
        RecBaCardV2.BaWrapper.ButtonAction buttonAction = baCards.get(0).getBaList()[0].getButtonAction();
        boolean joinAction = RecBaCardV2.BaWrapper.ButtonAction.JOIN_BA == buttonAction;

        // need to show novice guide
        Intent intent;
        // Whether the header guide is gone picks the plain layout or the "1" variant, and whether
        // the first ba's action is JOIN_BA picks join or enter. For example, a visible header with
        // a non-join action uses layout_guide_rec_ba_v2_enter1.
        if (guideView.getVisibility() == View.GONE) {
            intent = joinAction ?
                    NoviceGuideActivity.createIntent(getContext(), new int[]{
                            R.layout.layout_guide_rec_ba_v2_join
                    }) :
                    NoviceGuideActivity.createIntent(getContext(), new int[]{
                            R.layout.layout_guide_rec_ba_v2_enter
                    });
        } else {
            intent = joinAction ?
                    NoviceGuideActivity.createIntent(getContext(), new int[]{
                            R.layout.layout_guide_rec_ba_v2_join1
                    }) :
                    NoviceGuideActivity.createIntent(getContext(), new int[]{
                            R.layout.layout_guide_rec_ba_v2_enter1
                    });
        }

        Activity activity = getActivity();
        // The guide starts only from an ActivityResultHost, which delivers the result to
        // LoginResultListener; the zero transition makes the guide appear without animation.
        if (activity instanceof ActivityResultHost) {
            ((ActivityResultHost) activity)
                    .startActivityForResultWithCallback(intent,
                            1032,
                            new LoginResultListener(this));
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onDataLoaded(RecBaCardV2[] data) {
        // The old size is kept so the novice guide fires only when an empty list gets its first
        // non-empty fill.
        int oldSize = baCards.size();
        baCards.clear();
        // Replaces the cards in place; the adapter reads this same list object.
        baCards.addAll(Arrays.asList(data));
        cardsAdapter.notifyDataSetChanged();
        listView.setSelection(0);
        swipeRefresh.setRefreshing(false);

        // A new RecBaExposureTracker is registered on every load, against the freshly laid-out
        // list.
        listView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new RecBaExposureTracker(this));

        // Every group is expanded, so each card shows its bas as soon as the data arrives.
        for (int i = 0; i < cardsAdapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }

        if (baCards.size() > 0 && baCards.get(0).getBaList() != null
                && baCards.get(0).getBaList().length > 0) {
            // Also requires the tab to be resumed and user-visible; otherwise updateShownState
            // shows the guide when the tab appears.
            if (oldSize == 0 && resumed && isUserVisible()) {
                showNoviceGuide();
            }
        }
    }

    /**
     * Runs on the main thread after the jacket change. It updates the stored login user only when
     * the chosen jacket differs, and does nothing when no user is stored.
     */
    public void switchIdentity(Pair<User, Boolean> item) throws Exception {
        LoginUser loginUser = AppPrefs.getLoginUser();
        User identity = item.first;
        if (loginUser != null && loginUser.getJacketId() != identity.getJacketId()) {
            ToastHelper.showDefaultToast(getContext(), R.string.checkout_identity_success,
                    Toast.LENGTH_SHORT);
            loginUser.switchIdentity(identity);
            AppPrefs.setLoginUser(loginUser);
        }
    }

    /**
     * With identities, shows the jacket picker and logs a click for each pick. With none, emits
     * the current jacket as an Identity paired with false, which handleJoinResult treats as a
     * join.
     */
    public ObservableSource<Pair<User, Boolean>> selectIdentity(List<Pair<Identity, Boolean>> identities) throws Exception {
        if (identities.size() > 0) {
            return ((Observable<Pair<User, Boolean>>) (Observable) SelectJacketDialog.selectJacket(getActivity(), identities, null))
                    .doOnNext(item -> Stats
                            .saveEvents(new StatsEvent[]{new ClickEvent("select_nickname_before_enter_ba",
                                    ReadSource.HOME_REC_BA_V2)}));
        } else {
            User identity = new Identity();
            identity.setJacketId(AppPrefs.getJacketId());
            return Observable.just(Pair.create(identity, false));
        }
    }

    public void handleJoinResult(Ba ba, int group, int child, Pair<User, Boolean> item) throws Exception {
        // This is a reference comparison with Boolean.FALSE; an autoboxed false, such as the one
        // from selectIdentity's fallback, is that same object and takes the join path.
        if (Boolean.FALSE == item.second) {
            // The dialog is shown before the join request; RecBaJoinCallback receives the ba and
            // its list position.
            showVersionDialog("", true);
            CommunityApi.joinBa(ba.getBaId(),
                    new RecBaJoinCallback(RecBaTabFragment.this, ba, group, child));
        } else {
            startActivity(BaHomepageV2Activity.createIntent(getContext(), ba.getBaId()));
        }
    }

    public void onChildClicked(int groupPosition, int childPosition) {
        RecBaCardV2.BaWrapper item = cardsAdapter.getChild(groupPosition, childPosition);
        // A child lookup can yield no item or no ba; either case ends the click silently.
        if (item == null) {
            return;
        }
        Ba ba = item.getBaInfo();
        if (ba == null) {
            return;
        }

        // Without an access token, the login screen opens instead of the join flow.
        if (!AccountApi.hasAccessToken()) {
            startActivity(LoginFacebookLauncher.createLoginIntent(getContext(), null));
        } else {
            // Clearing first cancels any join flow still running from an earlier tap.
            disposables.clear();
            // Order of steps: load join states on io, pick an identity on main (which may show a
            // dialog), switch jacket on io, then on main store the identity and either join or
            // open the ba.
            Disposable disposable = AccountApi.loadJacketJoinStatesAll(ba.getBaId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap((Function<List<Pair<Identity, Boolean>>, ObservableSource<Pair<User, Boolean>>>) this::selectIdentity)
                    .observeOn(Schedulers.io())
                    .flatMap((Function<Pair<User, Boolean>, ObservableSource<Pair<User, Boolean>>>) item2 ->
                            app.bootstrap.AppUtils.changeJacket(item2.first.getJacketId())
                                    .flatMap((Function<EmptyResult, ObservableSource<Pair<User, Boolean>>>) result ->
                                            Observable.just(item2)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext((Consumer<Pair<User, Boolean>>) this::switchIdentity)
                    .subscribe(item2 -> handleJoinResult(ba, groupPosition, childPosition, item2));

            disposables.add(disposable);
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static List<RecBaCardV2> getBaCards(RecBaTabFragment owner) { return owner.baCards; }
    public static RecBaAdapter getCardsAdapter(RecBaTabFragment owner) { return owner.cardsAdapter; }
    public static View getGuideLayer1(RecBaTabFragment owner) { return owner.guideLayer1; }
    public static View getGuideLayer2(RecBaTabFragment owner) { return owner.guideLayer2; }
    public static View getGuideView(RecBaTabFragment owner) { return owner.guideView; }
    public static ExpandableListView getListView(RecBaTabFragment owner) { return owner.listView; }
    public static View getNoviceFingerView(RecBaTabFragment owner) { return owner.noviceFingerView; }
    public static RecBaCardLoader getPresenter(RecBaTabFragment owner) { return owner.presenter; }
    public static CustomSwipeRefreshLayout getSwipeRefresh(RecBaTabFragment owner) { return owner.swipeRefresh; }
    public static void onChildClicked(RecBaTabFragment owner, int groupPosition, int childPosition) { owner.onChildClicked(groupPosition, childPosition); }
}
