/*
 * Shows a ba's detail screen as two tabs, an about page and a members page, both filled from one
 * BaDetail that a BaDetailLoader fetches for the ba id in the launching intent. onCreate builds
 * both fragments and hands each the id. When the load finishes, onDataLoaded attaches the pager
 * adapter and writes the detail straight into the fragments' views, so those views must already
 * exist by then. The members fragment then pages in active members over HTTP. While their views
 * live, both fragments subscribe to the shared member cache for the ba and unsubscribe in
 * onDestroyView. The static accessors give outside listener and callback classes access to
 * fragment state.
 */
package com.community.app.views.ba;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.community.app.net.bean.ActiveMemberWrapper;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaDetail;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.ExtButton;
import com.community.app.net.bean.User;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.ba.manage.ApplyBaManagerActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.xb.community.R;

import app.ui.common.LoadMoreFooter;
import app.mvp.ListCallback;
import app.mvp.MvpListActivity;
import app.net.http.CommonParams;
import app.shared.ui.image.util.UiUtils;
import app.stats.Stats;
import app.stats.StatsEvent;
import app.bootstrap.AppUtils;
import app.adapter.BaMemberAdapter;
import app.adapter.BaMemberViewHolder;
import app.ba.feed.BaActiveMembersCallback;
import app.ba.feed.BaDetailLevelClickListener;
import app.ba.feed.BaDetailLoader;
import app.ba.feed.BaDetailMoreClickListener;
import app.ba.feed.BaDetailPagerAdapter;
import app.ba.feed.BaDetailRefreshListener;
import app.ba.feed.BaDetailScrollListener;
import app.ba.feed.BaManagerUpdateHandler;
import app.ba.feed.BaMemberUpdateHandler;
import cache.CacheManager;
import app.util.observe.ObservableValue;
import app.util.Logger;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BaDetailInfoActivity extends MvpListActivity<BaDetail, ListCallback<BaDetail>, BaDetailLoader> implements ListCallback<BaDetail> {
    /**
     * Ba id from the "extra.ba_id" intent extra; 0 when the extra is missing.
     */
    public long baId;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public BaAboutFragment aboutFragment;
    public BaMembersFragment membersFragment;

    public BaDetailInfoActivity() {
    }

    // Switches the pager to the members tab.
    public void showMembersTab() {
        this.viewPager.setCurrentItem(1);
    }

    /**
     * Both fragments are created here but only appear once onDataLoaded sets the pager adapter;
     * the same instances are kept in fields so onDataLoaded can fill them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.baId = this.getIntent().getLongExtra("extra.ba_id", 0L);
        this.setContentView(R.layout.activity_ba_detailinfo);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.tabLayout = this.findViewById(R.id.tablayout);
        this.viewPager = this.findViewById(R.id.viewpager);
        BaAboutFragment aboutFragment = new BaAboutFragment();
        // Each fragment's onCreate reads "extra.ba_id" from its arguments, so the id must be there
        // before the fragment is attached.
        Logger.putLongArgument("extra.ba_id", this.baId, aboutFragment);
        this.aboutFragment = aboutFragment;
        BaMembersFragment membersFragment = new BaMembersFragment();
        Logger.putLongArgument("extra.ba_id", this.baId, membersFragment);
        this.membersFragment = membersFragment;
    }

    /**
     * Returns the pager from the inflated layout, so it only finds it after setContentView has
     * run.
     */
    @NonNull
    @Override
    public View createContentView() {
        return this.findViewById(R.id.viewpager);
    }

    /**
     * Reads the id from the intent rather than the baId field, so the loader does not depend on
     * onCreate having assigned the field first.
     */
    @Override
    public BaDetailLoader createPresenter() {
        long baId = this.getIntent().getLongExtra("extra.ba_id", 0L);
        return new BaDetailLoader(baId);
    }

    /**
     * The id travels under "extra.ba_id", the key that both onCreate and createPresenter read
     * back.
     */
    public static Intent createIntent(Context context, long baId) {
        return Logger.newIntent(context, BaDetailInfoActivity.class, "extra.ba_id", baId);
    }

    /**
     * Runs when the loader delivers a BaDetail; the adapter and tab setup are redone on every
     * call. The about tab is filled only when the detail has ba info, while the members tab is
     * always filled. loadActiveMembers at the end reads detail.getBaInfo(), so the detail is
     * expected to carry ba info.
     */
    @Override
    public void onDataLoaded(BaDetail detail) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        BaDetailPagerAdapter adapter = new BaDetailPagerAdapter(this, fragmentManager);
        this.viewPager.setAdapter(adapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        BaAboutFragment aboutFragment = this.aboutFragment;
        aboutFragment.detail = detail;
        Ba baInfo = detail.getBaInfo();
        // Apply title the members tab uses when at least one manager row is shown.
        int txtId = R.string.apply_ba_manager;
        if (baInfo != null) {
            BaMember jacket = detail.getJacket();
            UiUtils.loadImage(aboutFragment.logoView, baInfo.getLogo(), true, true, 0, 0);
            aboutFragment.nameView.setText(baInfo.getName());
            aboutFragment.memberCountView.setText(AppUtils.formatCount(baInfo.getMemberCnt()));
            aboutFragment.postCountView.setText(AppUtils.formatCount(baInfo.getPostCnt()));
            // TextUtils.isEmpty covers both null and "", so either falls back to the placeholder
            // sign; the description below follows the same rule and also falls back when baExtra
            // itself is null.
            if (!TextUtils.isEmpty(baInfo.getSign())) {
                aboutFragment.signView.setText(baInfo.getSign());
            } else {
                aboutFragment.signView.setText(R.string.ba_sign_empty);
            }

            BaDetail.BaExtra baExtra = detail.getBaExtra();
            if (baExtra != null && !TextUtils.isEmpty(baExtra.getDescription())) {
                aboutFragment.descView.setText(baExtra.getDescription());
            } else {
                aboutFragment.descView.setText(R.string.ba_desc_empty);
            }

            // The level entry shows only for a joined member. The jacket goes into the view tag
            // for BaDetailLevelClickListener, and tag and listener are cleared otherwise so an
            // earlier load's member does not linger.
            if (jacket != null && jacket.isJoin()) {
                aboutFragment.myLevelView.setVisibility(View.VISIBLE);
                aboutFragment.myLevelView.setTag(jacket);
                aboutFragment.myLevelView.setOnClickListener(new BaDetailLevelClickListener(aboutFragment));
            } else {
                aboutFragment.myLevelView.setVisibility(View.GONE);
                aboutFragment.myLevelView.setTag(null);
                aboutFragment.myLevelView.setOnClickListener(null);
            }

            BaDetail.BaDetailUsers baDetailUsers = detail.getManager();
            if (baDetailUsers != null) {
                // renderRootManagers adds rows only for root members, so this count is root
                // managers only. A preview of three members with one root gives 1 and the plain
                // apply title; with no roots it is 0 and the title asks for a root manager.
                aboutFragment.renderRootManagers(aboutFragment.managersContainer, baDetailUsers.getPreviewList());
                int managerCount = aboutFragment.managersContainer.getChildCount();
                aboutFragment.applyTitleView.setText(managerCount > 0 ? R.string.apply_ba_manager : R.string.apply_ba_root_manager);
            }

            // The recruiting stat shows only when manager data exists and reports recruiting. The
            // apply entry is hidden as soon as the container holds any root manager row.
            aboutFragment.managersStatView.setVisibility(baDetailUsers != null && baDetailUsers.isRecruiting() ? View.VISIBLE : View.GONE);
            aboutFragment.applyManagerView.setVisibility(aboutFragment.managersContainer.getChildCount() > 0 ? View.GONE : View.VISIBLE);
        }

        BaMembersFragment membersFragment = this.membersFragment;
        membersFragment.detail = detail;
        BaDetail.BaDetailUsers baDetailUsers = detail.getManager();
        if (baDetailUsers != null) {
            // Unlike the about tab, every preview member gets a row here, so the count in the
            // title includes non-root managers: three preview members give a title formatted with
            // 3.
            membersFragment.renderMembers(membersFragment.managersContainer, baDetailUsers.getPreviewList());
            int managerCount = membersFragment.managersContainer.getChildCount();
            membersFragment.managersTitleView.setText(membersFragment.getResources().getString(R.string.ba_manager_members_title_format, new Object[]{managerCount}));
            // With at least one row, txtId (the plain apply title) is used; with none, the title
            // asks for a root manager.
            membersFragment.applyTitleView.setText(managerCount > 0 ? txtId : R.string.apply_ba_root_manager);
        }

        // Both calls run whether or not manager data exists; loadActiveMembers requests the page
        // after the fragment's current page.
        membersFragment.showMyLevel(detail.getJacket());
        membersFragment.loadActiveMembers();
    }

    /**
     * Members tab: a RecyclerView whose header shows the user's level, the manager rows and the
     * apply entry, above active members fetched page by page. detail is set by the activity, and
     * outside callbacks reach the list, adapter and views through the static accessors.
     */
    public static class BaMembersFragment extends Fragment implements View.OnClickListener {
        public RecyclerView recyclerView;
        public LoadMoreFooter loadMoreHelper;
        public BaDetail detail;
        public LinearLayoutManager layoutManager;
        public BaMemberAdapter adapter;
        /**
         * Created in onViewCreated and handed to the adapter; outside callbacks reach it through
         * getMembers.
         */
        public List<BaMember> members;
        public LinearLayout managersContainer;
        public TextView managersTitleView;
        public TextView activeMembersTitleView;
        public TextView applyTitleView;
        public View myLevelView;
        public long baId;
        /**
         * Last page counter, 0 before any load. loadActiveMembers sends page+1 without storing it;
         * only nextPage advances the field.
         */
        public int page = 0;
        public Disposable disposable;
        /**
         * Handed to every manager row built by renderMembers; it stays null unless setButtons
         * assigns it.
         */
        public ExtButton[] buttons;
        /**
         * Receives member updates from the shared member cache for baId; BaMemberUpdateHandler
         * observes it.
         */
        public ObservableValue<BaMember> memberSubject = new ObservableValue<>();

        public BaMembersFragment() {
        }

        /**
         * Reacts only to views tagged with a User: it opens that user's profile by jacket id and
         * records a user_detail click carrying the ba id. detail must already be set by
         * onDataLoaded, because the ba id is read from it.
         */
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof User) {
                User user = (User)tag;
                AppUtils.openPersonalInfo(this.getContext(), user.getJacketId());
                Ba baInfo = this.detail.getBaInfo();
                long baId = baInfo.getBaId();
                Stats.saveEvents(new StatsEvent[]{
                        new ClickEvent("user_detail", 0,
                                new Object[]{"ba_id", baId}
                        )
                });
            }

        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = this.getArguments();
            // getLong returns 0 if the key is absent; a fragment created without any arguments
            // gets null from getArguments here.
            this.baId = bundle.getLong("extra.ba_id");
        }

        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The list is built in code from the parent's context, so the fragment expects to be
            // given a container.
            this.recyclerView = new RecyclerView(container.getContext());
            return this.recyclerView;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            this.layoutManager = new LinearLayoutManager(this.getContext());
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.members = new ArrayList<>();
            this.adapter = new BaMemberAdapter(this.members);
            this.recyclerView.setAdapter(this.adapter);
            this.loadMoreHelper = new LoadMoreFooter(this.recyclerView, this.layoutManager);
            this.loadMoreHelper.preloadCount = 2;
            this.adapter.footerView = this.loadMoreHelper.footerView;
            View headerView = this.getLayoutInflater().inflate(R.layout.layout_badetail_memebers_header, this.recyclerView, false);
            this.myLevelView = headerView.findViewById(R.id.my_level);
            this.managersContainer = headerView.findViewById(R.id.managers_container);
            this.managersTitleView = headerView.findViewById(R.id.tv_manager_members_title);
            this.activeMembersTitleView = headerView.findViewById(R.id.tv_active_members_title);
            View applyView = headerView.findViewById(R.id.apply_manager);
            this.applyTitleView = headerView.findViewById(R.id.tv_apply_title);
            // The header is inflated with attachToRoot false, so it receives RecyclerView layout
            // params here: full width, with height wrapping its content.
            this.adapter.headerView = headerView;
            this.adapter.headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            // The status is 2 when the manager data reports a positive number and 1 otherwise; for
            // example, getNumber() of 3 gives 2. The handler reads detail, so it relies on
            // onDataLoaded having run before the tap.
            applyView.setOnClickListener(v -> {
                int applyStatus = this.detail.getManager().getNumber() > 0 ? 2 : 1;
                this.startActivity(ApplyBaManagerActivity.newIntent(v.getContext(), this.detail.getBaInfo().getBaId(), applyStatus));
            });
            // Loading more and scroll reactions go to outside classes, which drive this fragment
            // through the static accessors.
            this.loadMoreHelper.loadListener = new BaDetailRefreshListener(this);
            this.loadMoreHelper.addScrollListener(new BaDetailScrollListener(this));
            this.memberSubject.addObserver(new BaMemberUpdateHandler(this));
            // The subscription is keyed by baId and removed in onDestroyView, so each view
            // creation pairs with one unsubscribe.
            CacheManager.getInstance().memberCache.subscribe(this.baId, this.memberSubject);
        }

        /**
         * Disposes any pending subscription held in disposable and clears the field, so a second
         * call finds nothing to dispose.
         */
        public void onDestroy() {
            super.onDestroy();
            if (this.disposable != null) {
                this.disposable.dispose();
                this.disposable = null;
            }

        }

        public void onDestroyView() {
            super.onDestroyView();
            CacheManager.getInstance().memberCache.unsubscribe(this.memberSubject);
        }


        /**
         * For a joined member, binds a fresh view holder to the header's level view. A null or
         * non-joined member hides the view instead.
         */
        public final void showMyLevel(BaMember jacket) {
            if (jacket != null && jacket.isJoin()) {
                this.myLevelView.setVisibility(View.VISIBLE);
                BaMemberViewHolder holder = new BaMemberViewHolder(this.myLevelView);
                holder.bind(jacket);
            } else {
                this.myLevelView.setVisibility(View.GONE);
            }

        }

        /**
         * POSTs a JSON body with ba_id and page to the active-members endpoint, parses the reply
         * as ActiveMemberWrapper and passes it to BaActiveMembersCallback. The page field is left
         * unchanged: with page 0 the request asks for page 1, and a second call before nextPage
         * asks for page 1 again.
         */
        public final void loadActiveMembers() {
            long baId = this.detail.getBaInfo().getBaId();
            int page = this.page + 1;
            BaActiveMembersCallback callback = new BaActiveMembersCallback(this);
            CommonParams params = new CommonParams("https://community.example/api/ba/active_members");
            params.params.put("ba_id", baId);
            params.params.put("page", page);
            Logger.postJson(ActiveMemberWrapper.class, params.path, params.toJson().toString(), callback);
        }

        /**
         * Removes old rows first, so repeated loads don't duplicate them. A null or empty array
         * leaves the container empty and hidden; otherwise each member gets one full-width row
         * bound with the current buttons.
         */
        public final void renderMembers(LinearLayout managersContainer, BaMember[] baMember) {
            managersContainer.removeAllViews();
            if (baMember != null && baMember.length != 0) {
                managersContainer.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(managersContainer.getContext());

                for (BaMember member : baMember) {
                    View view = inflater.inflate(R.layout.listitem_active_member, managersContainer, false);
                    BaMemberViewHolder viewHolder = new BaMemberViewHolder(view);
                    viewHolder.buttons = this.buttons;
                    viewHolder.bind(member);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = 16;
                    managersContainer.addView(view, layoutParams);
                }
            } else {
                managersContainer.setVisibility(View.GONE);
            }

        }
        /**
         * Static accessors let outside listener and callback classes read and update this
         * fragment. nextPage pre-increments, so from page 0 it returns 1 and leaves page at 1.
         */
        public static List<BaMember> getMembers(BaMembersFragment owner) { return owner.members; }
        public static ExtButton[] getButtons(BaMembersFragment owner) { return owner.buttons; }
        public static void setButtons(BaMembersFragment owner, ExtButton[] value) { owner.buttons = value; }
        public static BaMemberAdapter getAdapter(BaMembersFragment owner) { return owner.adapter; }
        public static TextView getActiveMembersTitleView(BaMembersFragment owner) { return owner.activeMembersTitleView; }
        public static TextView getManagersTitleView(BaMembersFragment owner) { return owner.managersTitleView; }
        public static TextView getApplyTitleView(BaMembersFragment owner) { return owner.applyTitleView; }
        public static BaDetail getDetail(BaMembersFragment owner) { return owner.detail; }
        public static LinearLayout getManagersContainer(BaMembersFragment owner) { return owner.managersContainer; }
        public static LoadMoreFooter getLoadMoreHelper(BaMembersFragment owner) { return owner.loadMoreHelper; }
        public static int nextPage(BaMembersFragment owner) { return ++owner.page; }
        public static void refreshActiveMembers(BaMembersFragment owner) { owner.loadActiveMembers(); }
        public static void showMember(BaMembersFragment owner, BaMember jacket) { owner.showMyLevel(jacket); }
        public static void showManagers(BaMembersFragment owner, LinearLayout container, BaMember[] managers) { owner.renderMembers(container, managers); }
    }

    /**
     * About tab: inflates its layout, looks up the views that onDataLoaded fills, and wires the
     * more-managers and apply entries. Like the members tab, it follows the member cache for its
     * ba while its view exists.
     */
    public static class BaAboutFragment extends Fragment {
        public BaDetail detail;
        public SimpleDraweeView logoView;
        public TextView nameView;
        public TextView memberCountView;
        public TextView postCountView;
        public TextView signView;
        public TextView descView;
        public View myLevelView;
        public TextView managersStatView;
        public LinearLayout managersContainer;
        public View applyManagerView;
        public TextView applyTitleView;
        public long baId;
        public ObservableValue<BaMember> memberSubject = new ObservableValue<>();

        public BaAboutFragment() {
        }

        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            this.logoView = view.findViewById(R.id.sdv_logo);
            this.nameView = view.findViewById(R.id.tv_name);
            this.memberCountView = view.findViewById(R.id.tv_ba_user_count);
            this.postCountView = view.findViewById(R.id.tv_ba_post_count);
            this.signView = view.findViewById(R.id.tv_sign);
            this.descView = view.findViewById(R.id.tv_desc);
            this.myLevelView = view.findViewById(R.id.my_level);
            this.managersStatView = view.findViewById(R.id.tv_managers_stat);
            this.managersContainer = view.findViewById(R.id.managers_container);
            this.applyManagerView = view.findViewById(R.id.apply_manager);
            this.applyTitleView = view.findViewById(R.id.tv_apply_title);
            View moreView = view.findViewById(R.id.managers);
            moreView.setOnClickListener(new BaDetailMoreClickListener(this));
            // The status is 2 when at least one root manager row is shown and 1 when none is.
            // detail must be set before a tap, since the ba id is read from it.
            this.applyManagerView.setOnClickListener(v -> {
                int applyStatus = this.managersContainer.getChildCount() > 0 ? 2 : 1;
                this.startActivity(ApplyBaManagerActivity.newIntent(v.getContext(), this.detail.getBaInfo().getBaId(), applyStatus));
            });
            this.memberSubject.addObserver(new BaManagerUpdateHandler(this));
            // Paired with the unsubscribe in onDestroyView.
            CacheManager.getInstance().memberCache.subscribe(this.baId, this.memberSubject);
        }

        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = this.getArguments();
            // Same argument rule as the members tab: "extra.ba_id" must be in the arguments before
            // onCreate.
            this.baId = bundle.getLong("extra.ba_id");
        }

        @Nullable
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_badetail_about, container, false);
        }

        public void onDestroyView() {
            super.onDestroyView();

            CacheManager.getInstance().memberCache.unsubscribe(this.memberSubject);
        }

        /**
         * Like renderMembers, but it adds rows only for members whose isRoot() is true, and
         * without buttons. A non-empty array with no root members leaves the container visible
         * with no children, so callers read a count of 0.
         */
        public final void renderRootManagers(LinearLayout managersContainer, BaMember[] baMember) {
            managersContainer.removeAllViews();
            if (baMember != null && baMember.length != 0) {
                managersContainer.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(managersContainer.getContext());

                for (BaMember member : baMember) {
                    if (member.isRoot()) {
                        View view = inflater.inflate(R.layout.listitem_active_member, managersContainer, false);
                        BaMemberViewHolder viewHolder = new BaMemberViewHolder(view);
                        viewHolder.bind(member);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = 16;
                        managersContainer.addView(view, layoutParams);
                    }
                }
            } else {
                managersContainer.setVisibility(View.GONE);
            }

        }
        /**
         * Static accessors for outside listeners and update handlers of this tab.
         */
        public static BaDetail getDetail(BaAboutFragment owner) { return owner.detail; }
        public static LinearLayout getManagersContainer(BaAboutFragment owner) { return owner.managersContainer; }
        public static TextView getApplyTitleView(BaAboutFragment owner) { return owner.applyTitleView; }
        public static void showManagers(BaAboutFragment owner, LinearLayout container, BaMember[] managers) { owner.renderRootManagers(container, managers); }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static BaAboutFragment getAboutFragment(BaDetailInfoActivity owner) { return owner.aboutFragment; }
    public static BaMembersFragment getMembersFragment(BaDetailInfoActivity owner) { return owner.membersFragment; }
    /**
     * Delegate that lets outside callers switch to the members tab.
     */
    public void selectMembersTab() { showMembersTab(); }
}
