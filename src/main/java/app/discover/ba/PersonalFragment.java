/*
 * Personal tab. onCreateView inflates the layout, keeps view references and routes clicks to
 * onClick, which dispatches by view id to settings, profile, wallet, login, identity switch,
 * posts, feedback, collections and history. Each time the tab becomes visible, it redraws the
 * login-dependent views from the stored login user and starts a personal-page request unless one
 * is pending. The request handle lives in subscription; the callback clears it and onDestroyView
 * cancels it. Badge icons from the response fill a row that reuses its views.
 */
package app.discover.ba;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.community.app.net.bean.PosterBadge;
import com.community.app.net.bean.User;
import com.community.app.statsevent.ClickEvent;
import com.community.app.ui.AvatarView;
import com.community.app.ui.ImageSlidersView;
import com.community.app.views.other.MedalDetailActivity;
import com.community.app.views.personal.CollectionsActivity;
import com.community.app.views.personal.HistoryActivity;
import com.community.app.views.personal.MyPostActivity;
import com.community.app.views.personal.MyWalletActivity;
import com.community.app.views.personal.SettingActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.bootstrap.AppUtils;
import app.common.util.CommonUtils;
import app.common.util.view.ViewUtils;
import app.util.Logger;
import com.zhy.http.okhttp.request.RequestCall;
import app.post.ui.SwitchIdPopup;
import app.prefs.AppPrefs;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.ui.LoginFacebookLauncher;
import app.ui.TabHostActivity;

import com.facebook.drawee.drawable.ScalingUtils;

public class PersonalFragment extends TabHostActivity.TabFragment implements View.OnClickListener {

    private static final String TAG = PersonalFragment.class.getSimpleName();
    public LinearLayout containerView;
    public AvatarView avatarView;
    public TextView nicknameView;
    public TextView guideView;
    public TextView walletView;
    public LinearLayout loginView;
    public RelativeLayout loggedInView;
    public LinearLayout badgesContainer;
    /**
     * Records whether the last updateLoginState found a user; the login button starts the login
     * screen only while this is false.
     */
    public boolean loggedIn;
    public TextView loginButton;
    /**
     * Handle of the in-flight personal-page request, or null when none is pending. Both request
     * paths check it to avoid duplicates, and PersonalPageCallback clears it through
     * setSubscription on success and on error.
     */
    public RequestCall subscription;

    public PersonalFragment() {
    }

    public static void refreshLoginState(PersonalFragment personalFragment) {
        personalFragment.updateLoginState();
    }


    /**
     * Same guard as onVisibilityChanged: if a request is still pending, this call does nothing.
     */
    public static void loadPersonalPage(PersonalFragment personalFragment) {
        if (personalFragment.subscription == null) {
            personalFragment.subscription=CommonUtils.queryPersonalPage(new PersonalPageCallback(personalFragment));
        }
    }

