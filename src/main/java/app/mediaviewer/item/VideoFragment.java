/*
 * Shows one video page in the media viewer. It adopts PlayerManager's current player or builds a
 * new VideoPlayer, then attaches the controller and the player listeners. When the page becomes
 * active, playback starts at once on Wi-Fi, or on mobile data once the user has allowed it. The
 * play position is kept per link in TempConfigStore and in saved instance state, and it is read
 * back into seekPosition at creation. The listener classes update resumeTime, bufferStartTime and
 * videoEvent through the static accessors to measure play and buffering time.
 */
package app.mediaviewer.item;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bootstrap.AppUtils;
import app.bootstrap.NetworkUtils;
import app.post.ui.VideoPlayerController;
import app.prefs.TempConfigStore;
import app.ui.BaseFragment;
import app.ui.common.ToastHelper;
import app.video.player.PlayerManager;
import app.video.player.VideoPlayer;

import com.community.app.statsevent.VideoEvent;
import com.xb.community.R;

public class VideoFragment extends BaseFragment implements MediaViewerItem
{
	public static final String TAG = "H";

	/**
	 * Bundle key under which onSaveInstanceState stores seekPosition and onCreate reads it back.
	 */
	private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

	public VideoPlayer player;
	/**
	 * True when onViewCreated adopted PlayerManager's player; the controller is then brought in
	 * line with that player's state.
	 */
	public boolean playerReused;

	public FrameLayout playerContainer;
	public ImageView previewImage;
	public View playPrompt;
	public Button playButton;
	public TextView videoInfoView;
	public VideoPlayerController controller;

	public String coverUrl;
	public String linkUrl;
	public long baId;
	public long postId;
	public int readSrc;
	public long playVideoTime;

	public boolean fullscreen;
	/**
	 * Position from player.getCurrentPosition() taken in onPause, passed to startAt by playVideo;
	 * 0 means play from the start.
	 */
	public int seekPosition;
	/**
	 * Compared with the hash code of PlayerManager's current player to decide on reuse; this class
	 * never assigns it, so it has to be set from outside.
	 */
	public int playerHash;
	/**
	 * Start of the open play span, 0 when none is open; onViewCreated and PlayerInfoListener set
	 * it, and closing a span into playTime clears it.
	 */
	public long resumeTime;
	/**
	 * Time of the first start request from playVideo, 0 when unset; PlayerInfoListener turns it
	 * into the event's bufferingTime and then clears it.
	 */
	public long bufferStartTime;
	public VideoEvent videoEvent;
	/** when this page's video event was made (its page time counts from here) */
	public long pageStartTime;
	/**
	 * Set by setActive; onViewCreated checks it to show the preview when activation came before
	 * the view existed.
	 */
	public boolean userVisible = false;
	/**
	 * Pixel size from PlayerVideoSizeListener; both stay 0 until the player reports a size.
	 */
	public int videoWidth, videoHeight;

	/**
	 * These static accessors let the listener classes read and write this fragment's state; each
	 * setter returns the value it stores.
	 */
	public static ImageView getPreviewImage(VideoFragment fragment)
	{
		return fragment.previewImage;
	}

	public static long getResumeTime(VideoFragment fragment)
	{
		return fragment.resumeTime;
	}

	public static long getBufferStartTime(VideoFragment fragment)
	{
		return fragment.bufferStartTime;
	}

	public static VideoEvent getVideoEvent(VideoFragment fragment)
	{
		return fragment.videoEvent;
	}

	public static VideoPlayerController getController(VideoFragment fragment)
	{
		return fragment.controller;
	}

	public static long setResumeTime(VideoFragment fragment, long time)
	{
		fragment.resumeTime = time;
		return time;
	}

	public static long setBufferStartTime(VideoFragment fragment, long time)
	{
		fragment.bufferStartTime = time;
		return time;
	}

	public static void reportPlayTime(VideoFragment fragment, long time)
	{
		fragment.onPlayTimeReported(time);
	}

	public static int setVideoWidth(VideoFragment fragment, int width)
	{
		fragment.videoWidth = width;
		return width;
	}

	public static int setVideoHeight(VideoFragment fragment, int height)
	{
		fragment.videoHeight = height;
		return height;
	}

	/**
	 * A video page always reports that it is at neither edge and does not overflow its height.
	 */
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

	@Override
	public boolean isOverflowingHeight()
	{
		return false;
	}

