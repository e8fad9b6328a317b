/*
 * Builds and keeps current the home screen's side drawer. It has a header that switches between a
 * login prompt and the signed-in user's avatar, name, badges and other jackets, plus fixed and
 * remotely configured menu rows. Attaching to a window refreshes the login state, the config rows
 * and the jackets, and starts one personal-page request; detaching cancels that request and any
 * blur still running. Fixed rows go through the single onClick switch, while generated rows and
 * jacket avatars carry their data in view tags that their own listeners read back. The header
 * background is a blurred, darkened copy of the avatar, built off the main thread.
 */
package com.community.app.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.community.app.im.bean.NoticeCntResponse;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.PosterBadge;
import com.community.app.net.bean.RemoteConfig;
import com.community.app.net.bean.User;
import com.community.app.statsevent.ClickEvent;
import com.community.app.ui.AvatarView;
import com.community.app.ui.ImageSlidersView;
import com.community.app.views.account.AddJacketActivity;
import com.community.app.views.other.MedalDetailActivity;
import com.community.app.views.personal.CollectionsActivity;
import com.community.app.views.personal.HistoryActivity;
import com.community.app.views.personal.MyPostActivity;
import com.community.app.views.personal.MyWalletActivity;
import com.community.app.views.personal.SettingActivity;
import com.community.app.views.personal.UserFriendsActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.bootstrap.AppUtils;
import app.common.util.CommonUtils;
import app.main.DrawerBitmapCallback;
import app.main.HomeDrawerIdentityListener;
import app.main.HomeDrawerPageListener;
import app.main.IdentitySwitchCallback;
import app.im.socket.ImManager;
import app.post.ui.SwitchIdPopup;
import app.prefs.AppPrefs;
import app.remoteconfig.RemoteConfigManager2;
import app.ui.BaseActivity;
import app.ui.LoginFacebookLauncher;
import app.shared.ui.image.util.UiUtils;
import app.stats.Stats;
import app.stats.StatsEvent;
import com.zhy.http.okhttp.request.RequestCall;

