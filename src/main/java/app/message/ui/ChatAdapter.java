/*
 * Shows a chat conversation in a RecyclerView, choosing one of two row layouts by whether the
 * local user sent the message. Rows are bound from the messages list and from userMap, which
 * addUsers fills from a session's user list. One PostMediasLayout.ViewRecycler is created here and
 * handed to every holder, so media child views removed in onViewRecycled can be reused by other
 * rows. The long-click and click listeners must be assigned before the first holder is created,
 * because they are attached only in onCreateViewHolder. Each row stores its Message as the view
 * tag, which is how those listeners find the message they act on.
 */
package app.message.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bootstrap.AppUtils;
import app.feeds.ui.PostMediaView;
import app.prefs.AppPrefs;
import app.common.util.CommonUtils;
import app.shared.ui.image.util.UiUtils;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.im.bean.Message;
import com.community.app.im.bean.Session;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.User;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by position in every callback; the date logic treats position + 1 as the older
     * neighbour, so the list is ordered newest first.
     */
    public List<Message> messages;
    /**
     * Senders are looked up by jacket id. A message whose sender is missing here shows no avatar
     * or name.
     */
    public Map<Long, User> userMap = new HashMap<>();
    /**
     * Shared pool for media child views: every holder gets this same instance, and onViewRecycled
     * returns views to it.
     */
    public PostMediasLayout.ViewRecycler mediaViewRecycler;

    /**
     * Attached to each row's root view only when a holder is created, so changing it later does
     * not reach existing holders.
     */
    public View.OnLongClickListener longClickListener;
    /**
     * Attached only to the retry button of own-message rows, at creation time.
     */
    public View.OnClickListener clickListener;

    public ChatAdapter(List<Message> messages) {
        this.messages = messages;
        mediaViewRecycler = new PostMediasLayout.ViewRecycler();
        mediaViewRecycler.setMaxSize(5);
    }

    /**
     * Registers each of the session's users under their jacket id. A null list adds nothing, and a
     * repeated id keeps the later user. No rows are rebound here, so the caller has to notify the
     * adapter before newly known senders appear.
     */
    public void addUsers(Session session) {
        if (session.getJacketInfos() != null) {
            for (User user : session.getJacketInfos()) {
                userMap.put(user.getJacketId(), user);
            }
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        Message msg = messages.get(position);
        // Type 1 is for messages from anyone else, type 2 for messages whose sender equals the
        // stored local jacket id.
        if (msg.getSender() != AppPrefs.getJacketId()) {
            return 1;
        } else {
            return 2;
        }
    }

    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the incoming layout, and type 2 the outgoing one with progress, retry
        // and error views. getItemViewType yields only these two values, so the null branch is not
        // reached through this adapter.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_chat_message_other, parent, false);
            MessageViewHolder vh = new MessageViewHolder(itemView);
            // Holders do not create their own pool; bind passes this shared one to layoutMedias.
            vh.mediaViewRecycler = mediaViewRecycler;
            vh.itemView.setOnLongClickListener(longClickListener);
            return vh;
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_chat_message_me, parent, false);
            MyMessageViewHolder vh = new MyMessageViewHolder(itemView);
            vh.mediaViewRecycler = mediaViewRecycler;
            vh.itemView.setOnLongClickListener(longClickListener);
            // One listener serves every retry button; it tells messages apart by the tag that
            // MyMessageViewHolder.bind puts on the button.
            vh.retryButton.setOnClickListener(clickListener);
            return vh;
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        Message msg = messages.get(position);

        // bind holder
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder vh = (MessageViewHolder) holder;
            // The sender lookup may return null; bind then clears the avatar and nickname.
            vh.bind(msg, userMap.get(msg.getSender()));

            // bind date
            long timestamp = msg.getTimestamp() * 1000L;
            // compare date with previous date (which is in next position)
            boolean showDate;
            if (position < messages.size() - 1) {
                long prevTime = messages.get(position + 1).getTimestamp() * 1000L;
                // A date header appears when this message is more than three minutes (180000 ms)
                // newer than the next item. For example, 1000 s against 800 s gives 200000 ms, so
                // the date shows, while 1000 s against 900 s gives 100000 ms, so it stays hidden.
                showDate = timestamp - prevTime > 3 * 60 * 1000;
            } else {
                // The last position has no older neighbour, so its date shows for any timestamp
                // more than three minutes past the epoch.
                showDate = timestamp > 3 * 60 * 1000;
            }
            if (showDate) {
                String dateStr = formatTime(timestamp);
                MessageViewHolder.getDateView(vh).setText(dateStr);
                MessageViewHolder.getDateView(vh).setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so rows without a header take no space for it.
                MessageViewHolder.getDateView(vh).setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Covers both holder types, since only MessageViewHolder rows own a media layout.
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder vh = (MessageViewHolder) holder;
            FrameLayout mediasLayout = MessageViewHolder.getMediasLayout(vh);
            if (mediasLayout != null) {
                // Walks the children from the last index down, so removing one does not shift the
                // indices still to be visited.
                for (int i = mediasLayout.getChildCount() - 1; i >= 0; i--) {
                    View child = mediasLayout.getChildAt(i);
                    mediasLayout.removeViewAt(i);
                    // The click listener is cleared before pooling, so a reused view does not
                    // report clicks to the row it came from.
                    child.setOnClickListener(null);
                    mediaViewRecycler.putRecycledView(child);
                }
            }
        }
    }

    /**
     * Formats a millisecond timestamp in the default time zone: time only when it falls on today's
     * calendar day, otherwise time followed by day and month. For example, a message from today at
     * 14:05 gives "14:05", and one from the third of November gives "14:05 03-11".
     */
    public static String formatTime(long timestamp) {
        Calendar cal = Calendar.getInstance();
        Calendar msgCal = Calendar.getInstance();
        msgCal.setTimeInMillis(timestamp);
        CharSequence format;
        // Both year and day of year must match; day of year alone would treat the same date in
        // another year as today.
        if (cal.get(Calendar.YEAR) == msgCal.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == msgCal.get(Calendar.DAY_OF_YEAR)) {
            format = DateFormat.format("kk:mm", msgCal);
        } else {
            format = DateFormat.format("kk:mm dd-MM", msgCal);
        }
        return format.toString();
    }

    /**
     * Holds the views of one chat row and the message and sender last bound to it. The listeners
     * created here read those fields at click time, so they act on the current binding rather than
     * the one at creation.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public SimpleDraweeView avatarView;
        public TextView nicknameView;
        public TextView contentView;
        public PostMediasLayout mediasLayout;
        public PostMediasLayout.ViewRecycler mediaViewRecycler;

        /**
         * Created once per holder with a reference back to it, then reattached to the media layout
         * on every bind.
         */
        public PostMediasLayout.OnImageClickListener imageClickListener = new PostMediaClickListener(this);
        public Message message;
        public User sender;

        public MessageViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date);
            avatarView = itemView.findViewById(R.id.sdv_avatar);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            contentView = itemView.findViewById(R.id.tv_content);
            mediasLayout = itemView.findViewById(R.id.medias_layout);

            final Resources resources = itemView.getResources();
            final DisplayMetrics metrics = resources.getDisplayMetrics();
            // The media area width is 135/375 of the screen width in pixels, using integer
            // division: a 1080 px wide screen gives 1080 * 135 / 375 = 388 px.
            mediasLayout.setShowWidth(metrics.widthPixels * 135 / 375);

            // Reads the sender field when tapped, not when created, so it opens the profile of
            // whoever was bound last; with no known sender the tap does nothing.
            View.OnClickListener userClickListener = v -> {
                if (sender == null) {
                    return;
                }

                AppUtils.openPersonalInfo(v.getContext(), sender.getJacketId());
            };
            avatarView.setOnClickListener(userClickListener);
        }

        public static PostMediasLayout getMediasLayout(MessageViewHolder vh) {
            return vh.mediasLayout;
        }

        public static TextView getDateView(MessageViewHolder holder) {
            return holder.dateView;
        }

        public void bind(Message msg, User sender) {
            this.message = msg;
            this.sender = sender;
            mediasLayout.setOnImageClickListener(imageClickListener);
            // The tag is what ChatLongClickListener reads to find the message for the options
            // menu.
            itemView.setTag(msg);

            // Without a known sender, the avatar and name are cleared for this row.
            if (sender != null) {
                UiUtils.loadImage(avatarView, sender.getAvatar(), true, true, 0, 0);
                nicknameView.setText(sender.getName());
            } else {
                // Clearing instead of skipping stops a reused row from keeping the previous
                // sender's avatar and name.
                avatarView.setImageURI((String) null);
                nicknameView.setText(null);
            }

            // The content array can hold both media and text parts. Media and text are each
            // extracted and shown only when present, and a null array hides both areas.
            RichContent[] richContents = msg.getContent();
            if (richContents != null) {
                PostMedia[] medias = CommonUtils.toPostMediaArray(richContents);
                if (medias.length > 0) {
                    // The shared recycler is passed so the layout can take child views from the
                    // pool that onViewRecycled fills.
                    mediasLayout.layoutMedias(medias, mediaViewRecycler, true, false, 9);
                    mediasLayout.setVisibility(View.VISIBLE);
                } else {
                    mediasLayout.setVisibility(View.GONE);
                }

                String textContent = CommonUtils.joinTextContents(richContents);
                if (!TextUtils.isEmpty(textContent)) {
                    contentView.setText(textContent);
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    contentView.setVisibility(View.GONE);
                }
            } else {
                mediasLayout.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
            }
        }

        /**
         * Static pass-through to openMediaViewer on the given holder.
         */
        public static void openMediaViewerFor(MessageViewHolder holder, Activity activity, PostMediaView clickedView, int index) {
            holder.openMediaViewer(activity, clickedView, index);
        }

        /**
         * Opens the full-screen media viewer at index over all media of the bound message. When a
         * clicked view is given, its screen x and y plus its width and height fill the four-slot
         * location array, and its cover URL becomes the transition image; the two extras are added
         * only when both exist. An index at or past the media count returns without starting
         * anything.
         */
        public final void openMediaViewer(Activity activity, PostMediaView clickedView, int index) {
            String transitImage = null;
            int[] location = null;
            if (clickedView != null) {
                location = new int[4];
                clickedView.getLocationOnScreen(location);
                location[2] = clickedView.getWidth();
                location[3] = clickedView.getHeight();

                transitImage = clickedView.getCoverUrl();
            }
            PostMedia[] postMedias = CommonUtils.toPostMediaArray(message.getContent());
            if (index >= postMedias.length) {
                return;
            }
            Intent intent = MediasViewerActivity.createIntent(activity, 0, 0, postMedias, index);
            if (location != null && transitImage != null) {
                intent.putExtra("location", location);
                intent.putExtra("transition_image", transitImage);
            }
            activity.startActivity(intent);
            // Passing 0 for both animations turns off the default activity transition.
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Row for messages sent by the local user, adding send status and error display on top of the
     * shared binding.
     */
    private static class MyMessageViewHolder extends MessageViewHolder {
        public ProgressBar progressBar;
        public ImageView retryButton;
        public TextView errorView;

        public MyMessageViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress);
            retryButton = itemView.findViewById(R.id.retry);
            errorView = itemView.findViewById(R.id.tv_error_msg);
        }

        @Override
        public void bind(Message msg, User sender) {
            // The parent binding runs first, so content, sender and row tag are set before the
            // status views change.
            super.bind(msg, sender);
            // Status views are updated only when both are found in the inflated layout.
            if (progressBar != null && retryButton != null) {
                // 1: sending, 2: failed
                if (msg.getStatus() == 1) {
                    progressBar.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.GONE);
                } else if (msg.getStatus() == 2) {
                    progressBar.setVisibility(View.GONE);
                    retryButton.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    retryButton.setVisibility(View.GONE);
                }
                // Tagging the retry button lets ChatRetryClickListener know which message to
                // resend.
                retryButton.setTag(msg);
            }
            // The error text is handled independently of status and is shown whenever the message
            // carries a non-empty error.
            if (!TextUtils.isEmpty(msg.getErrorMsg())) {
                errorView.setText(msg.getErrorMsg());
                errorView.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.GONE);
            }
        }
    }
}
