/*
 * Shows a follow button or a following icon for one User, and sends a follow or unfollow request
 * when either is clicked. bindUser picks the visible state. It hides both controls for a null user
 * or for the id stored in AppPrefs. follow and unfollow swap in a progress bar and post a request
 * whose callback classes are handed this button. While attached, the view is registered on the
 * default EventBus and rebinds when an IdFlagEvent for its user's id arrives. On detach it
 * unregisters and cancels the last request. The static accessors expose attached state, user and
 * listener to those callbacks.
 */
package com.community.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.community.app.net.bean.User;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.post.ui.FollowCallback;
import app.post.ui.UnfollowCallback;
import app.net.http.CommonParams;
import app.prefs.AppPrefs;
import app.event.IdFlagEvent;
import com.zhy.http.okhttp.request.RequestCall;
import app.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowButton extends FrameLayout implements View.OnClickListener {

    public Button followButton;
    public ImageView iconView;
    public ProgressBar progressBar;

    /**
     * Only the most recent request is kept, so an earlier one still running is not cancelled on
     * detach.
     */
    public RequestCall request;

    /**
     * True between attach and detach; the callbacks read it through isAttached.
     */
    public boolean attached;

    public User user;

    public OnFollowChangedListener listener;
    /**
     * Chooses the outlined or filled look of the follow button. It is read only when bindUser
     * shows that button, so set it before binding.
     */
    public boolean stroke = false;

    public void setOnFollowChangedListener(OnFollowChangedListener listener) {
        this.listener = listener;
    }

    public void setStroke(boolean stroke) {
        this.stroke = stroke;
    }

    /**
     * Needs initViews to have run, which every constructor does.
     */
    public void setTextSize(float size) {
        followButton.setTextSize(size);
    }

    public FollowButton(@NonNull Context context) {
        super(context);
        initViews();
    }

    public FollowButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FollowButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Inflates into this FrameLayout; the three views looked up below must exist in that
        // layout.
        inflate(getContext(), R.layout.widget_follow_button, this);
        followButton = findViewById(R.id.btn_author_follow);
        iconView = findViewById(R.id.iv_follwing);
        progressBar = findViewById(R.id.progressBar);

        iconView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        followButton.setFocusable(false);

        // Both children route to onClick, which chooses follow or unfollow from the user's current
        // flag.
        followButton.setOnClickListener(this);
        iconView.setOnClickListener(this);
    }

    public void bindUser(User user) {
        this.user = user;
        // The spinner is hidden on every bind, which ends the loading state once a new follow flag
        // is applied.
        progressBar.setVisibility(View.GONE);
        if (user == null) {
            followButton.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        } else {
            // The id stored in AppPrefs gets no button or icon at all.
            if (user.getJacketId() == AppPrefs.getJacketId()) {
                followButton.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
            } else {
                // Followed users show only the icon, and clicking it unfollows.
                if (user.isFollow()) {
                    followButton.setVisibility(View.GONE);
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    followButton.setVisibility(View.VISIBLE);
                    followButton.setText(R.string.follow);
                    if (stroke) {
                        followButton.setBackgroundResource(R.drawable.btn_stroke_primary);
                        followButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        followButton.setBackgroundResource(R.drawable.btn_follow_button);
                        followButton.setTextColor(Color.WHITE);
                    }
                }
            }
        }
    }


    /**
     * Hides both controls and shows the spinner; they return only when bindUser runs again, for
     * example from an IdFlagEvent. follow_state 0 marks an unfollow on the same endpoint that
     * follow uses.
     */
    public void unfollow() {
        if (user == null) {
            return;
        }
        followButton.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        long otherId = user.getJacketId();
        UnfollowCallback callback = new UnfollowCallback(this, otherId);
        CommonParams requestParams = new CommonParams("https://app.example/api/follow/do_follow");
        requestParams.params.put("owner_id", otherId);
        requestParams.params.put("follower_id", AppPrefs.getJacketId());
        requestParams.params.put("follow_state", 0);
        request = Logger.post(EmptyResult.class, requestParams.url, requestParams.toJson().toString(),
                callback);
    }

    /**
     * Sends the same request as unfollow but with follow_state 1; owner_id is the shown user's id
     * and follower_id is the id from AppPrefs.
     */
    public void follow() {
        if (user == null) {
            return;
        }
        followButton.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        long otherId = user.getJacketId();
        long ownerId = user.getJacketId();
        FollowCallback callback = new FollowCallback(this, otherId);
        CommonParams requestParams = new CommonParams("https://app.example/api/follow/do_follow");
        requestParams.params.put("owner_id", ownerId);
        requestParams.params.put("follower_id", AppPrefs.getJacketId());
        requestParams.params.put("follow_state", 1);
        request = Logger.post(EmptyResult.class, requestParams.url, requestParams.toJson().toString(),
                callback);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // The isRegistered check prevents a second register, which EventBus rejects, if attach
        // happens twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // request is never cleared here, so the one cancelled may already have finished.
        if (request != null) {
            request.cancel();
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        if (view == followButton || view == iconView) {
            if (user != null) {
                if (user.isFollow()) {
                    unfollow();
                } else {
                    follow();
                }
            }
        }
    }

    /**
     * Runs on the main thread because it changes views; priority 100 delivers it ahead of
     * lower-priority subscribers to the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,
            sticky = false,
            priority = 100
    )
    public void handleEvent(IdFlagEvent event) {
        // Only events for the bound user's id apply; the flag is written into the bound User in
        // place before the rebind.
        if (user != null && user.getJacketId() == event.id) {
            user.setFollow(event.flag);
            bindUser(user);
        }
    }

    /**
     * The callbacks report through onFollowStateChanged, which forwards to onFollowChanged, so
     * implementers need to write only onFollowChanged.
     */
    public interface OnFollowChangedListener {
        void onFollowChanged(long jacketId, boolean follow);

        /** The name the follow request callbacks use. */
        default void onFollowStateChanged(long jacketId, boolean follow) {
            onFollowChanged(jacketId, follow);
        }
    }

    /** = bindUser (the notice list binds its JacketInfo users under this name). */
    public void bind(User user) {
        bindUser(user);
    }

    // ---- accessors for the follow request callbacks ----

    public static boolean isAttached(FollowButton button) {
        // Returns the flag set by the attach and detach overrides.
        return button.attached;
    }

    public static User getUser(FollowButton button) {
        return button.user;
    }

    public static OnFollowChangedListener getFollowStateChangeListener(FollowButton button) {
        return button.listener;
    }

}