    /**
     * This touches views found in onCreateView, so it must only run after the view is created.
     */
    public final void updateLoginState() {
        User user = AppPrefs.getLoginUser();
        if (!this.loggedIn || user != null) {
            boolean admob = this.loggedIn;
        }
        // With a stored user, the logged-in block and wallet entry are shown, with the user's
        // avatar and name. Without one, the avatar loads with null, the nickname shows the login
        // text, and the login block replaces them.
        if (user != null) {
            this.loggedIn = true;
            this.loginView.setVisibility(View.GONE);
            this.loggedInView.setVisibility(View.VISIBLE);
            this.walletView.setVisibility(View.VISIBLE);
            this.avatarView.loadAvatar(user);
            this.nicknameView.setText(user.getName());
        } else {
            this.loggedIn = false;
            this.avatarView.loadAvatar(null);
            this.nicknameView.setText(R.string.settings_login);
            this.loginView.setVisibility(View.VISIBLE);
            this.loggedInView.setVisibility(View.GONE);
            this.walletView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Only becoming visible triggers work; hiding the tab does nothing.
        if(visible) {
            this.updateLoginState();
            if(subscription==null) {
                subscription = CommonUtils.queryPersonalPage(new PersonalPageCallback(PersonalFragment.this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.setting_img) {
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("me_setting_btn", 0)});
            startActivity(new Intent(getContext(), SettingActivity.class));

        } else if (i == R.id.avatar_view || i == R.id.guide_tv || i == R.id.tv_nickname) {
                // The profile opens only when a login user is stored; taps while logged out are
                // ignored.
                User user = AppPrefs.getLoginUser();
                if (user != null) {
                    AppUtils.openPersonalInfo(getContext(), user.getJacketId());
                    Stats.saveEvents(new StatsEvent[]{new ClickEvent("user_detail", 0)});
                }
        } else if (i == R.id.mywallet_view) {
            Intent intent = new Intent(getContext(), MyWalletActivity.class);
            startActivity(intent);
        } else if (i == R.id.login_btn) {
            // The login screen starts only when the last state update found no user.
            if (!this.loggedIn) {
                startActivity(LoginFacebookLauncher.createLoginIntent(getContext(), null, LoginFacebookLauncher.EntrySource.PERSONAL.paramValue));
            }
        } else if (i == R.id.switch_id_img) {
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("me_change_jacket_btn", 0)});
            // The popup is anchored to containerView. JacketSwitchListener refreshes login state
            // and reloads the page after a selection.
            SwitchIdPopup popup = new SwitchIdPopup(getActivity(), containerView);
            popup.listener = new JacketSwitchListener(this);
            popup.show();
        } else if (i == R.id.mypost_view) {
            Intent intent = new Intent(getContext(), MyPostActivity.class);
            startActivity(intent);

        } else if (i == R.id.feedback_view) {
            AppUtils.openLink(getActivity(), null, "https://feedback.app.example/tool/feedback", false);

        } else if (i == R.id.collect_view) {
            Intent intent = new Intent(getContext(), CollectionsActivity.class);
            startActivity(intent);

        } else if (i == R.id.history_view) {
            Intent intent = new Intent(getContext(), HistoryActivity.class);
            startActivity(intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_personal, container, false);
        containerView = rootView.findViewById(R.id.container_view);
        // The cast requires the container's parent to be a FrameLayout. On API 23 and up, the top
        // margin is set to the status bar height so the content starts below it.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) containerView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            lp.topMargin = ViewUtils.getStatusBarHeight(getContext());
        }
        rootView.findViewById(R.id.setting_img).setOnClickListener(this);
        rootView.findViewById(R.id.switch_id_img).setOnClickListener(this);
        avatarView = rootView.findViewById(R.id.avatar_view);
        avatarView.setOnClickListener(this);

        nicknameView = rootView.findViewById(R.id.tv_nickname);
        nicknameView.setOnClickListener(this);
        guideView = rootView.findViewById(R.id.guide_tv);
        guideView.setOnClickListener(this);
        TextView goldGainedContent = rootView.findViewById(R.id.tv_gold);

        loginView = rootView.findViewById(R.id.login_view);
        loginButton = rootView.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        loggedInView = rootView.findViewById(R.id.logined_view);
        ImageSlidersView slidersView = rootView.findViewById(R.id.image_siders);

        rootView.findViewById(R.id.invite_friends_view).setOnClickListener(this);
        rootView.findViewById(R.id.mypost_view).setOnClickListener(this);
        walletView = rootView.findViewById(R.id.mywallet_view);
        walletView.setOnClickListener(this);

        rootView.findViewById(R.id.collect_view).setOnClickListener(this);

        rootView.findViewById(R.id.history_view).setOnClickListener(this);

        rootView.findViewById(R.id.feedback_view).setOnClickListener(this);

        badgesContainer = rootView.findViewById(R.id.badges_container);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending request is cancelled with the view and nulled, so the next time the tab
        // becomes visible a new one can start.
        if(this.subscription != null) {
            subscription.cancel();
            subscription = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A null array hides the whole row. Otherwise the icons are rebound in order, and the row is
     * shown even when the array is empty.
     */
    public final void showBadges(PosterBadge[] badges) {
        if (badges == null) {
            this.badgesContainer.setVisibility(View.GONE);
            return;
        }

        // reuse the existing badge views, creating missing ones
        for (int i = 0; i < badges.length; i++) {
            final PosterBadge badge = badges[i];
            SimpleDraweeView badgeIcon = null;
            // The child at the same index is reused if it is a drawee view; otherwise a new icon
            // view is created and appended.
            if (i < this.badgesContainer.getChildCount()) {
                View child = this.badgesContainer.getChildAt(i);
                if (child instanceof SimpleDraweeView) {
                    badgeIcon = (SimpleDraweeView) child;
                }
            }
            if (badgeIcon == null) {
                badgeIcon = new SimpleDraweeView(this.badgesContainer.getContext());
                ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
                badgeIcon.getHierarchy().setActualImageScaleType(scaleType);
                // New icons are 18dp square with a 3dp left margin, both converted to pixels
                // against the container.
                int width = (int) Logger.applyDimension(this.badgesContainer, TypedValue.COMPLEX_UNIT_DIP, 18f);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, width);
                p.leftMargin = (int) Logger.applyDimension(this.badgesContainer, TypedValue.COMPLEX_UNIT_DIP, 3f);
                this.badgesContainer.addView(badgeIcon, p);
            }
            final SimpleDraweeView finalBadgeIcon = badgeIcon;
            // The click listener is rebound on every call, so a reused icon opens the medal detail
            // for its current badge and the stored jacket id.
            finalBadgeIcon.setOnClickListener(badgeView -> badgeView.getContext().startActivity(MedalDetailActivity.createIntent(badgeView.getContext(),
                    AppPrefs.getJacketId(), badge)));
            ViewUtils.loadImage(finalBadgeIcon, badge.getIcon(), true, true, 0, 0);
        }
        // remove surplus badge views
        for (int i = this.badgesContainer.getChildCount() - 1; i >= badges.length; i--) {
            this.badgesContainer.removeViewAt(i);
        }
        this.badgesContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public String getTabTitle(Context context) {
        return homeTab.getTitle();
    }

    @Override
    public String getTabTag() {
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

    /**
     * Returns the handle it stores; callbacks pass null here to mark the request finished.
     */
    public static RequestCall setSubscription(PersonalFragment personalFragment, RequestCall requestHandle) {
        return personalFragment.subscription = requestHandle;
    }

    public static void showBadges(PersonalFragment personalFragment, PosterBadge[] badges) {
        personalFragment.showBadges(badges);
    }
}
