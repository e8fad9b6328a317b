/*
 * Shows one live video post in a full-width player, with a reply list, poster info and banner ads
 * drawn over it. onCreate reads the post ids, media URLs and a remembered seek position;
 * onViewCreated builds or reuses the shared player, wires the controller, overlays and listeners,
 * and reapplies any post detail or ad info that arrived earlier. Playback is gated by
 * waitingPreviewAd: preparePlay returns while it is true, and setLiveAdInfo either starts a
 * preview-ad countdown or clears the flag and calls preparePlay itself. preparePlay then plays at
 * once on Wi-Fi or when mobile playback was allowed, and otherwise shows a prompt. onPause stores
 * the position per URL, and the static accessors read and write the fields of a passed fragment.
 */
package app.postdetail.listener;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.LiveAdInfo;
import com.community.app.net.bean.PostDetail;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostReplySummary;
import com.community.app.net.bean.ReplyPost;
import com.community.app.net.bean.User;
import com.community.app.statsevent.ClickEvent;
import com.community.app.statsevent.VideoEvent;
import com.community.app.ui.MemberAvatarView;
import com.community.app.views.postdetail.PostLiveActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import app.stats.Stats;
import app.stats.StatsEvent;
import app.util2.AppUtils;
import app.ui.BaseFragment;
import app.base.common.web.LinkOpener;
import app.ui.common.ToastHelper;
import app.common.util.CommonUtils;
import app.mediaviewer.item.MediaViewerItem;
import app.prefs.TempConfigStore;
import app.post.ui.VideoPlayerController;
import app.util.Logger;
import app.video.player.PlayerManager;
import app.video.player.VideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveVideoFragment extends BaseFragment
  implements MediaViewerItem
{
  public static final String TAG = "pa";
  public SimpleDraweeView previewAdView;
  public TextView adTime;
  public CountDownTimer videoAdTimer;
  public ListView replyListView;
  public List<ReplyPost> replies;
  public ReplyAdapter replyAdapter;
  public View posterInfoView;
  public MemberAvatarView avatarView;
  public TextView posterNameView;
  public TextView posterSignView;
  /**
   * Compared in onViewCreated with the hash code of the player held by PlayerManager, to decide
   * whether that player is taken over instead of creating a new one.
   */
  public int playerHash;
  /**
   * Start position for playVideo. It comes from saved state or from TempConfigStore in onCreate,
   * and is refreshed from the player in onPause.
   */
  public int seekPosition;
  public int videoWidth;
  public int videoHeight;
  /**
   * Set only when an existing shared player is reused, so that onViewCreated copies that player's
   * state into the new controller instead of starting fresh.
   */
  public boolean mobileCanNotPlayCallBack;
  public VideoEvent videoEvent;
  /**
   * lastTime is stamped on every playVideo call, while firstPlayTime is stamped only while it is
   * still 0, so it keeps the first start time.
   */
  public long lastTime;
  public long firstPlayTime;
  /**
   * Accumulated play time; reportPlayTime adds to it.
   */
  public long recordTime;
  public ObjectAnimator animator;
  public PostDetail postDetail;
  public LiveAdInfo liveAdInfo;
  public int screenWidth;
  public int previewHeight;
  public long baId;
  public long postId;
  public int readSrc;
  public String cover;
  public String videoUrl;
  public String[] standbyUrls;
  public Map<String, String> headers;
  public boolean fullscreen;
  public SimpleDraweeView topLeftAdView;
  public SimpleDraweeView bottomAdView;
  public ImageView previewImage;
  public FrameLayout playerContainer;
  public VideoPlayerController controller;
  public VideoPlayer player;
  public TextView replyEditorView;
  public View playPrompt;
  public TextView videoInfoView;
  public Button showPlayButton;
  public FrameLayout overlayContainer;
  public View replyLayout;
  public View replyView;
  public View previewAdLayout;
  /**
   * Set through setActive. onViewCreated checks it, so activation that happens before the view
   * exists still triggers preparePlay.
   */
  public boolean active = false;
  public int reconnectCounts = 0;
  /**
   * Starts true, so nothing plays until setLiveAdInfo decides whether a preview ad must run first
   * or the flag is cleared through setWaitingPreviewAd or setAdVisible.
   */
  public boolean waitingPreviewAd = true;

  /**
   * Each static accessor from here on reads, writes or calls one member of the passed fragment
   * with no extra logic; a null fragment throws NullPointerException.
   */
  public static ListView getReplyListView(LiveVideoFragment fragment)
  {
    return fragment.replyListView;
  }

  public static View getPosterInfoView(LiveVideoFragment fragment)
  {
    return fragment.posterInfoView;
  }

  public static int getPreviewHeight(LiveVideoFragment fragment)
  {
    return fragment.previewHeight;
  }

  public static List<ReplyPost> getReplies(LiveVideoFragment fragment)
  {
    return fragment.replies;
  }

  public static VideoPlayerController getController(LiveVideoFragment fragment)
  {
    return fragment.controller;
  }

  public static ImageView getPreviewImage(LiveVideoFragment fragment)
  {
    return fragment.previewImage;
  }

  public static long getRecordTime(LiveVideoFragment fragment)
  {
    return fragment.recordTime;
  }

  public static long getFirstPlayTime(LiveVideoFragment fragment)
  {
    return fragment.firstPlayTime;
  }

  public static VideoEvent getVideoEvent(LiveVideoFragment fragment)
  {
    return fragment.videoEvent;
  }

  public static int getReconnectCounts(LiveVideoFragment fragment)
  {
    return fragment.reconnectCounts;
  }

  public static View getReplyLayout(LiveVideoFragment fragment)
  {
    return fragment.replyLayout;
  }

  public static boolean isWaitingPreviewAd(LiveVideoFragment fragment)
  {
    return fragment.waitingPreviewAd;
  }

  public static String[] getStandbyUrls(LiveVideoFragment fragment)
  {
    return fragment.standbyUrls;
  }

  public static String getVideoUrl(LiveVideoFragment fragment)
  {
    return fragment.videoUrl;
  }

  public static TextView getAdTime(LiveVideoFragment fragment)
  {
    return fragment.adTime;
  }

  public static View getPreviewAdLayout(LiveVideoFragment fragment)
  {
    return fragment.previewAdLayout;
  }

  public static void invokePreparePlay(LiveVideoFragment fragment)
  {
    fragment.preparePlay();
  }

  public static TextView getReplyEditorView(LiveVideoFragment fragment)
  {
    return fragment.replyEditorView;
  }

  public static int getVideoHeight(LiveVideoFragment fragment)
  {
    return fragment.videoHeight;
  }

  public static int getVideoWidth(LiveVideoFragment fragment)
  {
    return fragment.videoWidth;
  }

  public static SimpleDraweeView getTopLeftAdView(LiveVideoFragment fragment)
  {
    return fragment.topLeftAdView;
  }

  public static View getReplyView(LiveVideoFragment fragment)
  {
    return fragment.replyView;
  }

  public static ObjectAnimator getAnimator(LiveVideoFragment fragment)
  {
    return fragment.animator;
  }

  public static int getScreenWidth(LiveVideoFragment fragment)
  {
    return fragment.screenWidth;
  }

  @Override
  public float getScale()
  {
    // Returns the neutral scale 1.0 whenever the fragment is detached or has no player. Only the X
    // scale is read, so setScaleY alone has no effect on this value.
    if (!isAdded())
      return 1.0F;
    VideoPlayer player = this.player;
    if (player != null)
      return player.getScaleX();
    return 1.0F;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The arguments must be present, because getLong on a null Bundle throws. If the media parcel
    // is missing, cover, videoUrl, standbyUrls and headers all stay null.
    Bundle arguments = getArguments();
    this.baId = arguments.getLong("extra.ba_id");
    this.postId = arguments.getLong("extra.post_id");
    this.readSrc = arguments.getInt("extra.read_src");
    this.fullscreen = arguments.getBoolean("extra.fullscreen", false);
    PostMedia media = (PostMedia) arguments.getParcelable("extra.media");
    if (media != null)
    {
      this.cover = media.getCover();
      this.videoUrl = media.getUrl();
      this.standbyUrls = media.getStandbyUrl();
      this.headers = media.getHeaders();
    }
    // A saved instance state wins over the stored position. The store is read only on a fresh
    // start, with 0 as the default when nothing was stored for this URL.
    if (savedInstanceState != null)
    {
      this.seekPosition = savedInstanceState.getInt("SEEK_POSITION_KEY");
    }
    else
    {
      // The store key is built from "extra.link" plus the video URL, so every URL keeps its own
      // position. onPause uses the same key to write or remove it.
      String key = Logger.newBuilder("extra.link").append(this.videoUrl).toString();
      this.seekPosition = TempConfigStore.getInstance(getActivity().getApplicationContext()).getInt(key, 0);
    }
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    return inflater.inflate(com.xb.community.R.layout.fragment_live_video_view, container, false);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Both the animator and the ad countdown are stopped before the player is released, so their
    // callbacks cannot reach a released player.
    ValueAnimator animator = this.animator;
    if (animator != null)
      animator.cancel();
    CountDownTimer timer = this.videoAdTimer;
    if (timer != null)
    {
      timer.cancel();
      // The timer field is nulled so that a later onDestroy, or a new countdown in setLiveAdInfo,
      // does not cancel it a second time.
      this.videoAdTimer = null;
    }
    // releasePlayer nulls the field, so the release done here after onDestroyView has already
    // released the player does nothing.
    releasePlayer();
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    CountDownTimer timer = this.videoAdTimer;
    if (timer != null)
    {
      timer.cancel();
      this.videoAdTimer = null;
    }
    releasePlayer();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    VideoPlayer player = this.player;
    if (player != null)
    {
      // The position is captured before pausing. When playback has completed, the key is removed
      // instead of stored, so the next fresh open reads the default 0 and starts from the
      // beginning.
      this.seekPosition = (int) player.getCurrentPosition();
      String key = Logger.newBuilder("extra.link").append(this.videoUrl).toString();
      if (!this.player.isCompleted())
        TempConfigStore.getInstance(getContext().getApplicationContext()).putInt(key, this.seekPosition);
      else
        TempConfigStore.getInstance(getContext().getApplicationContext()).removeKey(key);
      this.player.pause();
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    VideoPlayer player = this.player;
    // The player is not restarted while the preview ad is still running, so the ad countdown keeps
    // control of the first start.
    if ((player != null) && ((player.isPaused()) || (this.player.isCompleted())) && (!this.waitingPreviewAd))
    {
      this.player.restart();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    // Only the seek position is saved; onCreate reads it back under the same key.
    outState.putInt("SEEK_POSITION_KEY", this.seekPosition);
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
  {
    this.previewImage = view.findViewById(com.xb.community.R.id.iv_preview);
    this.playerContainer = view.findViewById(com.xb.community.R.id.video_player_container);
    // The shared player is taken over only if it is the one whose hash matches playerHash and it
    // has no parent, meaning it is not attached to another view. Otherwise a new player is built
    // for this view.
    VideoPlayer currentPlayer = PlayerManager.getInstance().currentPlayer;
    if ((currentPlayer != null) && (currentPlayer.hashCode() == this.playerHash) && (currentPlayer.getParent() == null))
    {
      this.player = currentPlayer;
      this.player.setContext(getContext());
      this.player.setMute(false);
      this.mobileCanNotPlayCallBack = true;
    }
    else
    {
      this.player = new VideoPlayer(view.getContext());
    }
    Logger.addView(-1, -1, this.playerContainer, this.player);
    this.player.setPlayerType(222);
    // The controller owns the reply list, poster info and reply editor views, so they are looked
    // up through it rather than through the fragment layout.
    this.controller = new LiveVideoController(this, getContext());
    this.replyListView = this.controller.findViewById(com.xb.community.R.id.listView);
    this.replies = new ArrayList<>();
    // The adapter wraps the same list object as replies, so setReplies changes what the adapter
    // shows by filling that list.
    this.replyAdapter = new ReplyAdapter(this.replies);
    this.replyListView.setAdapter(this.replyAdapter);
    this.posterInfoView = this.controller.findViewById(com.xb.community.R.id.poster_info);
    this.avatarView = this.controller.findViewById(com.xb.community.R.id.avatar_view);
    this.posterNameView = this.controller.findViewById(com.xb.community.R.id.tv_poster_name);
    this.posterSignView = this.controller.findViewById(com.xb.community.R.id.tv_poster_sign);
    this.replyEditorView = this.controller.findViewById(com.xb.community.R.id.tv_reply_editor);
    this.player.setController(this.controller);
    this.player.setLooping(false);
    this.controller.setLiveMode(true);
    this.controller.setProgressVisible(false);
    this.controller.setTitleVisible(false);
    this.controller.setZoomIcons(com.xb.community.R.mipmap.ic_live_player_zoomout, com.xb.community.R.mipmap.ic_live_player_zoomout);
    this.controller.setShareVisibility(View.GONE);
    this.controller.setLinkVisibility(View.GONE);
    // The scale control is hidden unless the fragment is fullscreen. The player background is
    // transparent when embedded and black when fullscreen.
    if (!this.fullscreen)
    {
      this.controller.setScaleVisibility(View.GONE);
      this.player.setBackgroundColor(Color.TRANSPARENT);
    }
    else
      this.player.setBackgroundColor(Color.BLACK);
    this.player.setVideoCallback(new VideoScreenModeListener(this));
    this.playPrompt = view.findViewById(com.xb.community.R.id.play_prompt);
    this.videoInfoView = view.findViewById(com.xb.community.R.id.tv_video_info);
    this.showPlayButton = view.findViewById(com.xb.community.R.id.btn_show_play);
    // The reply layout and the preview-ad layout are inflated with the player's context and
    // grouped in one overlay container that sits over the player. Gravity 17 is Gravity.CENTER.
    this.replyLayout = LayoutInflater.from(this.player.getContext()).inflate(com.xb.community.R.layout.layout_live_video_reply, this.player, false);
    this.replyView = this.replyLayout.findViewById(com.xb.community.R.id.reply);
    SimpleDraweeView replyAvatarView = this.replyLayout.findViewById(com.xb.community.R.id.sdv_reply_avatar);
    TextView replyContentView = this.replyLayout.findViewById(com.xb.community.R.id.tv_reply_content);
    this.overlayContainer = new FrameLayout(this.player.getContext());
    FrameLayout.LayoutParams replyParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    replyParams.gravity = 17;
    this.overlayContainer.addView(this.replyLayout, replyParams);
    this.previewAdLayout = LayoutInflater.from(this.player.getContext())
        .inflate(com.xb.community.R.layout.layout_live_video_preview_ad, this.player, false);
    this.previewAdView = this.previewAdLayout.findViewById(com.xb.community.R.id.sdv_preview_ad);
    this.adTime = this.previewAdLayout.findViewById(com.xb.community.R.id.tv_preview_ad_time);
    this.adTime.setVisibility(View.GONE);
    Logger.addView(-1, -1, this.overlayContainer, this.previewAdLayout);
    // Visibility follows the flag, so a view rebuilt after the ad has finished keeps the ad layout
    // hidden.
    if (this.waitingPreviewAd)
      this.previewAdLayout.setVisibility(View.VISIBLE);
    else
      this.previewAdLayout.setVisibility(View.GONE);
    FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    overlayParams.gravity = 17;
    this.player.addOverlay(this.overlayContainer, overlayParams);
    // A click opens the video ad's link and logs click_ad only when ad info exists and the link is
    // not empty; otherwise the click does nothing.
    this.previewAdLayout.setOnClickListener(clickedView ->
    {
      LiveAdInfo adInfo = this.liveAdInfo;
      if (adInfo == null)
        return;
      LiveAdInfo.LiveAd video = adInfo.getVideo();
      if ((video != null) && (!TextUtils.isEmpty(video.getLink())))
      {
        LinkOpener.getInstance(getContext()).open(getContext(), video.getLink());
        Stats.saveEvents(new StatsEvent[] { new ClickEvent("click_ad", null,
            new Object[] { "id", video.getId(), "show_pos", video.getShowPos() }) });
      }
    });
    this.topLeftAdView = this.replyLayout.findViewById(com.xb.community.R.id.sdv_topleft_ad);
    this.bottomAdView = this.replyLayout.findViewById(com.xb.community.R.id.sdv_bottom_ad);
    this.replyListView.setOnItemClickListener(new ReplyItemClickListener(this));
    // An anonymous post only shows a toast. Otherwise the poster's detail page opens, and the
    // click is logged only when the post carries ba info, because the event needs its ba id.
    this.posterInfoView.setOnClickListener(clickedView ->
    {
      PostDetail detail = this.postDetail;
      if (detail == null)
        return;
      if ((detail.getPostMeta() != null) && (this.postDetail.getPostMeta().isAnonymous()))
      {
        ToastHelper.showToast(clickedView.getContext(), com.xb.community.R.string.error_click_anonymous_user, Toast.LENGTH_SHORT);
        return;
      }
      User poster = this.postDetail.getPoster();
      if (poster == null)
        return;
      CommonUtils.openUserDetail(clickedView.getContext(), poster.getJacketId());
      Ba baInfo = this.postDetail.getBaInfo();
      if (baInfo != null)
        Stats.saveEvents(new StatsEvent[] { new ClickEvent("user_detail", this.readSrc,
            new Object[] { "ba_id", baInfo.getBaId(), "post_id", this.postDetail.getPostId() }) });
    });
    // The corner and bottom ad clicks read liveAdInfo at click time, so they follow whatever ad
    // info was last set. Nothing happens while that ad slot is null.
    this.topLeftAdView.setOnClickListener(clickedView ->
    {
      LiveAdInfo adInfo = this.liveAdInfo;
      if ((adInfo != null) && (adInfo.getTopLeftCorner() != null))
      {
        LinkOpener.getInstance(getContext()).open(getContext(), this.liveAdInfo.getTopLeftCorner().getLink());
        Stats.saveEvents(new StatsEvent[] { new ClickEvent("click_ad", null,
            new Object[] { "id", this.liveAdInfo.getTopLeftCorner().getId(), "show_pos",
            this.liveAdInfo.getTopLeftCorner().getShowPos() }) });
      }
    });
    this.bottomAdView.setOnClickListener(clickedView ->
    {
      LiveAdInfo adInfo = this.liveAdInfo;
      if ((adInfo != null) && (adInfo.getBottom() != null))
      {
        LinkOpener.getInstance(getContext()).open(getContext(), this.liveAdInfo.getBottom().getLink());
        Stats.saveEvents(new StatsEvent[] { new ClickEvent("click_ad", null,
            new Object[] { "id", this.liveAdInfo.getBottom().getId(), "show_pos",
            this.liveAdInfo.getBottom().getShowPos() }) });
      }
    });
    this.controller.findViewById(com.xb.community.R.id.refresh).setOnClickListener(clickedView ->
    {
      // A manual refresh resets the reconnect count to 0 and then restarts the current URL from
      // the current position.
      this.reconnectCounts = 0;
      retry(this.videoUrl);
    });
    this.replyListView.setOnScrollListener(new ReplyScrollListener(this));
    this.replyEditorView.setOnClickListener(clickedView ->
    {
      // The controller bars are kept visible and their hide timer cancelled before the reply input
      // opens, and the input opens only when the host activity is PostLiveActivity.
      this.controller.setTopBottomVisible(true);
      this.controller.cancelHideTimer();
      if (getActivity() instanceof PostLiveActivity)
        ((PostLiveActivity) getActivity()).openReplyInput();
    });
    this.showPlayButton.setOnClickListener(clickedView ->
    {
      this.playPrompt.setVisibility(View.GONE);
      playVideo();
      // Tapping the play button also stores permission to play on mobile data, so later
      // preparePlay calls on a mobile network start playback without the prompt.
      TempConfigStore.getInstance(getContext().getApplicationContext()).setPlayVideoMobile(true);
    });
    this.player.setOnInfoListener(new PlayerInfoListener(this));
    this.player.setOnPreparedListener(new VideoPreparedListener(this));
    this.player.setOnErrorListener(new VideoErrorListener(this));
    this.player.setOnCompletionListener(new VideoCompletionListener(this));
    this.controller.setOnClickListener(new VideoViewClickListener(this));
    this.player.setOnVideoSizeChangedListener(new VideoSizeListener(this));
    // For a reused player, the controller is brought in line with the player's current state
    // (completed or playing, with bars hidden), and the player is registered again as
    // PlayerManager's current player.
    if (this.mobileCanNotPlayCallBack)
    {
      this.controller.setPlayState(this.player.getCurrentState());
      if (this.player.isCompleted())
      {
        this.controller.showCompleted();
      }
      else
      {
        this.controller.showPlayingView();
        this.controller.setTopBottomVisible(false);
      }
      PlayerManager.getInstance().setCurrentPlayer(this.player);
    }
    // The video event must exist before preparePlay runs, because playVideo writes seekPosition
    // into it.
    this.videoEvent = new VideoEvent(this.baId, this.postId, this.videoUrl);
    VideoEvent event = this.videoEvent;
    event.readSrc = this.readSrc;
    event.network = AppUtils.getNetworkType(getContext().getApplicationContext());
    if (this.active)
      preparePlay();
    // A post detail or ad info set before the view existed was only stored, so it is applied again
    // here now that the target views are bound.
    PostDetail detail = this.postDetail;
    if (detail != null)
      setPostDetail(detail);
    LiveAdInfo adInfo = this.liveAdInfo;
    if (adInfo != null)
      setLiveAdInfo(adInfo);
    // Example: a 1080-pixel-wide screen gives a preview height of 1080 * 480 / 720 = 720.
    this.screenWidth = getResources().getDisplayMetrics().widthPixels;
    // preview area keeps a 720:480 ratio of the screen width
    this.previewHeight = (int) (this.screenWidth * 480.0F / 720.0F);
  }

  /**
   * Like the other static setters here, it returns the value it stored.
   */
  public static long setRecordTime(LiveVideoFragment fragment, long time)
  {
    fragment.recordTime = time;
    return time;
  }

  public static long setFirstPlayTime(LiveVideoFragment fragment, long time)
  {
    fragment.firstPlayTime = time;
    return time;
  }

  public static void invokeSeek(LiveVideoFragment fragment, long position)
  {
    fragment.onSeek(position);
  }

  @Override
  public int getContentHeight()
  {
    if (!isAdded())
      return 0;
    int widthPixels = getResources().getDisplayMetrics().widthPixels;
    int heightPixels = getResources().getDisplayMetrics().heightPixels;
    int videoWidth = this.videoWidth;
    // Once the video size is known, the result is screenWidth * videoHeight / videoWidth with
    // integer division. Example: 640x360 on a 1080x1920 screen gives 1080 * 360 / 640 = 607. Until
    // then the result is the full screen height.
    return (videoWidth > 0) && (this.videoHeight > 0) ? widthPixels * this.videoHeight / videoWidth : heightPixels;
  }

  @Override
  public int getContentWidth()
  {
    // A detached fragment reports 0; otherwise the content is always as wide as the screen.
    if (!isAdded())
      return 0;
    return getResources().getDisplayMetrics().widthPixels;
  }

  public boolean isPlaying()
  {
    VideoPlayer player = this.player;
    return (player != null) && (player.isPlaying());
  }

  public final void playVideo()
  {
    // Nothing happens for a URL that URLUtil rejects, including null. In that case the timestamps
    // and the event's seek position are not touched either.
    if (URLUtil.isValidUrl(this.videoUrl))
    {
      this.player.setUp(this.videoUrl, this.headers);
      // A paused player is resumed where it stopped and the cover is hidden. A fresh start jumps
      // to seekPosition only when it is above 0.
      if (this.player.isPaused())
      {
        this.previewImage.setVisibility(View.GONE);
        this.player.restart();
      }
      else
      {
        int position = this.seekPosition;
        if (position > 0)
          this.player.startAt(position);
        else
          this.player.start();
      }
      this.lastTime = System.currentTimeMillis();
      if (this.firstPlayTime == 0L)
        this.firstPlayTime = System.currentTimeMillis();
      this.videoEvent.seekPosition = this.seekPosition;
    }
  }

  public void releasePlayer()
  {
    // The field is nulled after release, so any later call ends at the null check.
    VideoPlayer player = this.player;
    if (player != null)
    {
      player.release();
      this.player = null;
    }
  }

  public final void preparePlay()
  {
    // Returns at once while the preview ad is pending; setLiveAdInfo or the ad countdown path is
    // what reaches playback.
    if (this.waitingPreviewAd)
      return;
    // The cover is shown only if its bitmap is already in the cache. No download starts here, so
    // an uncached or empty cover leaves the preview hidden.
    if (!TextUtils.isEmpty(this.cover))
    {
      Bitmap bitmap = CommonUtils.getCachedBitmap(this.cover);
      if (bitmap != null)
      {
        this.previewImage.setImageBitmap(bitmap);
        this.previewImage.setVisibility(View.VISIBLE);
      }
      else
      {
        this.previewImage.setVisibility(View.GONE);
      }
    }
    else
    {
      this.previewImage.setVisibility(View.GONE);
    }
    // On Wi-Fi playback starts at once. On any other network it starts only if mobile playback was
    // allowed before, and a toast tells the user it is autoplaying. Otherwise a play prompt
    // replaces the video info and the controller bars.
    if (AppUtils.isWifiConnected(getContext()))
    {
      playVideo();
    }
    else if (TempConfigStore.getInstance(getContext().getApplicationContext()).isPlayVideoMobile())
    {
      playVideo();
      String message = getResources().getString(com.xb.community.R.string.video_player_network_autoplay);
      ToastHelper.showMessage(getContext(), message, Toast.LENGTH_SHORT);
    }
    else
    {
      this.playPrompt.setVisibility(View.VISIBLE);
      this.videoInfoView.setVisibility(View.GONE);
      this.controller.setTopBottomVisible(false);
    }
  }

  public static int setReconnectCounts(LiveVideoFragment fragment, int count)
  {
    fragment.reconnectCounts = count;
    return count;
  }

  public static int setVideoHeight(LiveVideoFragment fragment, int height)
  {
    fragment.videoHeight = height;
    return height;
  }

  public static int setVideoWidth(LiveVideoFragment fragment, int width)
  {
    fragment.videoWidth = width;
    return width;
  }

  public static boolean setWaitingPreviewAd(LiveVideoFragment fragment, boolean waiting)
  {
    fragment.waitingPreviewAd = waiting;
    return waiting;
  }

  public void retry(String url)
  {
    Logger.join("retry: ", url);
    this.videoUrl = url;
    // The position is read before the media player is released and reset, because after that it
    // can no longer be read. The player type is set again after the reset before the new URL is
    // loaded.
    long currentPosition = this.player.getCurrentPosition();
    this.player.releaseMediaPlayer();
    this.player.reset();
    this.player.setPlayerType(222);
    this.player.setUp(this.videoUrl, this.headers);
    this.player.startAt(currentPosition);
  }

  @Override
  public void setScaleX(float scale)
  {
    if (!isAdded())
      return;
    VideoPlayer player = this.player;
    if (player != null)
      player.setScaleX(scale);
  }

  @Override
  public void setScaleY(float scale)
  {
    if (!isAdded())
      return;
    VideoPlayer player = this.player;
    if (player != null)
      player.setScaleY(scale);
  }

  @Override
  public void setActive(boolean active)
  {
    // Activation starts playback only for an idle player, so a paused or playing player is left
    // alone. Deactivation just pauses, and the position is kept in the player.
    this.active = active;
    if (active)
    {
      VideoPlayer player = this.player;
      if ((player != null) && (player.isIdle()))
        preparePlay();
    }
    else
    {
      VideoPlayer player = this.player;
      if (player != null)
        player.pause();
    }
  }

  public void setReplies(List<ReplyPost> list)
  {
    // A list with the same length as the current one is treated as unchanged and skipped, even
    // when its items differ.
    if (list.size() == this.replies.size())
      return;
    // The choice to follow new replies is made before the list is replaced, using the old size.
    // Example: with 10 old replies and position 8 as the last visible one, 8 >= 10 - 2, so the
    // list jumps to its new last item.
    boolean scrollToBottom = this.replyListView.getLastVisiblePosition() >= this.replyAdapter.replies.size() - 2;
    this.replies.clear();
    this.replies.addAll(list);
    this.replyAdapter.notifyDataSetChanged();
    if (scrollToBottom)
      this.replyListView.setSelection(this.replyAdapter.replies.size() - 1);
  }

  public void setPostDetail(PostDetail detail)
  {
    // The detail is stored first. The poster is rendered only once ad info is present and the
    // views exist, so setLiveAdInfo and onViewCreated call this again later.
    this.postDetail = detail;
    if (this.postDetail == null)
      return;
    if (this.liveAdInfo == null)
      return;
    if (this.avatarView == null)
      return;
    BaMember poster = detail.getPoster();
    if (poster != null)
    {
      this.avatarView.setMember(poster);
      this.posterNameView.setText(poster.getName());
      if (!TextUtils.isEmpty(poster.getSign()))
      {
        this.posterSignView.setText(poster.getSign());
        this.posterSignView.setVisibility(View.VISIBLE);
      }
      else
      {
        this.posterSignView.setVisibility(View.GONE);
      }
    }
  }

  public void setLiveAdInfo(LiveAdInfo info)
  {
    // The info is stored first so onViewCreated can apply it again. Nothing is rendered before the
    // views exist. A detail stored before the info arrived is rendered now.
    this.liveAdInfo = info;
    if (this.liveAdInfo == null)
      return;
    if (this.topLeftAdView == null)
      return;
    setPostDetail(this.postDetail);
    // Each banner ad is loaded and logged as show_ad only when its slot has a non-empty banner
    // URL. Its aspect ratio is applied only when both original sizes are positive, so no ratio is
    // computed from a zero height.
    if ((info.getTopLeftCorner() != null) && (!TextUtils.isEmpty(info.getTopLeftCorner().getBanner())))
    {
      LiveAdInfo.LiveAd topLeftCorner = info.getTopLeftCorner();
      AppUtils.loadImage(this.topLeftAdView, topLeftCorner.getBanner(), true, true, 0, 0);
      if ((topLeftCorner.getBannerImage() != null) && (topLeftCorner.getBannerImage().getOrigin() != null))
      {
        int width = topLeftCorner.getBannerImage().getOrigin().getW();
        int height = topLeftCorner.getBannerImage().getOrigin().getH();
        if ((width > 0) && (height > 0))
          this.topLeftAdView.setAspectRatio((float) width / height);
      }
      Stats.saveEvents(new StatsEvent[] { new ClickEvent("show_ad", null,
          new Object[] { "id", topLeftCorner.getId(), "show_pos", topLeftCorner.getShowPos() }) });
    }
    if ((info.getBottom() != null) && (!TextUtils.isEmpty(info.getBottom().getBanner())))
    {
      LiveAdInfo.LiveAd bottom = info.getBottom();
      AppUtils.loadImage(this.bottomAdView, bottom.getBanner(), true, true, 0, 0);
      if ((bottom.getBannerImage() != null) && (bottom.getBannerImage().getOrigin() != null))
      {
        int width = bottom.getBannerImage().getOrigin().getW();
        int height = bottom.getBannerImage().getOrigin().getH();
        if ((width > 0) && (height > 0))
          this.bottomAdView.setAspectRatio((float) width / height);
      }
      Stats.saveEvents(new StatsEvent[] { new ClickEvent("show_ad", null,
          new Object[] { "id", bottom.getId(), "show_pos", bottom.getShowPos() }) });
    }
    LiveAdInfo.LiveAd video = info.getVideo();
    // A video ad with a banner shows a 5-second label and starts a countdown of 5000 ms that ticks
    // every 500 ms. Any previous countdown is cancelled first, so repeated calls do not run two
    // timers.
    if ((video != null) && (!TextUtils.isEmpty(video.getBanner())))
    {
      AppUtils.loadImage(this.previewAdView, video.getBanner(), true, true, 0, 0);
      this.adTime.setVisibility(View.VISIBLE);
      this.adTime.setText(String.format("Ph\u00e1t sau %d gi\u00e2y", 5));
      CountDownTimer timer = this.videoAdTimer;
      if (timer != null)
        timer.cancel();
      this.videoAdTimer = new PreviewAdCountdownTimer(this, 5000L, 500L);
      this.videoAdTimer.start();
      Stats.saveEvents(new StatsEvent[] { new ClickEvent("show_ad", null,
          new Object[] { "id", video.getId(), "show_pos", video.getShowPos() }) });
    }
    else
    {
      // With no usable video ad, the wait ends here: the flag is cleared, the ad layout is hidden
      // and playback is prepared.
      this.waitingPreviewAd = false;
      this.previewAdLayout.setVisibility(View.GONE);
      preparePlay();
    }
  }

  public void showAd(LiveAdInfo.LiveAd ad)
  {
    LiveAdView adView = new LiveAdView(this.player.getContext());
    // The ad is two fifths of the screen width and wraps its content in height (-2). Gravity 85 is
    // BOTTOM|RIGHT. Example: a 1080-pixel screen gives 432 pixels. Each call adds another view to
    // the overlay.
    int width = getResources().getDisplayMetrics().widthPixels * 2 / 5;
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, -2);
    params.gravity = 85;
    this.overlayContainer.addView(adView, params);
    adView.bind(ad);
  }

  public final void onSeek(long position)
  {
  }

  @Override
  public boolean isOverflowingHeight()
  {
    // Fixed answers for the MediaViewerItem interface: the content never overflows in height,
    // there is no snapshot, and it is never at its top or bottom edge.
    return false;
  }

  @Override
  public Bitmap getSnapshot()
  {
    return null;
  }

  @Override
  public boolean isAtTopEdge()
  {
    return false;
  }

  @Override
  public boolean isAtBottomEdge()
  {
    return false;
  }

  /**
   * The adapter holds the list it is given and does not copy it, so the fragment's changes to that
   * list show up after notifyDataSetChanged.
   */
  public static class ReplyAdapter extends BaseAdapter
  {
    public List<ReplyPost> replies;

    public ReplyAdapter(List<ReplyPost> replies)
    {
      this.replies = replies;
    }

    @Override
    public int getCount()
    {
      return this.replies.size();
    }

    @Override
    public Object getItem(int position)
    {
      return this.replies.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      // Row views are recycled, so every branch below sets the text again, including the empty
      // text when there is no summary, to avoid showing an old reply.
      if (convertView == null)
        convertView = Logger.inflate(parent, com.xb.community.R.layout.listitem_live_reply, parent, false);
      ReplyPost post = this.replies.get(position);
      SimpleDraweeView avatarView = convertView.findViewById(com.xb.community.R.id.sdv_avatar);
      TextView contentView = convertView.findViewById(com.xb.community.R.id.tv_content);
      contentView.setMaxLines(3);
      User poster = post.getPoster();
      String name = null;
      // The avatar load runs even without a poster, with a null URL.
      AppUtils.loadImage(avatarView, poster != null ? poster.getAvatar() : null, true, true, 0, 0);
      PostReplySummary summary = post.getPostSummary();
      if (summary != null)
      {
        if (poster != null)
          name = poster.getName();
        String text = summary.getText();
        // With a known poster name, the name prefix is colored by a span that covers just the
        // prefix length, so the reply text keeps its default color. Without a name, only the plain
        // text is shown.
        if (name != null)
        {
          String prefix = Logger.concat(name, ": ");
          SpannableString content = new SpannableString(Logger.concat(prefix, " ", text));
          content.setSpan(new ForegroundColorSpan(Color.parseColor("#5584C2")), 0, prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          contentView.setText(content);
        }
        else
        {
          contentView.setText(text);
        }
      }
      else
      {
        contentView.setText("");
      }
      return convertView;
    }

    @Override
    public long getItemId(int position)
    {
      // The row position serves as the id, so ids are not stable when replies are added or
      // removed.
      return position;
    }
  }

    // Accessors used by the listener and callback classes of this screen.
    public static long getLastTime(LiveVideoFragment owner) { return owner.lastTime; }
    /**
     * Some accessors here read the same fields under other names: getPlayerHeight returns
     * previewHeight, getReplyButton returns replyView, getReplyEditor returns replyLayout, and
     * isAdVisible and setAdVisible work on waitingPreviewAd.
     */
    public static SimpleDraweeView getPreviewAdView(LiveVideoFragment owner) { return owner.previewAdView; }
    public static void setLastTime(LiveVideoFragment owner, long value) { owner.lastTime = value; }
    public static ListView getListView(LiveVideoFragment owner) { return owner.replyListView; }
    public static int getPlayerHeight(LiveVideoFragment owner) { return owner.previewHeight; }
    public static TextView getPreviewAdTime(LiveVideoFragment owner) { return owner.adTime; }
    public static View getReplyButton(LiveVideoFragment owner) { return owner.replyView; }
    public static View getReplyEditor(LiveVideoFragment owner) { return owner.replyLayout; }
    public static int getRetryCount(LiveVideoFragment owner) { return owner.reconnectCounts; }
    public static void setRetryCount(LiveVideoFragment owner, int value) { owner.reconnectCounts = value; }
    public static String getUrl(LiveVideoFragment owner) { return owner.videoUrl; }
    public static boolean isAdVisible(LiveVideoFragment owner) { return owner.waitingPreviewAd; }
    public static void setAdVisible(LiveVideoFragment owner, boolean value) { owner.waitingPreviewAd = value; }
    public static void notifySeek(LiveVideoFragment owner, long position) { owner.onSeek(position); }
    /**
     * Goes through preparePlay, so it respects the preview-ad wait and the network check, while
     * startPlayback calls playVideo directly and skips both.
     */
    public static void triggerStartPlayback(LiveVideoFragment owner) { owner.preparePlay(); }
    public void updateReplies(List<ReplyPost> list) { setReplies(list); }
    public static final String logTag = TAG;
    /** Set by the live screen when playback is to start as soon as the player is prepared. */
    public boolean pendingStart;
    /** When this page was created; the page time of the video event counts from here. */
    public long pageStartTime = System.currentTimeMillis();
    /** Listener the live screen removes from the shared player when it takes the player back. */
    public app.video.player.PlayerListener playerListener;
    public void startPlayback() { playVideo(); }
    public void bindAds(LiveAdInfo info) { setLiveAdInfo(info); }
    public void bindPostDetail(PostDetail detail) { setPostDetail(detail); }
    public void showLiveAd(LiveAdInfo.LiveAd ad) { showAd(ad); }
    public void retryPlay(String url) { retry(url); }
    public void stopPlayback() { releasePlayer(); }
    /**
     * Adds to the total instead of replacing it, unlike the static setRecordTime.
     */
    public void reportPlayTime(long playTime) { recordTime += playTime; }
}
