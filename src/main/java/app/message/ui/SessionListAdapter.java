/*
 * Adapts a list of chat sessions to a RecyclerView, with an optional header slot before the data
 * and an optional footer slot after it. Header and footer holders get an empty FrameLayout when
 * created. Binding empties that container, detaches headerChild or footerChild from any old parent
 * and passes both to Logger.addView at full width and wrapped height, so one child view moves to
 * whichever container was bound last. Session rows show the other participant's avatar, the title,
 * summary, relative time and unread badge. Tapping a row opens a chat, or for type-2 sessions
 * opens MoticeMessageActivity and clears that session's unread count on a background thread.
 */
package app.message.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.community.app.im.bean.Session;
import com.community.app.im.db.SessionData;
import com.community.app.net.bean.User;
import com.community.app.views.message.ChatActivity;
import com.community.app.views.message.MoticeMessageActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.util.Logger;
import app.common.util.CommonUtils;
import app.im.socket.ImManager;
import app.im.session.SessionKey;
import app.im.store.SessionStore;
import app.prefs.AppPrefs;
import app.util2.AppUtils;

import com.chauthai.swipereveallayout.ViewBinderHelper;

import io.reactivex.SingleOnSubscribe;

import java.util.List;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class SessionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes: the two negative ones mark the header and footer slots, and the positive
     * one marks a session row.
     */
    private static final int TYPE_PLACEHOLDER = -3;
    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_SESSION = 1;
    public FrameLayout headerView;
    public FrameLayout footerView;
    /**
     * Setting headerChild or footerChild turns on the matching slot, because getItemCount counts
     * each one that is set. headerChild also shifts every data position by one.
     */
    public View headerChild;
    public View footerChild;
    public final List<SessionData> sessions;
    /**
     * Keeps the open or closed swipe state of each row, keyed by session id, so the state survives
     * recycling.
     */
    public final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * Becomes the delete view's listener only in onCreateViewHolder, so it must be set before
     * holders are created; holders that already exist keep the old listener.
     */
    public View.OnClickListener itemClickListener;

    public SessionListAdapter(List<SessionData> sessions) {
        this.sessions = sessions;
    }

    /**
     * Takes an adapter position and returns an index into sessions. (headerChild != null ? 0 : -1)
     * + 1 is 1 with a header and 0 without, so adapter position 3 maps to session 2 with a header
     * and to session 3 without.
     */
    public int toDataPosition(int dataPosition) {
        int headViewCount = (headerChild != null ? 0 : -1) + 1;
        return dataPosition - headViewCount;
    }

    @Override
    public int getItemCount() {
        // The header and footer each add one row while their child is set. For example, 5 sessions
        // plus both slots give 7.
        int footCount = 0;
        if (footerChild != null) {
            footCount++;
        }
        if (headerChild != null) {
            footCount++;
        }
        return footCount + sessions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only while headerChild is set; otherwise the comparison is
        // against -1, which no position equals.
        if (position == (headerChild != null ? 0 : -1)) {
            return TYPE_PLACEHOLDER;
        }
        // The footer follows the last session: with a header and 5 sessions it is at position 6.
        // getItemCount includes that position only while footerChild is set.
        if (position == sessions.size() + (headerChild != null ? 1 : 0)) {
            return TYPE_FOOTER;
        }
        return TYPE_SESSION;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_PLACEHOLDER) {
            // The bound holder's container replaces the field and is emptied. headerChild is then
            // detached from its current parent, because Android refuses to add a view that still
            // has a parent to another ViewGroup.
            headerView = (FrameLayout) holder.itemView;
            headerView.removeAllViews();
            ViewParent parent = headerChild.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(headerChild);
            }
            Logger.addView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, headerView, headerChild);

        } else if (holder.getItemViewType() == TYPE_FOOTER) {
            // Same steps as the header: the container is taken, emptied, and footerChild is
            // detached from its old parent before it is added.
            footerView = (FrameLayout) holder.itemView;
            footerView.removeAllViews();
            ViewParent parent = footerChild.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(footerChild);
            }
            Logger.addView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, footerView, footerChild);
        } else {
            int dataPos = toDataPosition(position);
            // An index outside sessions leaves the holder as it was instead of throwing.
            if (dataPos < 0 || dataPos >= sessions.size()) {
                return;
            }
            SessionData sessionData = sessions.get(dataPos);

            if (holder instanceof SessionViewHolder) {
                SessionViewHolder viewHolder = (SessionViewHolder) holder;
                viewHolder.sessionData = sessionData;

                Session session = sessionData.getSession();
                // Load the avatar of the other participant
                String sessionImage = null;
                // The avatar is that of the first participant whose jacket id differs from the
                // current user's. When there is no such participant, or no participant array, null
                // goes to loadImage.
                User[] jacketInfos = session.getJacketInfos();
                if (jacketInfos != null) {
                    for (User u : jacketInfos) {
                        if (u.getJacketId() != AppPrefs.getJacketId()) {
                            sessionImage = u.getAvatar();
                            break;
                        }
                    }
                }
                AppUtils.loadImage(viewHolder.avatarView, sessionImage, true, true, 0, 0);

                viewHolder.titleView.setText(session.getTitle());
                viewHolder.summaryView.setText(sessionData.getSummary());
                // The stored time is divided by 1000 before formatting; for example, 5,000 becomes
                // 5.
                viewHolder.timeView.setText(CommonUtils.formatRelativeTime(viewHolder.itemView.getContext(), sessionData.getLastModifed() / 1000L));
                // The delete button carries its row's SessionData as its tag, so the one shared
                // itemClickListener can tell which session was tapped.
                viewHolder.deleteView.setTag(sessionData);

                // unread count
                if(sessionData.getUnread() > 0) {
                    viewHolder.unreadView.setText(String.valueOf(sessionData.getUnread()));
                    viewHolder.unreadView.setVisibility(View.VISIBLE);
                }
                else {
                    // INVISIBLE rather than GONE keeps the badge's space in the row when there is
                    // nothing unread.
                    viewHolder.unreadView.setVisibility(View.INVISIBLE);
                }

                final SessionData data = sessionData;
                // Binding under the session id lets the helper give a reused holder the swipe
                // state of its new session instead of the state of the old one.
                viewBinderHelper.bind(viewHolder.swipeLayout, String.valueOf(data.getId()));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The placeholder type is only returned while headerChild is set. Each new holder gets a
        // fresh container, and onBindViewHolder fills the container of the holder being bound.
        if (viewType == TYPE_PLACEHOLDER) {
            if (headerChild != null) {
                headerView = new FrameLayout(parent.getContext());
                headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new PlaceholderViewHolder(this, headerView);
        } else if (viewType == TYPE_FOOTER) {
            // The field is replaced by each new footer container; onBindViewHolder fills the
            // bound holder's container.
            footerView = new FrameLayout(parent.getContext());
            footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SessionFooterViewHolder(this, footerView);
        } else {

            View itemView = Logger.inflate(parent, R.layout.listitem_im_session, parent, false);
            SessionViewHolder vh = new SessionViewHolder(itemView);
            // The listener is attached once per holder at creation; binding only changes the tag
            // it reads.
            vh.deleteView.setOnClickListener(itemClickListener);
            return vh;
        }
    }

    /**
     * The row's root view must be a SwipeRevealLayout, because the constructor casts it.
     * sessionData is replaced on each bind and is read when the row is clicked.
     */
    public static class SessionViewHolder extends RecyclerView.ViewHolder {
        public SwipeRevealLayout swipeLayout;
        public SimpleDraweeView avatarView;
        public TextView titleView;
        public TextView summaryView;
        public TextView timeView;
        public TextView deleteView;
        public TextView unreadView;
        public SessionData sessionData;

        public SessionViewHolder(@NonNull View itemView) {
            super(itemView);
            swipeLayout = (SwipeRevealLayout) itemView;
            avatarView = itemView.findViewById(R.id.sdv_logo);
            titleView = itemView.findViewById(R.id.tv_title);
            summaryView = itemView.findViewById(R.id.tv_summary);
            timeView = itemView.findViewById(R.id.tv_time);
            deleteView = itemView.findViewById(R.id.tv_delete);
            unreadView = itemView.findViewById(R.id.tv_unread);

            // sessionData is read at click time, so the click always acts on the session last
            // bound into this holder; before the first bind a click does nothing.
            itemView.findViewById(R.id.content).setOnClickListener(v -> {
                if (sessionData == null) {
                    return;
                }
                Session session = sessionData.getSession();

                // Type 0 opens the chat for this session id, and type 2 opens
                // MoticeMessageActivity and then clears the unread count; any other type does
                // nothing.
                if (session.getSessionType() == 0) {
                    v.getContext().startActivity(ChatActivity.createSessionIntent(
                            v.getContext(), session.getSessionId()));
                } else if (session.getSessionType() == 2) {
                    v.getContext().startActivity(MoticeMessageActivity.createIntent(
                            v.getContext(), new int[]{0}));

                    // clear unread
                    final Context context = v.getContext();
                    // The context and the jacket id are captured at click time, so the background
                    // work uses the user who was current when the row was tapped.
                    final long jacketId = AppPrefs.getJacketId();
                    // The store lookup and the update run on an IO thread, and the result is
                    // delivered on the main thread. The Single emits false when no type-2 session
                    // is stored, and then nothing is posted.
                    Single.create((SingleOnSubscribe<Boolean>) emitter -> {
                        SessionStore store = SessionStore.getInstance(context, jacketId);
                        SessionData sessionData
                                = store.getSessionByType(2);
                        if (sessionData != null) {
                            store.updateUnread(sessionData.getSessionId(), 0, -1L);
                            emitter.onSuccess(true);
                        } else {
                            emitter.onSuccess(false);
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(status -> {
                                // The EventBus post carries the row's session, not the one read
                                // from the store; the global notice counts are then refreshed for
                                // the same jacket id.
                                if (status) {
                                    // notify the session change
                                    EventBus.getDefault().post(new SessionKey(jacketId, session));

                                    // refresh global unread messages count
                                    ImManager.getInstance().refreshNoticeCnts(jacketId);
                                }
                            });
                }
            });
        }
    }
}
