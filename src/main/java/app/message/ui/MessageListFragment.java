/*
 * Shows the current account's message screen: four notice count badges in a header, above a list
 * of chat sessions that SessionListPresenter loads into the shared items list. The badges are
 * filled from ImManager's cached counts when the view is created and again on each
 * NoticeCntResponse event, while a SessionKey event reloads the list. Empty and error states
 * appear as the adapter's footer row. Deleting a row removes the session and its messages from the
 * local database on an io thread, sends a delete request for sessions of type 0, and then drops
 * the row on the main thread.
 */
package app.message.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.im.bean.NoticeCntResponse;
import com.community.app.im.bean.Session;
import com.community.app.im.bean.request.DeleteSession;
import com.community.app.im.db.SessionData;
import com.community.app.statsevent.ClickEvent;
import com.community.app.views.message.MoticeMessageActivity;
import com.xb.community.R;

import app.im.session.SessionKey;
import app.im.socket.ImManager;
import app.im.socket.ImSession;
import app.im.store.SessionStore;
import app.mvp.ErrorView;
import app.mvp.ListCallback;
import app.mvp.MvpListFragment;
import app.prefs.AppPrefs;
import app.stats.Stats;
import app.stats.StatsEvent;

import app.util.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageListFragment extends MvpListFragment<List<SessionData>,
        ListCallback<List<SessionData>>, SessionListPresenter>
        implements ListCallback<List<SessionData>>, View.OnClickListener {

    public RecyclerView recyclerView;
    public SessionListAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * The same list instance is given to the adapter in onViewCreated, so it is changed in place
     * and never replaced.
     */
    public List<SessionData> items;

    /**
     * Badge views in the header, found in onViewCreated; showNoticeCounts needs them set.
     */
    public TextView followCountView;
    public TextView likeCountView;
    public TextView replyCountView;
    public TextView otherCountView;

    @Override
    public SessionListPresenter createPresenter() {
        return new SessionListPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before onViewCreated hands the list to the adapter.
        items = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_im, container, false);
    }

    @NonNull
    @Override
    public View createContentView() {
        // Relies on getView, so it only works once onCreateView has returned the layout.
        return getView().findViewById(R.id.recyclerview);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SessionListAdapter(items);

        // Passing the list as parent with attach set to false gives the header the list's layout
        // params; the adapter then shows it through headerChild.
        View header = getLayoutInflater().inflate(R.layout.layout_message_header_enties, recyclerView, false);
        header.findViewById(R.id.message_follow).setOnClickListener(this);
        header.findViewById(R.id.message_like).setOnClickListener(this);
        header.findViewById(R.id.message_reply).setOnClickListener(this);
        header.findViewById(R.id.message_other).setOnClickListener(this);

        followCountView = header.findViewById(R.id.tv_follow_count);
        likeCountView = header.findViewById(R.id.tv_like_count);
        replyCountView = header.findViewById(R.id.tv_reply_count);
        otherCountView = header.findViewById(R.id.tv_other_count);

        adapter.headerChild = header;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new SessionListTouchListener(this));
        // Row clicks go to DeleteClickListener, which acts only on the delete button.
        adapter.itemClickListener = new DeleteClickListener(this);

        // EventBus throws if a subscriber registers twice, so this check guards against a repeated
        // onViewCreated; the matching unregister is in onDestroyView.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        ImManager imManager = ImManager.getInstance();
        // Counts cached by ImManager for this account; null means none yet, and a later
        // NoticeCntResponse event fills the badges.
        NoticeCntResponse.NoticeCnt[] cnts = imManager.getNoticeCnts(AppPrefs.getJacketId());
        if(cnts != null){
            showNoticeCounts(cnts);
        }
    }

    /**
     * Sorts the counts into four badges by notice type and shows each badge only when its count is
     * above zero. Example: type 6 with 3, type 2 with 1 and type 7 with 4 give follow 3 and other
     * 5, while like and reply are hidden.
     */
    public final void showNoticeCounts(NoticeCntResponse.NoticeCnt[] cnts) {
        int followCount = 0;
        int likeCount = 0;
        int replyCount = 0;
        int otherCount = 0;

        // Types 6, 1 and 5 take the count of the last matching entry, while types 2, 3, 4 and 7
        // are summed into one badge; other types are skipped.
        for(NoticeCntResponse.NoticeCnt cnt : cnts) {
            if(cnt.getNoticeType() == 6) {
                followCount = cnt.getNoticeCnt();
            } else if (cnt.getNoticeType() == 1) {
                likeCount = cnt.getNoticeCnt();
            } else if (cnt.getNoticeType() == 5) {
                replyCount = cnt.getNoticeCnt();
            } else if (cnt.getNoticeType() == 2
                    || cnt.getNoticeType() == 3
                    || cnt.getNoticeType() == 4
                    || cnt.getNoticeType() == 7) {
                otherCount += cnt.getNoticeCnt();
            }
        }

        // A count of zero or less hides the badge instead of showing the number.
        if(followCount > 0) {
            followCountView.setText(String.valueOf(followCount));
            followCountView.setVisibility(View.VISIBLE);
        } else {
            followCountView.setVisibility(View.GONE);
        }

        if(likeCount > 0) {
            likeCountView.setText(String.valueOf(likeCount));
            likeCountView.setVisibility(View.VISIBLE);
        } else {
            likeCountView.setVisibility(View.GONE);
        }

        if(replyCount > 0) {
            replyCountView.setText(String.valueOf(replyCount));
            replyCountView.setVisibility(View.VISIBLE);
        } else {
            replyCountView.setVisibility(View.GONE);
        }

        if(otherCount > 0) {
            otherCountView.setText(String.valueOf(otherCount));
            otherCountView.setVisibility(View.VISIBLE);
        } else {
            otherCountView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = false)
    public void handleEvent(SessionKey event) {
        // Reloads from the local store only when the event's sessionId equals the current jacket
        // id.
        if (event.sessionId == AppPrefs.getJacketId()) {
            presenter.loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = false)
    public void handleEvent(NoticeCntResponse event) {
        // Events for another account are ignored; the counts are read back from ImManager's cache
        // rather than taken from the event.
        if(event.getJacketId() == AppPrefs.getJacketId()) {
            ImManager imManager = ImManager.getInstance();
            NoticeCntResponse.NoticeCnt[] cnts = imManager.getNoticeCnts(AppPrefs.getJacketId());
            if(cnts != null){
                showNoticeCounts(cnts);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from onViewCreated, so events stop reaching a fragment whose
        // views are gone.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void showEmpty() {
        hideProgressBar();
        hideNetErrorView();
        // The empty view becomes the adapter's footer row, and the list is redrawn.
        View footer = createEmptyView();
        adapter.footerChild = footer;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showData(List<SessionData> data) {
        // Items are replaced in place on the shared list before the adapter is told to redraw.
        items.clear();
        items.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(Throwable e) {
        hideProgressBar();
        hideEmptyView();
        // When rows are already on screen, the error is not shown and the list is kept as it is.
        if (!presenter.hasData()) { // 假如没有数据, 才显示出错页面
            ErrorView footer = createNetErrorView();
            // 120 is given in dip units, and the result is used as top padding to push the error
            // view down inside the list.
            int top = (int)(Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 120));
            footer.setPadding(0, top, 0, 0);
            footer.show();

            adapter.footerChild = footer;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideEmptyView() {
        super.hideEmptyView();
        // Clearing the footer removes whichever empty or error row the adapter was showing.
        adapter.footerChild = null;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideNetErrorView() {
        super.hideNetErrorView();
        adapter.footerChild = null;
        adapter.notifyDataSetChanged();
    }

    // 根据session对象来找到在列表中的位置
    public static int findPosition(MessageListFragment fragment, SessionData session) {
        // Only rows from the first to the last visible position are searched, so a session
        // scrolled off screen gives -1. The result is the layout position rather than the index
        // into items, since notifyItemRemoved needs the layout position.
        int firstPos = fragment.layoutManager.findFirstVisibleItemPosition();
        int lastPos = fragment.layoutManager.findLastVisibleItemPosition();

        for (int i = firstPos; i <= lastPos; ++i) {
            int dataPos = fragment.adapter.toDataPosition(i);
            // Positions that toDataPosition maps outside items are skipped.
            if (dataPos < 0 || dataPos >= fragment.items.size()) continue;

            SessionData item = fragment.items.get(dataPos);
            if (item.getId() == session.getId()) {
                return i;
            }
        }

        return -1;
    }

    // 触摸列表时, 需要把已经滑动弹出的列表收起来
    public static int closeOpenedItems(MessageListFragment fragment, View ignoreView) {
        // Closes the swipe layout of each visible session row except the touched one; rows with
        // other holder types are left alone.
        int firstPos = fragment.layoutManager.findFirstVisibleItemPosition();
        int lastPos = fragment.layoutManager.findLastVisibleItemPosition();

        for (int i = firstPos; i <= lastPos; ++i) {
            RecyclerView.ViewHolder vh = fragment.recyclerView.findViewHolderForLayoutPosition(i);
            View child = vh != null ? vh.itemView : null;
            // A visible position may have no bound holder, and such a position is skipped.
            if (child == null) continue;

            if (child != ignoreView) {
                if (vh instanceof SessionListAdapter.SessionViewHolder) {
                    SessionListAdapter.SessionViewHolder holder = (SessionListAdapter.SessionViewHolder) vh;
                    holder.swipeLayout.close(true);
                }
            }
        }
        return -1;
    }

    public static void removeSessionAt(final MessageListFragment fragment, final int position, final SessionData s) {
        // Static entry point used by DeleteClickListener; the work is done in deleteSession.
        fragment.deleteSession(position, s);
    }

    // 删除session
    public final void deleteSession(int position, SessionData s) {
        // Deletes on an io thread: first the session row, then, only if a row was deleted, every
        // message row with the same session id. The emitted boolean says whether the session row
        // was removed.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    //从数据库把数据删除
                    boolean result;

                    //删除会话
                    Session session = s.getSession();
                    SessionStore sessionStore = SessionStore.getInstance(getContext(), AppPrefs.getJacketId());
                    long sessionId = session.getSessionId();
                    // If openDb fails or a SQLiteException is thrown, the session counts as not
                    // deleted, so its messages and its list row are kept.
                    if (sessionStore.openDb()) {
                        try {
                            sessionStore.database = sessionStore.dbHelper.openReadableDatabase();
                            result = sessionStore.database.delete("session", "session_id = ?",
                                    new String[]{String.valueOf(sessionId)}) > 0;
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                    if (result) {
                        //删除该会话下面所有消息
                        long messageSessionId = session.getSessionId();
                        if (sessionStore.openDb()) {
                            try {
                                sessionStore.database = sessionStore.dbHelper.openReadableDatabase();
                                // The message delete's count is not checked, so a session with no
                                // messages still counts as deleted.
                                sessionStore.database.delete("message", "session_id = ?",
                                        new String[]{String.valueOf(messageSessionId)});
                            } catch (SQLiteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                })
                .doOnNext((Consumer<Boolean>) result -> {
                    // This runs on the io thread, before observeOn: for a session of type 0, a
                    // DeleteSession request for the peer is sent with no callback, so its answer
                    // is not awaited.
                    if (result) { // 发起删除会话请求
                        Session session = s.getSession();
                        if (session.getSessionType() == 0) {
                            DeleteSession req = new DeleteSession(AppPrefs.getJacketId(),
                                    session.getReceiveId(AppPrefs.getJacketId()), session.getSessionId());
                            ImManager im = ImManager.getInstance();
                            ImSession sender = (ImSession)im.sender;
                            sender.sendRequest(req, null);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) result -> {
                    // The fragment may have been detached while the database work ran, and in that
                    // case the UI is left untouched.
                    if (!isAdded()) return;
                    if (result) { // 删除后，回调过来, 要同时更新UI
                        items.remove(s);
                        // position is the layout position that findPosition found, so it matches
                        // the adapter's rows.
                        adapter.notifyItemRemoved(position);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each badge opens the notice screen with the same types that showNoticeCounts counts for
        // it, and records a click event.
        if(v.getId() == R.id.message_follow) {
            Intent intent = MoticeMessageActivity.createIntent(v.getContext(), new int[]{6});
            startActivity(intent);
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("follow_notice_btn", null)});
        } else if(v.getId() == R.id.message_like) {
            Intent intent = MoticeMessageActivity.createIntent(v.getContext(), new int[]{1});
            startActivity(intent);
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("like_notice_btn", null)});
        } else if(v.getId() == R.id.message_reply) {
            Intent intent = MoticeMessageActivity.createIntent(v.getContext(), new int[]{5});
            startActivity(intent);
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("reply_notice_btn", null)});
        } else if(v.getId() == R.id.message_other) {
            Intent intent = MoticeMessageActivity.createIntent(v.getContext(),
                    new int[]{2, 3, 4, 7});
            startActivity(intent);
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("other_notice_btn", null)});
        }
    }

}
