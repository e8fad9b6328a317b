/*
 * Shows a live-video post with the player on top, a scrolling list of replies below it and a reply
 * bar at the bottom. onCreate reads the intent extras, wires the views, adds a LiveVideoFragment
 * to the video container once, and then starts three independent requests: the post detail, the
 * live ads and the first page of replies. The callback and listener objects are handed this
 * activity and reach its state through the static accessors at the end of the class. Publishing a
 * reply runs through an RxJava chain kept in disposables. A login prompt triggered on the way
 * comes back through onActivityResult, which retries the publish. finish either detaches or stops
 * the player and then returns the post id to the caller.
 */
package com.community.app.views.postdetail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.LiveAdInfo;
import com.community.app.net.bean.PostDetail;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostReplySummary;
import com.community.app.net.bean.ReplyPost;
import com.community.app.net.bean.User;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.net.bean.rich.RichTextContent;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.VideoEvent;
import com.community.app.ui.MemberAvatarView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.xb.community.R;
import com.xb.topnews.net.core.ObservableAdapter;
import com.xb.topnews.widget.KeyboardFrameLayout;

import app.AppHelper;
import app.common.util.CommonUtils;
import app.community.util.CommunityApi;
import com.zhy.http.okhttp.request.RequestCall;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.postdetail.listener.BackPressListener;
import app.postdetail.listener.DialogAnimatorListener;
import app.postdetail.listener.DismissClickListener;
import app.postdetail.listener.LiveAdCallback;
import app.postdetail.listener.LiveAdClickListener;
import app.postdetail.listener.LiveAdView;
import app.postdetail.listener.LiveVideoFragment;
import app.postdetail.listener.PostLiveDetailCallback;
import app.postdetail.listener.PostLiveHandler;
import app.postdetail.listener.PostLiveRefreshListener;
import app.postdetail.listener.PostLivePlayerListener;
import app.postdetail.listener.ReplyLoadCallback;
import app.postdetail.listener.ReplyPollCallback;
import app.postdetail.listener.ShowFocusListener;
import app.post.ui.PublishAgreementDialog;
import app.post.ui.PullRefreshHeader;
import app.prefs.AppPrefs;
import app.remote.reply.ReplyApi;
import app.share.LinkShareProvider;
import app.share.ShareHandler;
import app.share.ShareSession;
import app.stats.Stats;
import app.ui.BaseActivity;
import app.ui.LoginFacebookLauncher;
import app.ui.common.ToastHelper;
import app.util2.AppUtils;
import app.video.player.VideoPlayer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PostLiveActivity extends BaseActivity {

    /**
     * Request code for the login screen. It is used both when no auth token exists and when the
     * server rejects a reply, so a successful login always leads back into publishReply.
     */
    private static final int REQUEST_LOGIN = 100;

    /**
     * onDestroy removes messages 1 and 2 from this handler, so queued work cannot reach the
     * destroyed screen.
     */
    public Handler handler = new PostLiveHandler(this);

    public PtrFrameLayout pullRefreshLayout;

    /* 帖子 */
    public PostMedia media;
    public long postId;
    public long baId;

    public int readSrc;
    public PostDetail postDetail;
    public LiveAdInfo liveAdInfo;

    /* view */
    public MemberAvatarView avatarView;
    public TextView posterNameView;
    public TextView posterSignView;
    public ListView listView;
    public TextView contentView;
    public Button submitButton;

    public CoordinatorLayout coordinatorLayout;
    public View videoContainer;
    public LiveAdView liveAdView;

    public List<ReplyPost> replies;
    public ReplyAdapter replyAdapter;
    /**
     * Count of reply pages loaded so far. loadReplies asks for page + 1, so the first request is
     * for page 1. nextPageIndex is the only shown code that advances it.
     */
    public int page = 0;

    /**
     * Non-null while a paged reply request is in flight, and loadReplies refuses to start another
     * until then. Only setLoadSubscription or a direct write clears it, so the next page can load
     * only after one of those.
     */
    public RequestCall loadSubscription;

    /**
     * Created lazily on the first share. onActivityResult and onDestroy cast it to ShareSession,
     * so whatever is stored here must implement that type.
     */
    public ShareHandler resultHandler;

    /**
     * Holds the reply-publish subscriptions. Clearing it in onDestroy stops results from reaching
     * onReplyPublished or onReplyError after teardown.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These keys must match those written by createIntent. Missing ids default to 0 and a
        // missing read source defaults to 0.
        baId = getIntent().getLongExtra("extra.ba_id", 0);
        postId = getIntent().getLongExtra("extra.post_id", 0);
        media = getIntent().getParcelableExtra("extra.media");
        readSrc = getIntent().getIntExtra("extra.read_src", 0);

        setContentView(R.layout.activity_post_live);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.textcolor_normal));

        coordinatorLayout = findViewById(R.id.coordinator_layout);
        avatarView = findViewById(R.id.avatar_view);
        posterNameView = findViewById(R.id.tv_poster_name);
        posterSignView = findViewById(R.id.tv_poster_sign);
        videoContainer = findViewById(R.id.video_container);
        // Keeps the video area at a 720:480 ratio of the screen width. For example, a 1080 px wide
        // screen gives a height of 1080 * 480 / 720 = 720 px.
        int width = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        params.height = (int) (width * 480.0f / 720.0f);
        params.topMargin = 0;

        listView = findViewById(R.id.listView);
        contentView = findViewById(R.id.tv_content);
        submitButton = findViewById(R.id.btn_submit);
        pullRefreshLayout = findViewById(R.id.ptr_framelayout);
        // With setPullToRefresh(false) a refresh fires on release rather than while pulling. The
        // header stays visible during the refresh and closes over 200 ms, and horizontal drags are
        // ignored.
        pullRefreshLayout.setPtrHandler(new PostLivePlayerListener(this));
        pullRefreshLayout.setResistance(1.7f);
        pullRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        pullRefreshLayout.setDurationToClose(200);
        pullRefreshLayout.setDurationToCloseHeader(0);
        pullRefreshLayout.setPullToRefresh(false);
        pullRefreshLayout.setKeepHeaderWhenRefresh(true);
        pullRefreshLayout.disableWhenHorizontalMove(true);
        PullRefreshHeader pullRefreshHeader = new PullRefreshHeader(this);
        pullRefreshLayout.setHeaderView(pullRefreshHeader);
        pullRefreshLayout.addPtrUIHandler(pullRefreshHeader);

        // add the video fragment once
        FragmentManager mgr = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the existing fragment. Adding
        // one only when the container is empty avoids a second player.
        if (mgr.findFragmentById(R.id.video_container) == null) {
            // The player id defaults to 0 when the extra is absent. finish later treats a value
            // above 0 as the cue to detach the player rather than stop it.
            int playerHash = getIntent().getIntExtra("extra.videoplayer_id", 0);
            LiveVideoFragment videoFragment = new LiveVideoFragment();
            Bundle args = new Bundle();
            args.putParcelable("extra.media", media);
            args.putLong("extra.ba_id", baId);
            args.putLong("extra.post_id", postId);
            args.putInt("extra.read_src", readSrc);
            args.putBoolean("extra.fullscreen", true);
            videoFragment.setArguments(args);
            videoFragment.playerHash = playerHash;
            // pendingStart lets the fragment begin playback once it is ready. startPlayback is
            // called at once only if a prepared player is already attached.
            videoFragment.pendingStart = true;
            if (videoFragment.player != null && videoFragment.player.isPrepared()) {
                videoFragment.startPlayback();
            }
            if (liveAdInfo != null) {
                videoFragment.bindAds(liveAdInfo);
            }
            videoFragment.bindPostDetail(postDetail);
            mgr.beginTransaction().replace(R.id.video_container, videoFragment).commit();
        }

        // The adapter, and through updateReplies the video fragment, use this same list instance.
        // Changes must therefore be made to it in place and followed by notifyDataSetChanged.
        replies = new ArrayList<>();
        replyAdapter = new ReplyAdapter(replies);
        listView.setAdapter(replyAdapter);

        // The text view serves as a reply bar. When it still shows the hint, the editor opens
        // empty; otherwise the saved draft is passed in as the dialog's "content" argument.
        contentView.setOnClickListener(v -> {
            String hint = contentView.getText().toString();
            if (TextUtils.equals(hint, getResources().getString(R.string.post_live_reply_hint))) {
                hint = null;
            }
            ReplyDialog dialog = new ReplyDialog();
            Bundle bundle = new Bundle();
            bundle.putString("content", hint);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "reply_editor");
        });
        submitButton.setOnClickListener(v -> submitReply());

        // Does nothing until the post detail has loaded. Anonymous posts show a toast instead of
        // opening a profile, and the click event is recorded only when the post has ba info.
        findViewById(R.id.poster_info).setOnClickListener(v -> {
            if (postDetail == null) return;
            // A post with no meta counts as not anonymous.
            boolean isAnonymous = (postDetail.getPostMeta() == null) ? false : postDetail.getPostMeta().isAnonymous();
            if (isAnonymous) {
                ToastHelper.showToast(v.getContext(), R.string.error_click_anonymous_user, Toast.LENGTH_SHORT);
                return;
            }

            User posterInfo = postDetail.getPoster();
            if (posterInfo == null) return;

            AppHelper.openUserProfile(v.getContext(), posterInfo.getJacketId());
            Ba baInfo = postDetail.getBaInfo();
            if (baInfo != null) {
                Stats.saveEvents(new ClickEvent("user_detail", readSrc,
                        "ba_id", baInfo.getBaId(), "post_id", postDetail.getPostId()));
            }
        });

        listView.setOnItemClickListener(new LiveAdClickListener(this));

        // share
        findViewById(R.id.share).setOnClickListener(v -> {
            // The stats event needs ba info, but sharing itself only needs the post detail, so
            // these are two separate checks.
            if (postDetail != null && postDetail.getBaInfo() != null) {
                // stats
                Stats.saveEvents(new ClickEvent("share_btn", StatisticsAPI.ReadSource.POST_DETAIL,
                        "ba_id", postDetail.getBaInfo().getBaId(), "post_id", postDetail.getPostId()));
            }

            if (postDetail != null) {
                if (resultHandler == null) {
                    resultHandler = new LinkShareProvider();
                }
                AppUtils.sharePost(PostLiveActivity.this, resultHandler, postDetail, null);
            }
        });

        // fetch detail
        CommunityApi.getPostDetail(postId, new PostLiveDetailCallback(this));

        // fetch live ads
        long adPostId = postId;
        LiveAdCallback adCallback = new LiveAdCallback(this);
        // The ad request is a GET carrying only post_id, and its JSON body is parsed into
        // LiveAdInfo before it reaches adCallback.
        CommonParams adParams = new CommonParams("https://app.example/api/ba/ad/get_live_ads");
        adParams.params.put("post_id", Long.valueOf(adPostId));
        AppUtils.requestGet(adParams.url, adParams.toJson().toString(), new JsonResponseParser(LiveAdInfo.class), adCallback);
        loadReplies();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login retries the publish, whether the login was started for a missing
        // token or for server codes 1034/1401.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            publishReply();
        }
        // Every result is forwarded to the share session as well, since the share flow may have
        // started an activity of its own.
        if (resultHandler != null) {
            ((ShareSession) resultHandler).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
        if (resultHandler != null) {
            ((ShareSession) resultHandler).release();
            resultHandler = null;
        }
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    @Override
    public void finish() {
        // release the video player
        FragmentManager mgr = getSupportFragmentManager();
        // Player cleanup happens here, before super.finish, while the fragment and its player are
        // still attached.
        Fragment fragment = mgr.findFragmentById(R.id.video_container);
        if (fragment instanceof LiveVideoFragment) {
            LiveVideoFragment videoFragment = (LiveVideoFragment) fragment;
            // With a player id above 0, the player is paused and its play time and page time are
            // flushed to stats. It is then taken out of fullscreen, moved to the application
            // context, stripped of its controller and listeners, removed from the fragment's
            // container, and the fragment's reference is cleared. With an id of 0 the fragment
            // simply stops playback.
            if (videoFragment.playerHash > 0) {
                VideoPlayer player = videoFragment.player;
                if (player != null) {
                    player.pause();
                    if (videoFragment.lastTime > 0L) {
                        // Adds the time since the last start to the play total. For example, a
                        // lastTime 12 s ago adds 12000 ms. Resetting lastTime to 0 keeps the same
                        // span from being counted twice.
                        long playDuration = System.currentTimeMillis() - videoFragment.lastTime;
                        videoFragment.videoEvent.playTime += playDuration;
                        videoFragment.lastTime = 0L;
                        videoFragment.reportPlayTime(playDuration);
                    }
                    videoFragment.videoEvent.lastPosition = videoFragment.player.getCurrentPosition();
                    VideoEvent event = videoFragment.videoEvent;
                    if (event != null) {
                        // Page time is the time since the fragment's pageStartTime. saveEventsNow
                        // stores the event right away rather than later.
                        event.pageTime = System.currentTimeMillis() - videoFragment.pageStartTime;
                        Stats.saveEventsNow(videoFragment.videoEvent);
                    }
                    if (videoFragment.player.isFullScreen()) {
                        videoFragment.player.exitFullScreen();
                    }
                    videoFragment.player.setContext(videoFragment.getContext().getApplicationContext());
                    videoFragment.player.setController(null);
                    videoFragment.player.setOnCompletionListener(null);
                    videoFragment.player.setOnErrorListener(null);
                    videoFragment.player.setOnPreparedListener(null);
                    videoFragment.player.setOnInfoListener(null);
                    videoFragment.player.setVideoCallback(null);
                    videoFragment.player.removeListener(videoFragment.playerListener);
                    videoFragment.playerContainer.removeView(videoFragment.player);
                    videoFragment.player = null;
                }
            } else {
                videoFragment.stopPlayback();
            }
        }

        // result
        Intent resultIntent = new Intent();
        resultIntent.putExtra("extra.post_id", postId);
        setResult(RESULT_OK, resultIntent);

        super.finish();
    }

    /**
     * Writes the extras that onCreate reads. It sets no player id, so screens opened this way take
     * the stopPlayback path in finish.
     */
    public static Intent createIntent(Context context, long baId, long postId, PostMedia media, int readSrc) {
        Intent intent = CommonUtils.newIntent(context, PostLiveActivity.class, "extra.ba_id", baId);
        intent.putExtra("extra.post_id", postId);
        intent.putExtra("extra.media", media);
        intent.putExtra("extra.read_src", readSrc);
        return intent;
    }

    /**
     * Ignored once the activity is destroyed. For a RequestException, codes 1034 and 1401 open the
     * login screen and a retry follows via onActivityResult. Other codes show the server's
     * message, or a generic connection error when that message is empty. Any other throwable only
     * dismisses the loading indicator.
     */
    public final void onReplyError(Throwable throwable) {
        if (destroyed) {
            return;
        }
        dismissLoading();
        if (throwable instanceof ObservableAdapter.RequestException) {
            ObservableAdapter.RequestException requestException = (ObservableAdapter.RequestException) throwable;
            String message = requestException.getMessage();
            int code = requestException.code;
            if (code != 1034 && code != 1401) {
                if (!TextUtils.isEmpty(message)) {
                    ToastHelper.showToast(this, message, Toast.LENGTH_SHORT);
                } else {
                    ToastHelper.showToast(this, getResources().getString(R.string.str_connect_error_text), Toast.LENGTH_SHORT);
                }
            } else {
                // the server asks for a login before commenting
                String loginMessage = TextUtils.isEmpty(message) ? null : message;
                startActivityForResult(LoginFacebookLauncher.createIntent(getApplicationContext(), loginMessage,
                        LoginFacebookLauncher.EntrySource.COMMENT.paramValue), REQUEST_LOGIN);
            }
        }
    }

    /**
     * Requests the next page of replies unless one is already in flight. The callback is handed
     * this activity to apply the result.
     */
    public final void loadReplies() {
        if (loadSubscription != null) {
            return;
        }
        loadSubscription = CommunityApi.getReplies(postId, page + 1, new ReplyLoadCallback(this));
    }

    /**
     * Always fetches page 1 and touches neither page nor loadSubscription, so it can run alongside
     * the paged loading.
     */
    public static void pollNewReplies(PostLiveActivity activity) {
        CommunityApi.getReplies(activity.postId, 1, new ReplyPollCallback(activity));
    }

    /**
     * Opens the same editor as a tap on the reply bar, with the same hint-or-draft rule.
     */
    public void openReplyInput() {
        String hint = contentView.getText().toString();
        if (TextUtils.equals(hint, getResources().getString(R.string.post_live_reply_hint))) {
            hint = null;
        }
        ReplyDialog dialog = new ReplyDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", hint);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "reply_editor");
    }

    public void onReplySubmitted() {
        submitReply();
    }

    public void submitReply() {
        publishReply();
    }

    /**
     * Checks run in order: an auth token must exist, the publish agreement must already be
     * accepted, and the bar text must be non-blank and not the hint. For example, "   " trims to
     * empty and shows a toast. A rejection at any step returns before the loading indicator is
     * shown.
     */
    public final void publishReply() {
        if (TextUtils.isEmpty(AppPrefs.getAuthToken())) {
            startActivityForResult(LoginFacebookLauncher.createIntent(this, null,
                    LoginFacebookLauncher.EntrySource.PUBLISH.paramValue), REQUEST_LOGIN);
            return;
        }
        getApplicationContext();
        if (AppHelper.shouldShowPublishAgreement()) {
            PublishAgreementDialog agreementDialog = new PublishAgreementDialog(this);
            // The agreement dialog reports back through this listener, and this publish attempt
            // ends here.
            agreementDialog.listener = new PostLiveRefreshListener(this);
            agreementDialog.show();
            return;
        }
        String content = contentView.getText().toString();
        if (TextUtils.isEmpty(content.trim()) || TextUtils.equals(content, getString(R.string.post_live_reply_hint))) {
            CommonUtils.showToast(this, R.string.moments_publish_text_empty, this, 0);
            return;
        }
        // postId and the user id are copied into locals that the Rx lambdas capture.
        long replyPostId = postId;
        showLoading("", true);
        List<RichContent> contents = new ArrayList<>();
        long userId = AppPrefs.getUserId();
        // The text becomes the first rich-content item. Because subscribeOn is applied only to the
        // inner createReply observable, the map step runs on the calling thread while the request
        // runs on the io scheduler. Results and errors are delivered on the main thread.
        Disposable disposable = Observable.just(contents)
                .map(list -> {
                    // the typed text goes first
                    RichTextContent textContent = new RichTextContent();
                    textContent.setFormat(RichTextContent.RichTextFormat.P);
                    RichTextContent.RichText richText = new RichTextContent.RichText();
                    richText.setContent(content);
                    textContent.setData(new RichTextContent.RichText[]{richText});
                    list.add(0, textContent);
                    return list;
                })
                .flatMap(list -> Observable.wrap(ReplyApi.createReply(userId, false, replyPostId,
                        list.toArray(new RichContent[0]))).subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onReplyPublished, this::onReplyError);
        disposables.add(disposable);
    }

    /**
     * Skipped after destroy. Otherwise it resets the bar to the hint, appends the new reply,
     * scrolls to it, and pushes the updated list to the video fragment.
     */
    public final void onReplyPublished(ReplyPost post) {
        if (destroyed) {
            return;
        }
        dismissLoading();
        contentView.setText(R.string.post_live_reply_hint);
        replies.add(post);
        replyAdapter.notifyDataSetChanged();
        // The new reply is at the end of the list, so selecting count - 1 scrolls it into view.
        listView.setSelection(replyAdapter.getCount() - 1);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.video_container);
        if (fragment instanceof LiveVideoFragment) {
            ((LiveVideoFragment) fragment).updateReplies(replies);
        }
    }

    /**
     * If the video fragment is playing, the ad is shown inside the player. Otherwise a LiveAdView
     * docked to the bottom of the coordinator layout is used; it is created on first need, and
     * setLiveAd is called at that point.
     */
    public static void showLiveAd(PostLiveActivity activity, LiveAdInfo.LiveAd ad) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.video_container);
        if (fragment instanceof LiveVideoFragment) {
            LiveVideoFragment videoFragment = (LiveVideoFragment) fragment;
            if (videoFragment.isPlaying()) {
                videoFragment.showLiveAd(ad);
                return;
            }
        }
        if (activity.liveAdView == null) {
            activity.liveAdView = new LiveAdView(activity);
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            activity.coordinatorLayout.addView(activity.liveAdView, params);
            activity.liveAdView.setLiveAd(ad);
        }
    }

    /**
     * Full-screen, transparent reply editor that slides itself away on dismiss and hands its text
     * back to the activity's reply bar.
     */
    public static class ReplyDialog extends DialogFragment {
        public EditText inputField;
        public View rootView;

        public static void showSoftInput(ReplyDialog dialog) {
            ((InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(dialog.inputField, 0);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Inflated with no parent, so the layout params are set explicitly before the view
            // goes into the dialog.
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_live_reply_editor, null, false);
            inputField = rootView.findViewById(R.id.edt_content);
            // Blank input is ignored. dismiss must run before onReplySubmitted because dismiss
            // copies the input into the activity's reply bar, and publishReply reads its text from
            // that bar.
            rootView.findViewById(R.id.btn_submit).setOnClickListener(v -> {
                if (inputField.getText().toString().trim().length() == 0) {
                    return;
                }
                dismiss();
                PostLiveActivity activity = (PostLiveActivity) getActivity();
                activity.onReplySubmitted();
            });

            // Prefills the saved draft and places the cursor after it.
            Bundle bundle = getArguments();
            if (bundle != null) {
                String content = bundle.getString("content", null);
                if (content != null) {
                    inputField.setText(content);
                    inputField.setSelection(content.length());
                }
            }

            // Back presses and taps outside the editor are routed to listeners that close this
            // dialog.
            KeyboardFrameLayout rootLayout = rootView.findViewById(R.id.rootView);
            rootLayout.setBackCallback(new BackPressListener(this));
            rootLayout.setOnClickListener(new DismissClickListener(this));

            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            Window window = dialog.getWindow();
            // No dim, a transparent background and no window animation, because dismiss animates
            // the content view itself.
            window.setDimAmount(0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.NoWindowAnim);
            window.setGravity(Gravity.BOTTOM);
            // -1 is MATCH_PARENT in both dimensions.
            window.setLayout(-1, -1);
            dialog.setOnShowListener(new ShowFocusListener(this));

            return dialog;
        }

        @Override
        public void dismiss() {
            // Saves the draft to the activity's bar, where empty text restores the hint. It then
            // slides the content down by its own height over 70 ms and hides the keyboard.
            String content = inputField.getText().toString();
            ((PostLiveActivity) getActivity()).setReplyHint(content);

            ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "translationY", 0, rootView.getHeight());
            animator.setDuration(70);
            animator.addListener(new DialogAnimatorListener(this));
            animator.start();

            InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            // Once the editor is gone, the player's controls are shown again if video is playing.
            if (getActivity() instanceof PostLiveActivity) {
                ((PostLiveActivity) getActivity()).showVideoControls();
            }
            super.onDismiss(dialog);
        }
        public static EditText getInput(ReplyDialog owner) { return owner.inputField; }
        public static void showKeyboard(ReplyDialog owner) { showSoftInput(owner); }
        /** dismiss() only starts the slide-out; these close the dialog for real once it has run. */
        public final void dismissNow() { super.dismiss(); }
        public static void dismissFromBack(ReplyDialog owner) { owner.dismissNow(); }
        /**
         * This path also closes the dialog but allows state loss, so it does not fail if the
         * activity state is already saved.
         */
        public static void dismissFromSubmit(ReplyDialog owner) { owner.dismissAllowingStateLoss(); }
    }

    /**
     * Shows the top and bottom player controls only while the video fragment is playing.
     */
    public void showVideoControls() {
        FragmentManager mgr = getSupportFragmentManager();
        Fragment fragment = mgr.findFragmentById(R.id.video_container);
        if (fragment instanceof LiveVideoFragment) {
            LiveVideoFragment playerFragment = (LiveVideoFragment) fragment;
            if (playerFragment.isPlaying()) {
                playerFragment.controller.setTopBottomVisible(true);
            }
        }
    }

    /**
     * Adapts the shared replies list to rows. Item ids are just positions, so ids move when the
     * list changes.
     */
    public static class ReplyAdapter extends BaseAdapter {
        public List<ReplyPost> replies;

        public ReplyAdapter(List<ReplyPost> replies) {
            this.replies = replies;
        }

        @Override
        public int getCount() {
            return replies.size();
        }

        @Override
        public Object getItem(int position) {
            return replies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and every field is set below, so no stale content carries
            // over.
            if (convertView == null) {
                convertView = CommonUtils.inflate(parent, R.layout.listitem_live_reply, parent, false);
            }

            ReplyPost reply = replies.get(position);
            SimpleDraweeView avatarView = convertView.findViewById(R.id.sdv_avatar);
            TextView nameView = convertView.findViewById(R.id.tv_content);

            User user = reply.getPoster();
            // A reply with no poster loads with a null avatar URL.
            String smallThumb = (user == null) ? null : user.getAvatar();
            AppUtils.loadImage(avatarView, smallThumb, true, true, 0, 0);

            PostReplySummary postReplySummary = reply.getPostSummary();
            if (postReplySummary != null) {
                String name = (user == null) ? null : user.getName();
                String content = postReplySummary.getText();
                if (name != null) {
                    // The name and a colon are coloured over the prefix length only. For example,
                    // the name Ann gives the prefix "Ann: ", so the span covers its first five
                    // characters.
                    String namePrefix = CommonUtils.concat(name, ": ");
                    SpannableString spannableContent = new SpannableString(CommonUtils.concat(namePrefix, " ", content));
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#5584C2"));
                    spannableContent.setSpan(span, 0, namePrefix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    nameView.setText(spannableContent);
                } else {
                    nameView.setText(content);
                }
            } else {
                // A reply with no summary clears the text, which matters when a row is reused.
                nameView.setText("");
            }
            return convertView;
        }
    }

    /**
     * Empty or null text puts the hint back, which the other reply methods treat as no draft.
     */
    public void setReplyHint(String content) {
        if (TextUtils.isEmpty(content)) {
            contentView.setText(R.string.post_live_reply_hint);
        } else {
            contentView.setText(content);
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static MemberAvatarView getAvatarView(PostLiveActivity owner) { return owner.avatarView; }
    public static Handler getHandler(PostLiveActivity owner) { return owner.handler; }
    public static ListView getListView(PostLiveActivity owner) { return owner.listView; }
    public static LiveAdInfo getLiveAdInfo(PostLiveActivity owner) { return owner.liveAdInfo; }
    public static RequestCall getLoadSubscription(PostLiveActivity owner) { return owner.loadSubscription; }
    public static PostDetail getPostDetail(PostLiveActivity owner) { return owner.postDetail; }
    public static TextView getPosterNameView(PostLiveActivity owner) { return owner.posterNameView; }
    public static TextView getPosterSignView(PostLiveActivity owner) { return owner.posterSignView; }
    public static PtrFrameLayout getPullRefreshLayout(PostLiveActivity owner) { return owner.pullRefreshLayout; }
    public static List<ReplyPost> getReplies(PostLiveActivity owner) { return owner.replies; }
    public static ReplyAdapter getReplyAdapter(PostLiveActivity owner) { return owner.replyAdapter; }
    public static void setLoadSubscription(PostLiveActivity owner, RequestCall value) { owner.loadSubscription = value; }
    public static void setPostDetail(PostLiveActivity owner, PostDetail value) { owner.postDetail = value; }
    public static boolean isActive(PostLiveActivity owner) { return owner.destroyed; }
    public static boolean isAttached(PostLiveActivity owner) { return owner.destroyed; }
    public static boolean isDestroyedFlag(PostLiveActivity owner) { return owner.destroyed; }
    public static boolean isLoading(PostLiveActivity owner) { return owner.destroyed; }
    public static boolean isPaused(PostLiveActivity owner) { return owner.destroyed; }
    public static boolean isStarted(PostLiveActivity owner) { return owner.destroyed; }
    public static boolean isVisible(PostLiveActivity owner) { return owner.destroyed; }
    /**
     * Accessors for the paging counter used by the reply callbacks.
     */
    public static int getPageIndex(PostLiveActivity owner) { return owner.page; }
    public static void nextPageIndex(PostLiveActivity owner) { owner.page++; }
    public static void loadLiveReplies(PostLiveActivity owner) { pollNewReplies(owner); }
    public static void refreshReplies(PostLiveActivity owner) { owner.loadReplies(); }
    public static void openReplyEditor(PostLiveActivity owner) { owner.openReplyInput(); }
    public static boolean isResumed(PostLiveActivity owner) { return owner.destroyed; }

    /** Puts the typed text first in a reply's contents, as one paragraph (as publishReply does). */
    public static void appendRichText(String content, List list) {
        RichTextContent textContent = new RichTextContent();
        textContent.setFormat(RichTextContent.RichTextFormat.P);
        RichTextContent.RichText richText = new RichTextContent.RichText();
        richText.setContent(content);
        textContent.setData(new RichTextContent.RichText[]{richText});
        list.add(0, textContent);
    }
}
