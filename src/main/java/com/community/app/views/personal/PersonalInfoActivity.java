/*
 * Shows a user's profile page for the jacket id in the launching intent. It has a header with
 * avatar, name, gender, signature and badges, follow and message controls, and four fragment tabs
 * whose order matches the show_tab values. onCreate binds the views, builds the pager and sends a
 * homepage request with a PersonalInfoCallback holding this activity; static helpers such as
 * setUserPage, bindIdentity and showBadges let such callbacks update the page. A static
 * recentJacketIds list records the ids of open profile screens, so createIntent can refuse to
 * stack the same profile on top of itself. Editing one's own profile returns an identity through
 * onActivityResult, which refreshes the header and the stored login user.
 */
package com.community.app.views.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.util2.AppUtils;
import com.community.app.XApplication;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.IdentityDetial;
import com.community.app.net.bean.LoginUser;
import com.community.app.net.bean.PosterBadge;
import com.community.app.net.bean.User;
import com.community.app.net.bean.UserPage;
import app.prefs.AppPrefs;
import com.community.app.statsevent.ClickEvent;
import com.community.app.ui.AvatarView;
import com.community.app.ui.FollowButton;
import app.main.DrawerStateListener;
import com.community.app.views.message.ChatActivity;
import com.community.app.views.other.MedalDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import app.util2.ImageLoader;
import app.net.http.CommonParams;
import app.ui.BaseActivity;
import app.util.UrlBuilder;
import app.stats.Stats;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import app.util.Logger;
import app.personal.ui.BaJoinedFragment;
import app.personal.ui.JoinedAlbumsFragment;
import app.personal.ui.UserMatchVoteFragment;
import app.personal.ui.UserPostsFragment;
import app.personal.ui.PersonalInfoCallback;
import app.personal.ui.PersonalInfoOffsetListener;
import app.personal.ui.PersonalPagerAdapter;
import app.personal.ui.PersonalTabListener;
import app.personal.ui.PersonalPageChangeListener;
import app.personal.ui.PersonalAvatarClickListener;
import com.xb.community.R;

