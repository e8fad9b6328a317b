package com.community.app.views.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;
import com.community.app.im.bean.Session;
import com.community.app.im.db.SessionData;
import app.im.session.SessionKey;
import app.im.socket.ImManager;
import app.im.store.SessionStore;
import app.message.ui.MessageRefreshCallback;
import app.message.ui.NoticeDividerDecoration;
import app.message.ui.MessageSwipeListener;
import app.message.ui.NoticeListLoader;
import app.message.ui.NoticeMessageAdapter;
import app.message.ui.PauseLoadScrollListener;
import app.mvp.ErrorView;
import app.mvp.PagedListView;
import app.mvp.MvpListActivity;
import com.community.app.net.bean.NoticeMessage;
import com.community.app.net.bean.NoticeMessageListWrapper;
import app.post.ui.PublishWindowManager;
import app.post.ui.PullRefreshHeader;
import app.prefs.AppPrefs;
import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;
import com.xb.community.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows notices for the types passed in createIntent. The adapter's single footer slot holds
 * either the load-more footer, the empty view or the error view.
 */
public class MoticeMessageActivity extends MvpListActivity<NoticeMessageListWrapper, PagedListView<NoticeMessageListWrapper>,
        NoticeListLoader> implements PagedListView<NoticeMessageListWrapper> {

    public int[] noticeTypes;

    public boolean needsSessionUpdate = false;

    public static Intent createIntent(Context context, int[] noticeTypes) {
        Intent intent = new Intent(context, MoticeMessageActivity.class);
        intent.putExtra("extra.notic_types", noticeTypes);
        return intent;
    }

    public static final String EXTRA_NOTICE_TYPES = "extra.notic_types";
    public PtrFrameLayout ptrLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public NoticeMessageAdapter adapter;
    public List<NoticeMessage> notices;
    public LoadMoreFooter scrollHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The array comes only from createIntent. Without that extra it is null, and
        // noticeTypes.length below fails.
        noticeTypes = getIntent().getIntArrayExtra(EXTRA_NOTICE_TYPES);
        setContentView(R.layout.activity_notice_message);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        boolean isSystemMessage = false;

        // Only a single type gets its own title. An empty or multi-type array shows message_other,
        // and an unlisted single type keeps the default title.
        if (noticeTypes.length == 1) {
            if (noticeTypes[0] == 6) {
                setTitle(R.string.message_follow);
            } else if (noticeTypes[0] == 1) {
                setTitle(R.string.message_like);
            } else if (noticeTypes[0] == 5) {
                setTitle(R.string.message_reply);
            } else if (noticeTypes[0] == 0) {
                setTitle(R.string.message_system);
                // This flag also drops the divider, reverses the layout and calls
                // ptrLayout.setPinContent(true).
                isSystemMessage = true;
            }
        } else {
            setTitle(R.string.message_other);
        }
        notices = new ArrayList<>();
        ptrLayout = findViewById(R.id.ptr_framelayout);
        recyclerView = findViewById(R.id.recyclerview);
        if (!isSystemMessage) {
            DividerItemDecoration divider = new NoticeDividerDecoration(this, recyclerView.getContext(), RecyclerView.VERTICAL);
            Drawable drawable = getResources().getDrawable(R.drawable.list_horizontal_line);
            divider.setDrawable(drawable);
            recyclerView.addItemDecoration(divider);
        }
        // reverseLayout is true only for system messages, so their first item sits at the bottom.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, isSystemMessage);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NoticeMessageAdapter(notices);
        recyclerView.setAdapter(adapter);

        scrollHelper = new LoadMoreFooter(recyclerView, layoutManager);
        scrollHelper.preloadCount = 3;
        // The adapter starts with the load-more footer. The hide methods clear the slot only when
        // it holds something else.
        adapter.footerView = scrollHelper.footerView;

        ptrLayout.setPtrHandler(new MessageSwipeListener(this));
        ptrLayout.setResistance(1.7f);
        ptrLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrLayout.setDurationToClose(200);
        ptrLayout.setDurationToCloseHeader(0);
        ptrLayout.setPullToRefresh(false);
        ptrLayout.setKeepHeaderWhenRefresh(true);
        final PullRefreshHeader header = new PullRefreshHeader(getContext());
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        if (isSystemMessage) {
            ptrLayout.setPinContent(true);
        }

        scrollHelper.loadListener = new MessageRefreshCallback(this);
        recyclerView.addOnScrollListener(new PauseLoadScrollListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        PublishWindowManager.getInstance(this).detach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PublishWindowManager.getInstance(this).attach(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The emitter gets the session only when updateUnread changed at least one row. A missing
        // type-2 session or zero rows becomes a Throwable instead.
        if (needsSessionUpdate) {
            Single.create((SingleOnSubscribe<Session>) emitter -> {
                SessionStore sessionStore = SessionStore.getInstance(getContext(), AppPrefs.getJacketId());
                SessionData sessionData = sessionStore.getSessionByType(2);
                if (sessionData != null) {
                    if (sessionStore.updateUnread(sessionData.getSessionId(), 0, -1L) > 0) {
                        Session session = sessionData.getSession();
                        emitter.onSuccess(session);
                    } else {
                        emitter.onError(new Throwable("update fail."));
                    }
                } else {
                    emitter.onError(new Throwable("no session."));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(session -> EventBus.getDefault().post(new SessionKey(AppPrefs.getJacketId(), session)));
        }
        // This runs on every stop, whatever the flag says, and zeroes the notice count for each
        // shown type.
        for (int noticeType : noticeTypes) {
            ImManager.getInstance().notifyNoticeCnt(AppPrefs.getJacketId(), noticeType, 0);
        }
    }

    @Override
    @NonNull
    public View createContentView() {
        return findViewById(R.id.ptr_framelayout);
    }

    @Override
    public void hideEmptyView() {
        super.hideEmptyView();
        // Only the empty or error view is removed here; the load-more footer stays in place.
        if (adapter.footerView != scrollHelper.footerView) {
            adapter.footerView = null;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideNetErrorView() {
        super.hideNetErrorView();
        if (adapter.footerView != scrollHelper.footerView) {
            adapter.footerView = null;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void stopRefreshing() {
        ptrLayout.refreshComplete();
        scrollHelper.refreshTapState();
    }

    @Override
    public void onLoadMore() {
        if (scrollHelper.state != 1) {
            ptrLayout.refreshComplete();
        }
        scrollHelper.showEnd();
        scrollHelper.hideFooter();
    }

    @Override
    public NoticeListLoader createPresenter() {
        // This reads the extra directly because noticeTypes is assigned only after super.onCreate
        // returns.
        return new NoticeListLoader(getIntent().getIntArrayExtra(EXTRA_NOTICE_TYPES));
    }

    @Override
    public void showContent() {
        hideProgressBar();
        hideNetErrorView();
        // The empty view fills the footer slot. showData swaps in the load-more footer only for a
        // non-empty result.
        View emptyView = createEmptyView();
        adapter.footerView = emptyView;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(Throwable e) {
        hideProgressBar();
        hideEmptyView();
        // The error view appears only while the presenter reports nothing loaded, so later
        // failures leave the shown list alone.
        if (!presenter.isLoaded()) {
            ErrorView errorView = createNetErrorView();
            // 120 dp of top padding, for example 360 px at density 3.
            int padding = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 120.0F);
            errorView.setPadding(0, padding, 0, 0);
            errorView.show();
            adapter.footerView = errorView;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showData(NoticeMessageListWrapper result) {
        // A null or empty result keeps the current footer, such as the empty view, but still
        // clears the list.
        if (result != null && result.getList() != null && result.getList().length > 0) {
            adapter.footerView = scrollHelper.footerView;
        }
        notices.clear();
        if (result != null && result.getList() != null) {
            notices.addAll(Arrays.asList(result.getList()));
        }
        adapter.notifyDataSetChanged();
    }

    // Accessors for the callbacks. isActivityDestroyed tells whether the activity is already
    // destroyed (callbacks then leave dialogs, toasts and the screen alone).
    public static boolean isActivityDestroyed(MoticeMessageActivity activity) {
        return activity.destroyed;
    }

    public static NoticeListLoader getPresenter(MoticeMessageActivity activity) {
        return activity.presenter;
    }

    public static List<NoticeMessage> getNotices(MoticeMessageActivity activity) {
        return activity.notices;
    }

    public static NoticeMessageAdapter getAdapter(MoticeMessageActivity activity) {
        return activity.adapter;
    }
}