	/**
	 * Full screen width in pixels, or 0 while the fragment is not attached.
	 */
	@Override
	public int getContentWidth()
	{
		if (!isAdded())
		{
			return 0;
		}

		return getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Keeps the video's aspect ratio at screen width: 1280x720 on a 1080-pixel-wide screen gives
	 * 720*1080/1280 = 607 after integer division. The screen height is used until a size is known,
	 * and 0 while not attached.
	 */
	@Override
	public int getContentHeight()
	{
		if (!isAdded())
		{
			return 0;
		}

		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		if (videoWidth > 0 && videoHeight > 0)
		{
			return videoHeight * screenWidth / videoWidth;
		}

		return screenHeight;
	}

	/**
	 * Only the horizontal scale of the player view is read; 1 when not attached or when the player
	 * has been released.
	 */
	@Override
	public float getScale()
	{
		if (!isAdded())
		{
			return 1f;
		}

		return player != null ? player.getScaleX() : 1f;
	}

	/**
	 * Scale changes are dropped while not attached or after the player is released.
	 */
	@Override
	public void setScaleX(float scale)
	{
		if (!isAdded())
		{
			return;
		}

		if (player != null)
		{
			player.setScaleX(scale);
		}
	}

	/**
	 * Same guards as setScaleX.
	 */
	@Override
	public void setScaleY(float scale)
	{
		if (!isAdded())
		{
			return;
		}

		if (player != null)
		{
			player.setScaleY(scale);
		}
	}

	/**
	 * Video pages offer no snapshot, so callers always get null.
	 */
	@Override
	public Bitmap getSnapshot()
	{
		return null;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The fragment must be created with arguments; every field below is read from them.
		Bundle arguments = getArguments();
		coverUrl = arguments.getString("extra.cover");
		linkUrl = arguments.getString("extra.link");
		baId = arguments.getLong("extra.ba_id");
		postId = arguments.getLong("extra.post_id");
		readSrc = arguments.getInt("extra.read_src");
		fullscreen = arguments.getBoolean("extra.fullscreen", false);

		// A saved instance state wins over the position stored for the link.
		if (savedInstanceState != null)
		{
			seekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
		}
		else
		{
			// restore the saved play position for this link
			String key = "extra.link" + linkUrl;
			// The key is "extra.link" followed by the link URL, the same key onPause writes; 0
			// when nothing is stored.
			seekPosition = TempConfigStore.getInstance(getActivity().getApplicationContext()).getInt(key, 0);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_video_view, container, false);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// releasePlayer nulls the player, so after onDestroyView has run, this call does nothing.
		releasePlayer();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		releasePlayer();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (player != null)
		{
			//记录位置
			seekPosition = (int) player.getCurrentPosition();
			// Same per-link key that onCreate reads.
			String key = "extra.link" + linkUrl;

			//还没有播放完
			if (!player.isCompleted())
			{
				//记录播放位置
				TempConfigStore.getInstance(getContext().getApplicationContext()).putInt(key, seekPosition);
			}
			else
			{
				//执行播放完成
				//清除播放记录
				TempConfigStore.getInstance(getContext().getApplicationContext()).removeKey(key);
			}

			String tag = VideoFragment.TAG;
			String message = "onPause mSeekPosition=" + seekPosition;

			player.pause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		String tag = VideoFragment.TAG;
		String message = "onSaveInstanceState Position=" + seekPosition;
		// Saves the seekPosition value as it stands, which onPause refreshes from the player.
		outState.putInt(SEEK_POSITION_KEY, seekPosition);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		String tag = VideoFragment.TAG;
	}

	@Override
	public void onStop()
	{
		super.onStop();
		String tag = VideoFragment.TAG;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		previewImage = (ImageView) view.findViewById(R.id.iv_preview);
		playerContainer = (FrameLayout) view.findViewById(R.id.video_player_container);

		VideoPlayer player1 = PlayerManager.getInstance().currentPlayer;
		// The existing player is adopted only if its hash matches playerHash and it has no parent
		// view; otherwise a new player is built.
		if (player1 != null && player1.hashCode() == playerHash && player1.getParent() == null)
		{
			player = player1;
			player.setContext(getContext());
			player.setMute(false);

			playerReused = true;
		}
		else
		{
			//创建
			player = new VideoPlayer(view.getContext());
		}
		// 播放器添加到容器中
		playerContainer.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			player.setPlayerType(111);
		}
		else
		{
			player.setPlayerType(222);
		}

		controller = new VideoPlayerController(this.getContext());
		player.setController(controller);
		player.setContinueFromLastPosition(false);
		controller.setProgressVisible(true);
		controller.setTitleVisible(false);
		controller.setBackVisible(false);

		controller.setShareVisibility(View.GONE);
		controller.setLinkVisibility(View.GONE);

		// Outside fullscreen, the scale control is hidden and the player background is made fully
		// transparent.
		if (!fullscreen)
		{
			controller.setScaleVisibility(View.GONE);
			player.setBackgroundColor(0x00000000);
		}

		playPrompt = view.findViewById(R.id.play_prompt);
		videoInfoView = (TextView) view.findViewById(R.id.tv_video_info);
		playButton = (Button) view.findViewById(R.id.btn_show_play);
		playButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				playPrompt.setVisibility(View.GONE);
				playVideo();

				// Tapping play also saves permission for mobile-data playback, so later
				// showPreview calls play without showing the prompt.
				TempConfigStore.getInstance(getContext().getApplicationContext()).setPlayVideoMobile(true);
			}
		});

		// The listeners are attached on each view creation, reused player included, so the
		// player's callbacks reach this fragment instance.
		player.setOnInfoListener(new PlayerInfoListener(this));
		player.setOnErrorListener(new PlayerErrorListener(this));
		player.setOnCompletionListener(new PlayerCompletionListener(this));
		controller.setOnClickListener(new PlayerClickListener(this));
		player.setOnVideoSizeChangedListener(new PlayerVideoSizeListener(this));

		// player is reused in PlayerManager
		if (playerReused)
		{
			// 适配状态
			controller.onPlayStateChanged(player.getCurrentState());

			// A reused player keeps its state, so the controller switches to the completed or
			// playing view to match, and the player is registered as current again.
			if (player.isCompleted())
			{
				controller.showCompletedView();
			}
			else
			{
				controller.showPlayingView();
				controller.setTopBottomVisible(false);
			}

			PlayerManager.getInstance().setCurrentPlayer(player);
		}

		// A new event is made on each view creation, so stats start over when the view is rebuilt.
		videoEvent = new VideoEvent(baId, postId, linkUrl);
		pageStartTime = System.currentTimeMillis();
		videoEvent.readSrc = readSrc;
		videoEvent.network = NetworkUtils.getNetworkType(getContext().getApplicationContext());

		// A reused player that is already past idle counts as a success and opens a play span when
		// playing or paused; its duration is copied either way.
		if (!player.isIdle())
		{
			if (player.isPlaying() || player.isPaused())
			{
				videoEvent.success = true;
				resumeTime = System.currentTimeMillis();
			}

			videoEvent.duration = player.getDuration();
		}

		// Covers setActive(true) arriving before the view existed, when the null player made it
		// skip showPreview.
		if (userVisible)
		{
			showPreview();
		}
	}

	/**
	 * Does nothing unless linkUrl is a valid URL. A paused player resumes with restart; otherwise
	 * playback starts at seekPosition when it is positive, e.g. 42000 resumes there, while 0
	 * starts from the beginning.
	 */
	public final void playVideo()
	{
		String tag = VideoFragment.TAG;
		String message = "playVideo: " + linkUrl;
		if (URLUtil.isValidUrl(linkUrl))
		{
			player.setUp(linkUrl, null);
			if (player.isPaused())
			{
				previewImage.setVisibility(View.GONE);
				player.restart();
			}
			else
			{
				if (seekPosition > 0)
				{
					player.startAt(seekPosition);
				}
				else
				{
					player.start(); //从开始播放
				}
			}

			playVideoTime = System.currentTimeMillis();
			// Only the first start sets this; it stays until PlayerInfoListener turns it into
			// bufferingTime and resets it to 0.
			if (bufferStartTime == 0)
			{
				bufferStartTime = System.currentTimeMillis();
			}

			videoEvent.seekPosition = seekPosition;
		}
	}

	public void releasePlayer()
	{
		// The player is nulled after release, so repeated calls release it once and the null
		// checks elsewhere skip it.
		if (player != null)
		{
			String tag = VideoFragment.TAG;
			player.release();
			player = null;
		}
	}

	/**
	 * Shows the cover bitmap when it loads, otherwise hides the preview. It then plays at once on
	 * Wi-Fi, or plays with a notice toast when mobile playback was allowed. Failing both, it shows
	 * the play prompt and hides the info text and the controller bars.
	 */
	public final void showPreview()
	{
		if (!TextUtils.isEmpty(coverUrl))
		{
			Bitmap bitmap = AppUtils.loadBitmap(coverUrl);
			if (bitmap != null)
			{
				previewImage.setImageBitmap(bitmap);
				previewImage.setVisibility(View.VISIBLE);
			}
			else
			{
				previewImage.setVisibility(View.GONE);
			}
		}
		else
		{
			previewImage.setVisibility(View.GONE);
		}

		if (NetworkUtils.isWifiConnected(getContext()))
		{
			playVideo();
		}
		else if (TempConfigStore.getInstance(getContext().getApplicationContext()).isPlayVideoMobile())
		{
			playVideo();
			String message = getResources().getString(R.string.video_player_network_autoplay);
			ToastHelper.showError(getContext(), message, Toast.LENGTH_SHORT);
		}
		else
		{
			playPrompt.setVisibility(View.VISIBLE);
			videoInfoView.setVisibility(View.GONE);
			controller.setTopBottomVisible(false);
		}
	}

	@Override
	public void setActive(boolean b)
	{
		// Activating calls showPreview only while the player reports idle, so a player past that
		// state is left as it is; deactivating pauses the player.
		this.userVisible = b;
		if (b)
		{
			if (player != null && player.isIdle())
			{
				showPreview();
			}
		}
		else
		{
			if (player != null)
			{
				player.pause();
			}
		}
	}

	public final void onPlayTimeReported(long time)
	{
	}
}