import com.facebook.drawee.drawable.Rounded;
import com.facebook.drawee.drawable.ScalingUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class HomeDrawerView extends FrameLayout implements View.OnClickListener {
    public LinearLayout containerView;
    public AvatarView avatarView;
    public LinearLayout loginView;
    public TextView guideView;
    public TextView followNumView;
    public TextView followerNumView;
    public LinearLayout entersContainer;
    public TextView loginButton;
    public RelativeLayout loggedInView;
    public TextView nicknameView;
    public TextView walletView;
    public LinearLayout badgesContainer;
    public LinearLayout jacketsContainer;
    public ImageView addJacketView;

    public DrawerLayout drawerLayout;
    /**
     * Set only by updateLoginState from the stored login user; onClick uses it to ignore the login
     * button once a user exists.
     */
    public boolean loggedIn;
    /**
     * Mirrors window attachment: true between onAttachedToWindow and onDetachedFromWindow, and
     * read from outside through isAttached.
     */
    public boolean attached;
    /**
     * The blur job in flight. It is cleared when the job emits or fails, so onDetachedFromWindow
     * only disposes unfinished work.
     */
    public Disposable subscription;
    /**
     * Non-null while a personal-page query is outstanding, which makes loadRemoteData skip a
     * second request; it is cancelled and cleared on detach.
     */
    public RequestCall pendingRequest;
    /**
     * The avatar URL last sent for blurring, kept so that repeated login-state refreshes with the
     * same avatar do not decode and blur it again.
     */
    public String avatarUrl = null;

    public HomeDrawerView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public HomeDrawerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomeDrawerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Static forwarders like this one act on the instance passed in; each wraps a single field
     * access or instance call and adds no logic.
     */
    public static boolean isAttached(HomeDrawerView view) {
        return view.attached;
    }

    public static void refreshJackets(HomeDrawerView view) {
        view.updateJackets();
    }

    public static TextView getFollowNumView(HomeDrawerView view) {
        return view.followNumView;
    }

    public static TextView getFollowerNumView(HomeDrawerView view) {
        return view.followerNumView;
    }

    public static RelativeLayout getLoggedInView(HomeDrawerView view) {
        return view.loggedInView;
    }

    /**
     * Stores the request and hands it back unchanged, so a caller can assign and use it in one
     * expression; storing null lets loadRemoteData query again.
     */
    public static RequestCall setPendingRequest(HomeDrawerView view, RequestCall request) {
        view.pendingRequest = request;
        return request;
    }

    public static void showBadgesFor(HomeDrawerView view, PosterBadge[] badges) {
        view.showBadges(badges);
    }

    public static void setBlurredBackgroundFor(HomeDrawerView view, Bitmap bitmap, int width, int height) {
        view.setBlurredBackground(bitmap, width, height);
    }

    /**
     * Refreshes in a fixed order: login state first, so the header shows the right half, then
     * config rows and jackets from local prefs, and finally the network query, whose results
     * arrive later through HomeDrawerPageListener.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateLoginState();
        updateEnters();
        updateJackets();
        loadRemoteData();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Disposing stops a blur still running, so its result is never applied to a view that has
        // left the window.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }

        // Cancelling here and nulling the field together let the next attach call loadRemoteData
        // and start a fresh query.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    /**
     * Several branches call drawerLayout.closeDrawers(), so setDrawerLayout must have been called
     * before the user can tap those rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // Guards against opening login when the header has not been refreshed yet and
                // still shows the button.
                if (!loggedIn) {
                    Intent intent = LoginFacebookLauncher.createLoginIntent(getContext(), null, LoginFacebookLauncher.EntrySource.PERSONAL.paramValue);
                    getContext().startActivity(intent);
                }
                break;
            case R.id.avatar_view:
            case R.id.tv_nickname:
            case R.id.guide_tv:
                // The profile opens only when a stored login user exists; with none, the tap does
                // nothing and no stats event is recorded.
                User user = AppPrefs.getLoginUser();
                if (user != null) {
                    drawerLayout.closeDrawers();
                    AppUtils.openPersonalInfo(getContext(), user.getJacketId());
                    StatsEvent[] statsEvents = new StatsEvent[]{
                            new ClickEvent("user_detail", 0)
                    };
                    Stats.saveEvents(statsEvents);
                }
                break;
            case R.id.share_app:
                // Sharing is delegated to the hosting MainTabActivity; under any other activity
                // the tap is ignored.
                Activity activity = UiUtils.getActivity(getContext());
                if (activity instanceof MainTabActivity) {
                    ((MainTabActivity) activity).shareApp();
                }
                break;
            case R.id.mypost_view:
                drawerLayout.closeDrawers();
                getContext().startActivity(new Intent(getContext(), MyPostActivity.class));
                break;
            case R.id.collect_view:
                drawerLayout.closeDrawers();
                getContext().startActivity(new Intent(getContext(), CollectionsActivity.class));
                break;
            case R.id.history_view:
                drawerLayout.closeDrawers();
                getContext().startActivity(new Intent(getContext(), HistoryActivity.class));
                break;
            case R.id.feedback_view:
                drawerLayout.closeDrawers();
                AppUtils.openLink(null, null, "https://help.example/tool/feedback", false);
                break;
            case R.id.setting_img:
                drawerLayout.closeDrawers();
                StatsEvent[] settingEvents = new StatsEvent[]{new ClickEvent("me_setting_btn", 0)};
                Stats.saveEvents(settingEvents);
                getContext().startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            // The follow and follower lists open without closing the drawer, and differ only in
            // the final boolean (false here, true below). A missing user gives an empty name
            // instead of a crash.
            case R.id.follows:
                User user1 = AppPrefs.getLoginUser();
                getContext().startActivity(
                        UserFriendsActivity.createIntent(getContext(), AppPrefs.getJacketId(),
                                user1 != null ? user1.getName() : "", false));
                break;
            case R.id.followers:
                User user2 = AppPrefs.getLoginUser();
                getContext().startActivity(
                        UserFriendsActivity.createIntent(getContext(), AppPrefs.getJacketId(),
                                user2 != null ? user2.getName() : "", true));
                break;
            case R.id.mywallet_view:
                drawerLayout.closeDrawers();
                getContext().startActivity(new Intent(getContext(), MyWalletActivity.class));
                break;
            case R.id.add_jacket:
                getContext().startActivity(new Intent(getContext(), AddJacketActivity.class));
                break;
            // The switch popup is anchored to containerView, and its choice is reported through
            // HomeDrawerIdentityListener, which holds this view.
            case R.id.switch_jacket:
                Stats.saveEvents(new StatsEvent[]{new ClickEvent("me_change_jacket_btn", 0)});
                SwitchIdPopup popup = new SwitchIdPopup(UiUtils.getActivity(getContext()), containerView);
                popup.listener = new HomeDrawerIdentityListener(this);
                popup.show();
                break;
        }
    }

    public void updateLoginState() {
        User user = AppPrefs.getLoginUser();
        if (loggedIn && user == null) {

        } else if (!loggedIn && user != null) {

        }
        // Each branch sets both halves of the header and the wallet row, so the two states never
        // show together.
        if (user != null) {
            loggedIn = true;
            loginView.setVisibility(GONE);
            loggedInView.setVisibility(VISIBLE);
            walletView.setVisibility(VISIBLE);

            avatarView.loadAvatar(user);
            nicknameView.setText(user.getName());

            // TextUtils.equals treats two nulls as equal, so a user without an avatar never starts
            // a load. The first login with an avatar does start one, because avatarUrl starts
            // null, and the bitmap is delivered to DrawerBitmapCallback.
            if (!TextUtils.equals(user.getAvatar(), avatarUrl)) {
                avatarUrl = user.getAvatar();
                UiUtils.loadBitmap(getContext(), avatarUrl, 0, 0, new DrawerBitmapCallback(this));
            }
        } else {
            loggedIn = false;
            avatarView.loadAvatar(null);
            nicknameView.setText(R.string.settings_login);

            loginView.setVisibility(VISIBLE);
            loggedInView.setVisibility(GONE);
            walletView.setVisibility(GONE);
        }
    }

    public void updateEnters() {
        // Clearing first keeps repeated calls from stacking duplicate rows. A missing config or
        // entry list then leaves the section empty.
        entersContainer.removeAllViews();
        RemoteConfig remoteConfig = RemoteConfigManager2.getInstance(getContext()).config;
        if (remoteConfig == null) {
            return;
        }

        RemoteConfig.SettingsEnter[] enters = remoteConfig.getSettingsEnters();
        if (enters == null) {
            return;
        }
        // 21dp
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, getResources().getDisplayMetrics());
        // 51dp
        int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 51, getResources().getDisplayMetrics());
        // 20dp
        int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // 27dp
        int paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, getResources().getDisplayMetrics());
        // 14dp
        int marginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());

        // The dp sizes above scale with screen density; at density 2.0, for example, 21dp becomes
        // a 42px icon and 51dp a 102px row height.
        for (RemoteConfig.SettingsEnter enter : enters) {
            LinearLayout itemLayout = new LinearLayout(getContext());
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            itemLayout.setPadding(paddingLeft, 0, paddingRight, 0);

            SimpleDraweeView iconView = new SimpleDraweeView(getContext());
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.rightMargin = marginRight;
            iconView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            itemLayout.addView(iconView, iconParams);

            TextView textView = new TextView(getContext());
            textView.setTextSize(14);
            textView.setTextColor(Color.parseColor("#555555"));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            itemLayout.addView(textView);

            // Resolving selectableItemBackground from the theme gives each generated row the
            // platform's standard touch feedback.
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                    outValue, true);
            itemLayout.setBackgroundResource(outValue.resourceId);

            // The entry travels in the row's tag, so one shared listener serves every row without
            // per-row closures.
            itemLayout.setTag(enter);
            itemLayout.setOnClickListener(settingsEnterClickListener);

            entersContainer.addView(itemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            // The icon and title are set after the row is added; the row keeps its fixed height
            // whatever the image size.
            UiUtils.loadImage(iconView, enter.getIcon(), true, true, 0, 0);
            textView.setText(enter.getTitle());
        }

    }

    /**
     * Reads the SettingsEnter stored in the row tag; any view without such a tag is ignored.
     */
    public final View.OnClickListener settingsEnterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof RemoteConfig.SettingsEnter) {
                RemoteConfig.SettingsEnter enter = (RemoteConfig.SettingsEnter) tag;
                // An entry with an empty or null URL does nothing and leaves the drawer open.
                if (!TextUtils.isEmpty(enter.getUrl())) {
                    drawerLayout.closeDrawers();
                    AppUtils.openLink(UiUtils.getActivity(getContext()), null, enter.getUrl(), false);
                }
            }
        }
    };

    /**
     * Called from every constructor, so the view fields are assigned as soon as construction ends.
     * The layout is inflated with this FrameLayout as its parent, and every later method assumes
     * these ids exist in it.
     */
    public final void initViews(Context context) {

        FrameLayout.inflate(context, R.layout.layout_main_drawer, HomeDrawerView.this);
        containerView = findViewById(R.id.container_view);
        jacketsContainer = findViewById(R.id.jackets_container);
        addJacketView = findViewById(R.id.add_jacket);

        avatarView = findViewById(R.id.avatar_view);
        avatarView.setOnClickListener(this);

        nicknameView = findViewById(R.id.tv_nickname);
        nicknameView.setOnClickListener(this);

        guideView = findViewById(R.id.guide_tv);
        guideView.setOnClickListener(this);

        TextView goldView = findViewById(R.id.tv_gold);

        followNumView = findViewById(R.id.tv_follow_num);
        followerNumView = findViewById(R.id.tv_follower_num);

        entersContainer = findViewById(R.id.enters_container);
        loginView = findViewById(R.id.login_view);
        loginButton = findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        loggedInView = findViewById(R.id.logined_view);

        ImageSlidersView slidersView = findViewById(R.id.image_siders);

        findViewById(R.id.invite_friends_view)
                .setOnClickListener(this);
        findViewById(R.id.mypost_view)
                .setOnClickListener(this);

        walletView = findViewById(R.id.mywallet_view);
        walletView.setOnClickListener(this);

        findViewById(R.id.collect_view)
                .setOnClickListener(this);
        findViewById(R.id.history_view)
                .setOnClickListener(this);
        findViewById(R.id.feedback_view)
                .setOnClickListener(this);
        findViewById(R.id.share_app)
                .setOnClickListener(this);
        findViewById(R.id.setting_img)
                .setOnClickListener(this);
        findViewById(R.id.switch_jacket)
                .setOnClickListener(this);
        findViewById(R.id.follows)
                .setOnClickListener(this);
        findViewById(R.id.followers)
                .setOnClickListener(this);
        addJacketView.setOnClickListener(this);

        badgesContainer = findViewById(R.id.badges_container);

        // From API 23 the header grows by the status bar height and gets the same top padding, so
        // its content sits below the bar while its background still fills that area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loggedInView.getLayoutParams();
            final int statusbarHeight = UiUtils.getStatusBarHeight(getContext());
            layoutParams.height += statusbarHeight;
            loggedInView.setPadding(0, statusbarHeight, 0, 0);
        }

    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    /**
     * A null array hides the row entirely, while an empty array removes every child but leaves the
     * row visible.
     */
    public final void showBadges(PosterBadge[] badges) {

        if (badges == null) {
            badgesContainer.setVisibility(GONE);

        } else {

            int size = 0;

            for (int i = 0; i < badges.length; ++i) {

                final PosterBadge badge = badges[i];

                SimpleDraweeView badgeView;

                // Existing children are reused by position to avoid rebuilding views on each
                // refresh; a position past the end, or a child that is not a drawee view, gets a
                // new 22dp view appended.
                if (i < badgesContainer.getChildCount()) {
                    View childView = badgesContainer.getChildAt(i);
                    badgeView = childView instanceof SimpleDraweeView ? (SimpleDraweeView) childView : null;
                } else {
                    badgeView = null;
                }

                if (badgeView == null) {
                    badgeView = new SimpleDraweeView(badgesContainer.getContext());
                    badgeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                    int badgeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,
                            badgesContainer.getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(badgeSize, badgeSize);
                    layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                            badgesContainer.getResources().getDisplayMetrics());
                    badgesContainer.addView(badgeView, layoutParams);
                }

                // The listener is replaced on every call and captures this pass's badge, so a
                // reused view opens the detail of the badge it now shows.
                badgeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = v.getContext();
                        context.startActivity(MedalDetailActivity.createIntent(context, AppPrefs.getJacketId(), badge));
                    }
                });

                UiUtils.loadImage(badgeView, badge.getIcon(), true, true, 0, 0);

                size++;
            }

            // Trims leftovers from a longer earlier list, removing from the end; with five
            // children and two badges, indices 4, 3 and 2 are removed.
            for (int i = badgesContainer.getChildCount() - 1; i >= size; --i) {
                badgesContainer.removeViewAt(i);
            }

            badgesContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Rebuilds the row of switchable jackets from stored prefs on each call. The add button
     * depends only on the total jacket count versus the remote maximum.
     */
    public final void updateJackets() {
        jacketsContainer.removeAllViews();

        final Identity[] nonActivatedJackets = AppPrefs.getAllJackets();

        // With no stored jackets, the add button is always offered.
        if (nonActivatedJackets == null) {
            addJacketView.setVisibility(View.VISIBLE);
            return;
        }

        // At most two other jackets are shown beside the current one.
        final int allowedNonActivatedJacketCount = 2;

        int jackedIdentityViewSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        int avatarSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics());
        int messageCntBadgeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        int nonActivatedJacketCnt = 0;
        for (int i = 0; i < nonActivatedJackets.length; ++i) {
            final Identity identity = nonActivatedJackets[i];
            // The current jacket is skipped and does not use up the cap. With jackets [A
            // (current), B, C, D], B and C get avatars and D is skipped.
            if (identity.getJacketId() == AppPrefs.getJacketId() ||
                    nonActivatedJacketCnt >= allowedNonActivatedJacketCount) {
                continue;
            }

            nonActivatedJacketCnt++;

            FrameLayout jacketContainer = new FrameLayout(getContext());
            SimpleDraweeView avatar = new SimpleDraweeView(getContext());
            avatar.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            com.facebook.drawee.generic.RoundingParams roundingParams = new com.facebook.drawee.generic.RoundingParams();
            roundingParams.setRoundAsCircle(true);
            com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = avatar.getHierarchy();
            // Applies the new rounding to the root drawable and to every layer of the hierarchy.
            hierarchy.setRoundingParams(roundingParams);

            FrameLayout.LayoutParams avatarLayoutParams = new FrameLayout.LayoutParams(avatarSize, avatarSize);
            avatarLayoutParams.gravity = Gravity.CENTER;
            jacketContainer.addView(avatar, avatarLayoutParams);

            UiUtils.loadImage(avatar, identity.getAvatar(), true, true, 0, 0);

            TextView messageCntBadge = new TextView(getContext());
            messageCntBadge.setBackgroundResource(R.drawable.message_cnt_badge);
            // The small dot is visible only when the IM manager's summed notice count for that
            // jacket is positive.
            messageCntBadge.setVisibility(NoticeCntResponse.totalNoticeCnt(
                    ImManager.getInstance().getNoticeCnts(identity.getJacketId())) > 0
                    ? VISIBLE : GONE);
            FrameLayout.LayoutParams messageCntBadgeLayoutParams = new FrameLayout.LayoutParams(messageCntBadgeSize, messageCntBadgeSize);
            messageCntBadgeLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            messageCntBadgeLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            messageCntBadgeLayoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            jacketContainer.addView(messageCntBadge, messageCntBadgeLayoutParams);

            jacketContainer.setTag(identity);
            jacketContainer.setOnClickListener(identityClickListener);
            // Each cell is a FrameLayout holding the avatar at index 0 and the dot at index 1,
            // tagged with its Identity; updateJacketNotices depends on this layout.
            jacketsContainer.addView(jacketContainer, new LinearLayout.LayoutParams(jackedIdentityViewSize, jackedIdentityViewSize));
        }

        int maxJacketCount = RemoteConfigManager2.getInstance(getContext()).getConfig().getMaxJacketCount();

        // The count includes the current jacket. With four stored jackets and a maximum of 4, the
        // add button is hidden; with a maximum of 5 it shows.
        addJacketView.setVisibility(nonActivatedJackets.length >= maxJacketCount ? View.GONE : VISIBLE);
    }

    /**
     * Updates only the dots of cells built by updateJackets, matching each one by its Identity tag
     * and two-child structure, without rebuilding avatars.
     */
    public void updateJacketNotices() {
        for (int i = 0; i < jacketsContainer.getChildCount(); ++i) {
            View view = jacketsContainer.getChildAt(i);
            if (view.getTag() instanceof Identity) {
                Identity identity = (Identity) view.getTag();
                if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 2) {
                    View messageCntBadgeView = ((ViewGroup) view).getChildAt(1);
                    if (messageCntBadgeView instanceof TextView) {
                        messageCntBadgeView.setVisibility(NoticeCntResponse.totalNoticeCnt(
                                ImManager.getInstance().getNoticeCnts(identity.getJacketId())) > 0
                                ? VISIBLE : GONE);
                    }
                }
            }
        }
    }

    /**
     * Reads the tapped cell's Identity and starts the jacket switch. IdentitySwitchCallback
     * receives this view, the host activity and the target identity.
     */
    public View.OnClickListener identityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Identity) {
                Identity nextIdentity = (Identity) tag;
                Activity context = UiUtils.getActivity(getContext());
                // showVersionDialog is called only when the host is a BaseActivity, but the switch
                // itself runs in every case.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showVersionDialog(null, true);
                }
                CommonUtils.changeJacket(nextIdentity.getJacketId(), new IdentitySwitchCallback(HomeDrawerView.this, context, nextIdentity));
            }
        }
    };

    /**
     * Only one query runs at a time: further calls return early until pendingRequest is cleared by
     * detach or through setPendingRequest.
     */
    public void loadRemoteData() {
        if (pendingRequest != null) {
            return;
        }
        pendingRequest = CommonUtils.queryPersonalPage(new HomeDrawerPageListener(this));
    }

    /**
     * width and height are the minimum output size; the result is never smaller than the processed
     * avatar.
     */
    public final void setBlurredBackground(final Bitmap sourceBitmap, final int width, final int height) {
        // Disposing the previous job before starting a new one keeps a slower, older blur from
        // overwriting a newer background.
        if (subscription != null) {
            subscription.dispose();
        }
        subscription = Observable
                .create((ObservableOnSubscribe<Bitmap>) emitter -> {
                    // Shrink, blur and darken the avatar, then scale it up to cover the header.
                    Bitmap bitmap = UiUtils.scaleBitmap(sourceBitmap, sourceBitmap.getWidth() * 2 / 3, sourceBitmap.getHeight() * 2 / 3);
                    // The shrink uses integer math, so a 300x300 source becomes 200x200. A 15
                    // radius blur follows, and if it returns null the unblurred shrunk bitmap is
                    // kept.
                    Bitmap blurredBitmap = UiUtils.blurBitmap(getContext(), bitmap, 15, 0, 0);
                    if (blurredBitmap != null) bitmap = blurredBitmap;

                    // The frame is redrawn onto a new bitmap, then filled with black at alpha 100
                    // of 255, about 39 percent, to darken it.
                    Paint paint = new Paint();
                    Bitmap copyFrame = Bitmap.createBitmap(bitmap.getWidth(),
                            bitmap.getHeight(),
                            bitmap.getConfig());
                    Canvas c = new Canvas(copyFrame);
                    c.drawBitmap(bitmap, 0.0f, 0.0f, paint);
                    paint.setColor(Color.BLACK);
                    paint.setAlpha(100);
                    c.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
                    bitmap = copyFrame;

                    // Each axis grows independently, so proportions can change. A 200x200 frame
                    // with width 1080 and height 600 becomes 1080x600.
                    bitmap = Bitmap.createScaledBitmap(bitmap,
                            Math.max(width, bitmap.getWidth()),
                            Math.max(height, bitmap.getHeight()),
                            true);
                    emitter.onNext(bitmap);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Bitmap>) bitmap -> {
                    // This runs on the main thread because of observeOn, so it is the only step
                    // here that touches views.
                    loggedInView.setBackground(new BitmapDrawable(bitmap));
                    // Clearing the field on success or error marks no job as pending, so detach
                    // has nothing to dispose.
                    subscription = null;
                }, (Consumer<Throwable>) throwable -> subscription = null);
    }
}