import com.facebook.drawee.drawable.ScalingUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = PersonalInfoActivity.class.getSimpleName();
	/**
	 * Request code for EditPersonalInfoActivity. onActivityResult handles only this code.
	 */
	private static final int REQUEST_EDIT_IDENTITY = 1;

	/**
	 * Shared by every instance: onCreate appends the shown jacket id and onDestroy removes it. The
	 * last entry therefore belongs to the most recently created profile screen that is still
	 * alive.
	 */
	public static LinkedList<Long> recentJacketIds = new LinkedList<>();

	public long jacketId;
	/**
	 * Expected values are "ba", "album" or "match_vote"; null or anything else opens the posts
	 * tab.
	 */
	public String showTab; 
	/**
	 * True when the shown jacket id equals the logged-in jacket from AppPrefs. It enables the edit
	 * controls.
	 */
	public boolean isSelf;
	public boolean isDestroyed;

	/**
	 * Stays null until the homepage response is set through setUserPage. Click handlers check for
	 * null before they use it.
	 */
	public UserPage userPage;

	public AppBarLayout appBar;
	public View toolbarUser;
	public AvatarView toolbarAvatar;
	public TextView toolbarNickname;

	public AvatarView avatarView;
	public TextView nicknameView;
	public LinearLayout badgesContainer;
	public ImageView genderImage;
	public TextView signatureView;
	public LinearLayout baAchievementContainer;
	public LinearLayout achievementContainer;
	public TextView editInfoView;
	public TextView followNumView;
	public TextView followerNumView;
	public TextView fieldInfoView;
	public TextView baInfoView;
	public TextView privateMsgView;
	public TextView imButton;
	public FollowButton followButton;
	public TabLayout tabLayout;
	public ViewPager viewPager;

	public View posterBadgesView;
	public TextView posterBadgesTitle;
	public LinearLayout posterBadgesContainer;

	public static UserPage getUserPage(PersonalInfoActivity activity) {
		return activity.userPage;
	}

	public static View getToolbarUser(PersonalInfoActivity activity) {
		return activity.toolbarUser;
	}

	public static TextView getBaInfoView(PersonalInfoActivity activity) {
		return activity.baInfoView;
	}

	public static boolean wasDestroyed(PersonalInfoActivity activity) {
		return activity.isDestroyed;
	}

	public static TextView getFollowNumView(PersonalInfoActivity activity) {
		return activity.followNumView;
	}

	public static TextView getFollowerNumView(PersonalInfoActivity activity) {
		return activity.followerNumView;
	}

	public static TextView getFieldInfoView(PersonalInfoActivity activity) {
		return activity.fieldInfoView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalinfo);

		// A missing extra gives id 0.
		jacketId = getIntent().getLongExtra("extra.jacketid", 0);
		showTab = getIntent().getStringExtra("extra.show_tab");
		isSelf = jacketId == AppPrefs.getJacketId();

		// Paired with the removal in onDestroy. With two screens open for ids 7 then 9, the list
		// is [7, 9].
		recentJacketIds.add(jacketId);

		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_actionbar_back);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		appBar = (AppBarLayout) findViewById(R.id.appbar);
		appBar.addOnOffsetChangedListener(new PersonalInfoOffsetListener(this));

		toolbarUser = findViewById(R.id.toolbar_user);
		toolbarAvatar = (AvatarView) findViewById(R.id.toolbar_avatar_view);
		toolbarNickname = (TextView) findViewById(R.id.tv_toolbar_nickname);

		avatarView = (AvatarView) findViewById(R.id.avatar_view);
		nicknameView = (TextView) findViewById(R.id.nickname_name_tv);
		badgesContainer = (LinearLayout) findViewById(R.id.badges_container);
		genderImage = (ImageView) findViewById(R.id.gender_img);
		signatureView = (TextView) findViewById(R.id.signature_tv);
		TextView fieldView = (TextView) findViewById(R.id.field_tv);
		LinearLayout titleLine = (LinearLayout) findViewById(R.id.title_lin);
		baAchievementContainer = (LinearLayout) findViewById(R.id.ba_achievement_lin);
		achievementContainer = (LinearLayout) findViewById(R.id.achievement_container);
		editInfoView = (TextView) findViewById(R.id.edit_info_tv);
		privateMsgView = (TextView) findViewById(R.id.private_msg);
		// Only the owner gets the edit link and click-to-edit on the name and signature. The
		// private message view is hidden in both branches.
		if (isSelf) {
			editInfoView.setVisibility(View.VISIBLE);
			privateMsgView.setVisibility(View.GONE);
			editInfoView.setOnClickListener(this);
			avatarView.setOnClickListener(this);
			nicknameView.setOnClickListener(this);
			signatureView.setOnClickListener(this);
		} else {
			editInfoView.setVisibility(View.GONE);
			privateMsgView.setVisibility(View.GONE);
		}

		posterBadgesView = findViewById(R.id.poster_badges);
		posterBadgesTitle = (TextView) findViewById(R.id.tv_poster_badges_title);
		posterBadgesContainer = (LinearLayout) findViewById(R.id.poster_badges_container);

		imButton = (TextView) findViewById(R.id.tv_im);
		followButton = (FollowButton) findViewById(R.id.btn_follow);
		followNumView = (TextView) findViewById(R.id.tv_follow_num);
		followerNumView = (TextView) findViewById(R.id.tv_follower_num);
		fieldInfoView = (TextView) findViewById(R.id.tv_field_info);
		baInfoView = (TextView) findViewById(R.id.tv_ba_info);

		findViewById(R.id.follows).setOnClickListener(this);
		findViewById(R.id.followers).setOnClickListener(this);

		tabLayout = (TabLayout) findViewById(R.id.ba_tab);
		viewPager = (ViewPager) findViewById(R.id.ba_viewpager);
		// Tab titles come from a string array, so its order must match the four fragments added
		// below.
		String[] tabs = getResources().getStringArray(R.array.personal_list_type);
		List<Fragment> fragments = new ArrayList<>();
		fragments.add(UserPostsFragment.newInstance(jacketId, StatisticsAPI.ReadSource.HOMEPAGE_POST));
		BaJoinedFragment baJoinedFragment = new BaJoinedFragment();
		// Each list fragment receives the profile's jacket id as the argument
		// extra.target_jacket_id.
		Logger.putLongArgument("extra.target_jacket_id", jacketId, baJoinedFragment);
		fragments.add(baJoinedFragment);
		JoinedAlbumsFragment joinedAlbumsFragment = new JoinedAlbumsFragment();
		Logger.putLongArgument("extra.target_jacket_id", jacketId, joinedAlbumsFragment);
		fragments.add(joinedAlbumsFragment);
		UserMatchVoteFragment userMatchVoteFragment = new UserMatchVoteFragment();
		Logger.putLongArgument("extra.target_jacket_id", jacketId, userMatchVoteFragment);
		fragments.add(userMatchVoteFragment);

		// A limit equal to the page count keeps all four fragments alive instead of recreating
		// them on swipe.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(new PersonalPagerAdapter(PersonalInfoActivity.this, getSupportFragmentManager(), fragments, tabs));
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setOnTabSelectedListener(new PersonalTabListener(PersonalInfoActivity.this));
		viewPager.addOnPageChangeListener(new PersonalPageChangeListener(PersonalInfoActivity.this, fragments));

		int tabIndex;
		// The index chosen here must match the fragment order above. For example, "album" gives 2,
		// which is the JoinedAlbumsFragment page.
		if ("ba".equals(showTab)) {
			tabIndex = 1;
		} else if ("album".equals(showTab)) {
			tabIndex = 2;
		} else if ("match_vote".equals(showTab)) {
			tabIndex = 3;
		} else {
			tabIndex = 0;
		}

		viewPager.setCurrentItem(tabIndex);
		// The starting tab is bolded directly here, and the starting fragment is told it is
		// loading when it supports DrawerStateListener.
		applyTabStyle(tabLayout.getTabAt(tabIndex), true);
		if (fragments.get(tabIndex) instanceof DrawerStateListener) {
			((DrawerStateListener) fragments.get(tabIndex)).setLoading(true);
		}

		baAchievementContainer.setOnClickListener(this);
		achievementContainer.setOnClickListener(this);
		toolbarUser.setOnClickListener(this);

		posterBadgesView.setOnClickListener(view -> {
			// When someone else's profile is viewed, the badge page URL also carries
			// target_jacket_id. For one's own profile, the bare URL is used.
			String url = jacketId != AppPrefs.getJacketId() ? UrlBuilder.appendLongParam("https://static.app.example/tool/badge", "target_jacket_id", jacketId)
					: "https://static.app.example/tool/badge";
			String deeplink = "vncommunity://webview";
			// The badge URL is passed as the url parameter of an in-app webview deeplink, with two
			// display flags appended.
			deeplink = UrlBuilder.appendParam(deeplink, "url", url);
			deeplink = UrlBuilder.appendIntParam(deeplink, "page_titlebar", 0);
			deeplink = UrlBuilder.appendIntParam(deeplink, "page_statusbar_light", 1);
			AppUtils.openLink(this, null, deeplink, false);
		});

		// This replaces the listener set on the avatar for the owner above, so avatar clicks go to
		// PersonalAvatarClickListener and not to onClick.
		avatarView.setOnClickListener(new PersonalAvatarClickListener(this));
		imButton.setOnClickListener(view -> {
			// Opens a chat with the profile's jacket and logs a message_btn click event with the
			// target id.
			startActivity(ChatActivity.createJacketIntent(view.getContext(), jacketId));
			Stats.saveEvents(new ClickEvent("message_btn", StatisticsAPI.ReadSource.HOMEPAGE_POST, "target_jacket_id", jacketId));
		});

		PersonalInfoCallback callback = new PersonalInfoCallback(PersonalInfoActivity.this);
		// Requests the homepage for target_jacket_id. The result reaches the page only through the
		// callback that holds this activity.
		CommonParams request = new CommonParams("https://api.app.example/api/user/homepage");
		request.params.put("target_jacket_id", jacketId);
		Logger.fetch(UserPage.class, request.url, request.toJson().toString(), callback);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag is set after super.onDestroy. remove boxes the long, so it removes the first
		// entry equal to this id, not an entry at that index.
		isDestroyed = true;
		recentJacketIds.remove(jacketId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled edits and other request codes are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_EDIT_IDENTITY:
				// The returned identity replaces the jacket in userPage, so a later edit opens
				// with the new data.
				IdentityDetial identityDetial = data.getParcelableExtra("extra.identityDetial");
				if (userPage != null) {
					userPage.setJacket(identityDetial);
				}
				bindIdentityView(identityDetial);

				// The stored login user is switched as well, so the rest of the app sees the
				// edited identity.
				LoginUser loginUser = AppPrefs.getLoginUser();
				if (loginUser != null) {
					loginUser.switchIdentity(identityDetial);
					AppPrefs.setLoginUser(loginUser);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.toolbar_user:
			appBar.setExpanded(true, true);
			break;
		case R.id.avatar_view:
		case R.id.nickname_name_tv:
		case R.id.signature_tv:
		case R.id.edit_info_tv:
			// Before the homepage response arrives, taps on the edit targets do nothing.
			if (userPage == null) {
				return;
			}
			Intent intent = EditPersonalInfoActivity.createIntent(this, userPage.getJacket());
			startActivityForResult(intent, REQUEST_EDIT_IDENTITY);
			break;
		case R.id.achievement_container:
		case R.id.ba_achievement_lin:
			if (userPage != null) {
				User user = userPage.getJacket();
				// If the page has no jacket, id 0 is passed along with the achievement list.
				intent = AchievementListActivity.createIntent(this, user != null ? user.getJacketId() : 0L, userPage.getAchievements());
				startActivity(intent);
			}
			break;
		case R.id.follows:
			// The name may be null before the page loads. The follows list passes false and the
			// followers list below passes true.
			String userName = (userPage != null && userPage.getJacket() != null) ? userPage.getJacket().getName() : null;
			startActivity(UserFriendsActivity.createIntent(this, jacketId, userName, false));
			break;
		case R.id.followers:
			String friendName = (userPage != null && userPage.getJacket() != null) ? userPage.getJacket().getName() : null;
			startActivity(UserFriendsActivity.createIntent(this, jacketId, friendName, true));
			break;
		}
	}

	public static UserPage setUserPage(PersonalInfoActivity activity, UserPage page) {
		activity.userPage = page;
		return page;
	}

	public static void styleTab(PersonalInfoActivity activity, TabLayout.Tab tab, boolean select) {
		activity.applyTabStyle(tab, select);
	}

	public static void bindIdentity(PersonalInfoActivity activity, Identity identity) {
		activity.bindIdentityView(identity);
	}

	public static void showBadges(PersonalInfoActivity activity, PosterBadge[] badges) {
		activity.addBadgeViews(badges);
	}

	public final void bindIdentityView(Identity identity) {
		// A null identity leaves the header as it is.
		if (identity == null)
			return;

		avatarView.loadAvatar(identity);
		nicknameView.setText(identity.getName());
		// Gender 2 shows the women icon and 1 shows the man icon; any other value hides the icon.
		if (identity.getGender() == 2) {
			genderImage.setImageResource(R.mipmap.women_icon);
			genderImage.setVisibility(View.VISIBLE);
		} else if (identity.getGender() == 1) {
			genderImage.setImageResource(R.mipmap.man_icon);
			genderImage.setVisibility(View.VISIBLE);
		} else {
			genderImage.setVisibility(View.GONE);
		}
		// An empty or null signature hides the line instead of showing blank text.
		if (!TextUtils.isEmpty(identity.getSign())) {
			signatureView.setText(identity.getSign());
			signatureView.setVisibility(View.VISIBLE);
		} else {
			signatureView.setVisibility(View.GONE);
		}

		toolbarAvatar.loadAvatar(identity);
		toolbarNickname.setText(identity.getName());

		// The message button shows only for someone other than the logged-in user. followButton
		// gets the same identity so it can reflect the follow state.
		imButton.setVisibility(identity.getJacketId() != AppPrefs.getJacketId() ? View.VISIBLE : View.GONE);
		followButton.bindUser(identity);
	}

	public static void fillPosterBadges(PersonalInfoActivity activity, PosterBadge[] badges) {
		// Poster badges are rebuilt from scratch on each call: null hides the section, and an
		// empty array shows it with a count of 0 and no icons.
		if (badges == null) {
			activity.posterBadgesView.setVisibility(View.GONE);
		} else {
			activity.posterBadgesView.setVisibility(View.VISIBLE);
			activity.posterBadgesTitle.setText(activity.getString(R.string.personal_poster_badge, badges.length));

			activity.posterBadgesContainer.removeAllViews();
			for (PosterBadge badge : badges) {
				SimpleDraweeView draweeView = new SimpleDraweeView(activity);
				draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
				// Each icon is 29 dp square, converted to pixels for this screen's density, with a
				// 4 dp left margin.
				int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29, activity.getResources().getDisplayMetrics());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.leftMargin = (int) Logger.toPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 4);
				activity.posterBadgesContainer.addView(draweeView, params);
				ImageLoader.loadImage(draweeView, badge.getIcon(), true, true, 0, 0);
			}
		}
	}

	/**
	 * Header badges reuse existing child views by position, add views only when the list has grown
	 * and trim extras afterward. A null array hides the row but keeps its children.
	 */
	public final void addBadgeViews(PosterBadge[] badges) {
		if (badges == null) {
			badgesContainer.setVisibility(View.GONE);
		} else {
			// Example: with 5 existing children and 3 badges, children 0 to 2 are reused, then the
			// trim loop removes index 4 and then 3. Removing from the end keeps the lower indices
			// valid.
			int i = 0;
			for (i = 0; i < badges.length; i++) {
				PosterBadge badge = badges[i];
				SimpleDraweeView draweeView = null;
				if (i < badgesContainer.getChildCount()) {
					View child = badgesContainer.getChildAt(i);
					if (child instanceof SimpleDraweeView) {
						draweeView = (SimpleDraweeView) child;
					}
				}
				// New views are 22 dp square with a 3 dp left margin and are appended at the end.
				// If the child at position i is not a SimpleDraweeView, the new view therefore
				// lands after the existing children, not at i.
				if (draweeView == null) {
					draweeView = new SimpleDraweeView(badgesContainer.getContext());
					draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
					int size = (int) Logger.viewToPixels(badgesContainer, TypedValue.COMPLEX_UNIT_DIP, 22);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
					params.leftMargin = (int) Logger.viewToPixels(badgesContainer, TypedValue.COMPLEX_UNIT_DIP, 3);
					badgesContainer.addView(draweeView, params);
				}
				// The listener is set again on every call, so a reused view opens the badge now at
				// its position.
				draweeView.setOnClickListener(view -> view.getContext()
						.startActivity(MedalDetailActivity.createIntent(view.getContext(), jacketId, badge)));
				ImageLoader.loadImage(draweeView, badge.getIcon(), true, true, 0, 0);
			}
			// Drop views left over from a previous, longer badge list
			for (i = badgesContainer.getChildCount()-1; i >= badges.length; i--) {
				badgesContainer.removeViewAt(i);
			}
			badgesContainer.setVisibility(View.VISIBLE);
		}
	}

	public final void applyTabStyle(TabLayout.Tab tab, boolean select) {
		// The text is trimmed and rewrapped with a bold span when selected or a normal span
		// otherwise, so repeated calls do not pile up styles.
		String title = tab.getText().toString().trim();
		SpannableString ss = new SpannableString(title);
		StyleSpan span = select ? new StyleSpan(Typeface.BOLD) : new StyleSpan(Typeface.NORMAL);
		ss.setSpan(span, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		tab.setText(ss);
	}

	@Nullable
	public static Intent createIntent(Context context, long jacketId) {
		// Returns null when the newest open profile is this same id and the tracked current
		// activity is a PersonalInfoActivity. Callers must handle null, which prevents stacking a
		// duplicate profile screen.
		Long recentJacketId = recentJacketIds.peekLast();
		if (recentJacketId != null && recentJacketId == jacketId) {
			Activity recentActivity = XApplication.instance.getActivityTracker().getCurrentActivity();
			if (recentActivity instanceof PersonalInfoActivity) {
				return null;
			}
		}

		return Logger.newIntentWithLong(context, PersonalInfoActivity.class, "extra.jacketid", jacketId);
	}

	@Nullable
	public static Intent createIntentWithTab(Context context, long jacketId, String showTab) {
		// Same duplicate check as createIntent. When it passes, the intent also carries the tab to
		// open.
		Long recentJacketId = recentJacketIds.peekLast();
		if (recentJacketId != null && recentJacketId == jacketId) {
			Activity recentActivity = XApplication.instance.getActivityTracker().getCurrentActivity();
			if (recentActivity instanceof PersonalInfoActivity) {
				return null;
			}
		}

		Intent intent = Logger.newIntentWithLong(context, PersonalInfoActivity.class, "extra.jacketid", jacketId);
		intent.putExtra("extra.show_tab", showTab);
		return intent;
	}

	// Entry points under the names the tab listener and the page callback use.
	public static boolean isDestroyed(PersonalInfoActivity a) {
		return a.destroyed;
	}

	/**
	 * Static overload so listeners holding the activity can restyle a tab on select or unselect.
	 */
	public static void applyTabStyle(PersonalInfoActivity activity, TabLayout.Tab tab, boolean select) {
		activity.applyTabStyle(tab, select);
	}

	public static void setBadges(PersonalInfoActivity activity, PosterBadge[] badges) {
		activity.addBadgeViews(badges);
	}
}
