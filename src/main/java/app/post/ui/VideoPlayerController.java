/*
 * Draws and drives the controls shown over a video player: play and pause, full screen, speed, the
 * seek bar, overlays for position, volume and brightness gestures, and the loading, error and
 * completed layouts. The constructor inflates the layout and routes every button to onClick.
 * setNiceVideoPlayer must then attach the PlayerControl, because almost every handler reads
 * player. The player reports back through onPlayStateChanged and onPlayModeChanged, which switch
 * layouts and start or stop the progress and auto-hide timers. updateProgress refreshes the seek
 * bar and time texts, and topBottomVisible tracks whether the controls are up.
 */
package app.post.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import app.util2.AppUtils;
import app.video.player.BaseVideoPlayer;
import app.video.player.PlaybackSource;
import app.video.player.PlayerControl;
import app.video.player.PlayerListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 播放器控制器
 */
public class VideoPlayerController extends BaseVideoPlayer implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        PlayerListener {

    public Context context;
    public List<PlaybackSource> videoList;
    /**
     * Index into videoList of the source loaded when a player is attached.
     */
    public int currentIndex;
    /**
     * Records the last value passed to setTopBottomVisible; resetPlayerState clears it. Background
     * taps flip it.
     */
    public boolean topBottomVisible;
    /**
     * Created lazily by startFadeOutTimer and reused afterwards; null until the first start.
     */
    public CountDownTimer fadeOutTimer;   //定时隐藏

    public ImageView centerStart;         //中心播放按钮
    public ImageView thumbnail;
    public View controlLayout;            //控制View
    public LinearLayout topLayout;        //顶部
    public ImageView back;                //返回
    public TextView title;                //标题
    public LinearLayout batteryTimeLayout;//电池旁边的布局
    public ImageView battery;             //电池
    public TextView time;                 //时分
    public LinearLayout bottomLayout;     //底部
    public TextView position;             //当前位置
    public TextView duration;             //总时长
    public SeekBar seekBar;               //滑动条
    public TextView speedText;            //播放器速度
    public ImageView fullScreen;          //全屏切换
    public TextView clarity;              //清晰度切换
    public LinearLayout loading;          //加载
    public LinearLayout changePositionLayout;     //改变播放位置布局
    public TextView changePositionCurrent;
    public ProgressBar changePositionProgress;
    public LinearLayout changeBrightnessLayout;   //改变亮度布局
    public ProgressBar changeBrightnessProgress;
    public LinearLayout changeVolumeLayout;       //改变音量布局
    public ProgressBar changeVolumeProgress;
    public LinearLayout errorLayout;              //错误布局
    public TextView retryView;                    //重试
    public View completedView;
    public TextView replay;
    public TextView link;
    public TextView share;
    /**
     * Current playback speed, with 1 as normal. When the speed dialog opens, it is matched by
     * exact float equality against SpeedDialog.speeds.
     */
    public float speed = 1f;
    /**
     * Icons for the full-screen button: mode 10 and resetPlayerState use zoomOutIcon, and mode 11
     * uses zoomInIcon.
     */
    public int zoomInIcon = com.xb.community.R.mipmap.ic_player_zoomin;
    public int zoomOutIcon = com.xb.community.R.mipmap.ic_player_zoomout;
    /**
     * Only read here: when set, mode 11 also shows the battery and time layout.
     */
    public boolean batteryTimeEnabled;

    /**
     * Guards both receiver calls so the battery receiver is registered at most once, and
     * unregistered only after a registration.
     */
    public boolean batteryReceiverRegistered;
    /**
     * One instance is created with the controller, so the same object is both registered and
     * unregistered.
     */
    public BroadcastReceiver batteryReceiver = new BatteryChangedReceiver(this);

    public VideoPlayerController(Context context) {
        super(context);
        this.context = context;
        // Inflating with attachToRoot true makes this view the parent, so the findViewById calls
        // below search the inflated tree.
        LayoutInflater.from(this.context).inflate(getLayoutResId(), this, true);

        centerStart = findViewById(com.xb.community.R.id.center_start);
        thumbnail = findViewById(com.xb.community.R.id.image);
        controlLayout = findViewById(com.xb.community.R.id.control_layout);
        topLayout = findViewById(com.xb.community.R.id.top);
        back = findViewById(com.xb.community.R.id.back);
        title = findViewById(com.xb.community.R.id.title);
        batteryTimeLayout = findViewById(com.xb.community.R.id.battery_time);
        battery = findViewById(com.xb.community.R.id.battery);
        time = findViewById(com.xb.community.R.id.time);
        bottomLayout = findViewById(com.xb.community.R.id.bottom);
        position = findViewById(com.xb.community.R.id.position);
        duration = findViewById(com.xb.community.R.id.duration);
        seekBar = findViewById(com.xb.community.R.id.seek);
        speedText = findViewById(com.xb.community.R.id.tv_speed);
        fullScreen = findViewById(com.xb.community.R.id.full_screen);
        clarity = findViewById(com.xb.community.R.id.clarity);
        loading = findViewById(com.xb.community.R.id.loading);
        TextView loadText = findViewById(com.xb.community.R.id.load_text);
        changePositionLayout = findViewById(com.xb.community.R.id.change_position);
        changePositionCurrent = findViewById(com.xb.community.R.id.change_position_current);
        changePositionProgress = findViewById(com.xb.community.R.id.change_position_progress);
        changeBrightnessLayout = findViewById(com.xb.community.R.id.change_brightness);
        changeBrightnessProgress = findViewById(com.xb.community.R.id.change_brightness_progress);
        changeVolumeLayout = findViewById(com.xb.community.R.id.change_volume);
        changeVolumeProgress = findViewById(com.xb.community.R.id.change_volume_progress);
        errorLayout = findViewById(com.xb.community.R.id.error);
        retryView = findViewById(com.xb.community.R.id.retry);
        completedView = findViewById(com.xb.community.R.id.completed);
        replay = findViewById(com.xb.community.R.id.tv_replay);
        link = findViewById(com.xb.community.R.id.tv_link);
        share = findViewById(com.xb.community.R.id.tv_share);

        centerStart.setOnClickListener(this);
        back.setOnClickListener(this);
        fullScreen.setOnClickListener(this);
        clarity.setOnClickListener(this);
        retryView.setOnClickListener(this);
        replay.setOnClickListener(this);
        link.setOnClickListener(this);
        share.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setOnTouchListener(new DisallowInterceptTouchListener(this));
        // The speed text is optional in the layout, so every use of it checks for null. A subclass
        // may return another layout from getLayoutResId.
        if (speedText != null)
            speedText.setOnClickListener(this);
        // Clicks on the controller itself land in onClick's default branch, which toggles the
        // controls.
        setOnClickListener(this);
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers.
     */
    public int getLayoutResId() {
        return com.xb.community.R.layout.video_palyer_controller;
    }

    /**
     * Lets callers push a state through the same path the player uses.
     */
    public void setPlayState(int playState) {
        onPlayStateChanged(playState);
    }

    @Override
    public void setNiceVideoPlayer(PlayerControl player) {
        this.player = player;
        // The current source is loaded only when there are two or more sources. With one source or
        // none, the player's data source is left as it is.
        if (videoList != null && videoList.size() > 1) {
            this.player.setDataSource(videoList.get(currentIndex).url, null);
        }
        // The player may adjust the requested speed, and a positive result replaces the stored
        // one. For example, 1.5 is labelled "1.5X", while exactly 1 uses the video_player_speed
        // string. A zero or negative result leaves both the speed and its label unchanged.
        float adjustSpeed = this.player.setSpeed(this.speed);
        if (speedText != null && adjustSpeed > 0) {
            speed = adjustSpeed;
            if (speed == 1) {
                speedText.setText(com.xb.community.R.string.video_player_speed);
            } else {
                speedText.setText(speed + "X");
            }
        }
    }

    @Override
    public void setTitle(String title) {
        this.title.setText(title);
    }

    @Override
    public void setLenght(long duration) {
    }

    @Override
    public void setImage(@DrawableRes int resId) {
        thumbnail.setImageResource(resId);
    }

    public void setScaleVisibility(int visibility) {
        fullScreen.setVisibility(visibility);
    }

    public void setShareVisibility(int visibility) {
        share.setVisibility(visibility);
    }

    public void setLinkVisibility(int visibility) {
        link.setVisibility(visibility);
    }

    public void setLinkText(String text) {
        link.setText(text);
    }

    public void setOnPlayerControllerListener(OnPlayerControllerListener onPlayerControllerListener) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.xb.community.R.id.center_start:
                // Toggles between pause and restart. In any other state the center button does
                // nothing.
                if (player.isPlaying() || player.isBufferingPlaying()) {
                    player.pause();
                } else if (player.isPaused() || player.isBufferingPaused()) {
                    player.restart();
                }
                break;
            case com.xb.community.R.id.back:
                // Back leaves full screen or the tiny window; in normal mode the click is ignored.
                if (player.isFullScreen()) {
                    player.exitFullScreen();
                } else if (player.isTinyWindow()) {
                    player.exitTinyWindow();
                }
                break;
            case com.xb.community.R.id.full_screen:
                // From normal or tiny-window mode this enters full screen. From any other mode it
                // only exits full screen, and only when the player is in it.
                if (!player.isNormal() && !player.isTinyWindow()) {
                    if (player.isFullScreen()) {
                        player.exitFullScreen();
                    }
                } else {
                    player.enterFullScreen();
                }
                break;
            case com.xb.community.R.id.clarity:
                setTopBottomVisible(false);
                throw null;
            case com.xb.community.R.id.retry:
                // Retry rewinds to position 0 before restarting, so playback begins from the start
                // rather than from the previous position.
                player.seekTo(0);
                player.restart();
                break;
            case com.xb.community.R.id.tv_replay:
                // Replay reuses the retry branch, so both go through the same seekTo(0) and
                // restart() path.
                retryView.performClick();
                break;
            case com.xb.community.R.id.tv_link:
            case com.xb.community.R.id.tv_share:
                break;
            case com.xb.community.R.id.tv_speed:
                if (context == null) {
                    break;
                }
                // The speed dialog opens only for a live host Activity. isFinishing and
                // isDestroyed are checked only on API 17 and up.
                Activity activity = AppUtils.findHostActivity(context);
                boolean canShow = activity != null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    canShow = canShow && !activity.isFinishing() && !activity.isDestroyed();
                }
                if (!canShow) {
                    break;
                }

                SpeedDialog speedDialog = new SpeedDialog(context);
                speedDialog.listener = new SpeedChangeHandler(this);
                // select stays -1 when the current speed is not in SpeedDialog.speeds, and then no
                // radio button is checked. The bound check also covers a group with fewer buttons
                // than speeds.
                int select = -1;
                for (int i = 0; i < SpeedDialog.speeds.length; i++) {
                    if (speed == SpeedDialog.speeds[i]) {
                        select = i;
                        break;
                    }
                }
                if (select >= 0 && select < speedDialog.speedGroup.getChildCount()) {
                    RadioButton button = (RadioButton) speedDialog.speedGroup.getChildAt(select);
                    button.setChecked(true);
                }
                speedDialog.dialog.show();
                break;
            default:
                // Taps on the controller's own background toggle the controls, but only while
                // playing, paused or buffering; in other states nothing changes.
                if (v == this) {
                    if (player.isPlaying() || player.isPaused() || player.isBufferingPlaying() || player.isBufferingPaused()) {
                        setTopBottomVisible(!topBottomVisible);
                    }
                }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking from a paused state restarts playback first. The bar works in percent: with a
        // duration of 120000 and progress 25, the player seeks to 120000 * 25 / 100 = 30000. The
        // hide countdown then restarts, so the controls stay up for a full period after the drag.
        if (player.isBufferingPaused() || player.isPaused()) {
            player.restart();
        }
        long duration = player.getDuration();
        long newPosition = (long) (duration * seekBar.getProgress() / 100f);
        player.seekTo(newPosition);
        startFadeOutTimer();
    }

    /**
     * 开启定时,3秒后隐藏按钮
     */
    public final void startFadeOutTimer() {
        // Cancelling first makes a call restart the countdown instead of leaving an older one
        // running. The single timer instance is created on first use and reused.
        cancelFadeOutTimer();
        if (fadeOutTimer == null) {
            fadeOutTimer = new AutoHideTimer(this, 3000, 3000);
        }
        fadeOutTimer.start();
    }

    /**
     * 取消定时计划
     */
    public void cancelFadeOutTimer() {
        // Does nothing before the first startFadeOutTimer, when no timer exists yet.
        if (fadeOutTimer != null) {
            fadeOutTimer.cancel();
        }
    }

    /**
     * 隐藏头部底部布局并显示播放完成布局
     */
    public void showCompletedView() {
        // Hides the controls and stops the hide countdown before showing the completed layout over
        // the video.
        setTopBottomVisible(false);
        completedView.setVisibility(VISIBLE);
    }

    /**
     * 设置头部底部布局可显示或隐藏
     */
    public void setTopBottomVisible(boolean visible) {
        controlLayout.setVisibility(visible ? VISIBLE : GONE);
        topLayout.setVisibility(visible ? VISIBLE : GONE);
        bottomLayout.setVisibility(visible ? VISIBLE : GONE);
        centerStart.setVisibility(visible ? VISIBLE : GONE);
        topBottomVisible = visible;
        // The countdown runs only while the controls are shown and the player is not paused. A
        // paused video therefore keeps its controls up until it is tapped.
        if (visible) {
            if (!player.isPaused() && !player.isBufferingPaused()) {
                startFadeOutTimer();
            }
        } else {
            cancelFadeOutTimer();
        }
        // The speed label is shown only when the player's type equals 111. Its visibility is
        // updated only when the controls are being shown.
        if (speedText != null && visible) {
            int playerType = player.getPlayerType();
            speedText.setVisibility(playerType == 111 ? VISIBLE : GONE);
        }
    }

    /**
     * 更新播放进度
     */
    @Override
    public void updateProgress() {
        // Progress is a percentage of the duration: a position of 30000 in a duration of 120000
        // gives 25. The buffer percentage is used as-is for the secondary progress, and the clock
        // text shows the current time as HH:mm.
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        int bufferPercentage = player.getBufferPercentage();
        seekBar.setSecondaryProgress(bufferPercentage);
        int progress = (int) (100f * position / duration);
        seekBar.setProgress(progress);
        this.position.setText(AppUtils.formatDuration(position));
        this.duration.setText(AppUtils.formatDuration(duration));
        this.time.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
    }

    @Override
    public void showChangePosition(long duration, int newPositionProgress) {
        changePositionLayout.setVisibility(View.VISIBLE);
        // Uses the same percent mapping as onStopTrackingTouch but only previews the target. The
        // seek bar and position text move there without seeking the player.
        long newPosition = (long) (duration * newPositionProgress / 100f);
        changePositionCurrent.setText(AppUtils.formatDuration(newPosition));
        changePositionProgress.setProgress(newPositionProgress);
        seekBar.setProgress(newPositionProgress);
        position.setText(AppUtils.formatDuration(newPosition));
    }

    @Override
    public void hideChangePosition() {
        changePositionLayout.setVisibility(View.GONE);
    }

    @Override
    public void showChangeVolume(int newVolumeProgress) {
        changeVolumeLayout.setVisibility(View.VISIBLE);
        changeVolumeProgress.setProgress(newVolumeProgress);
    }

    @Override
    public void hideChangeVolume() {
        changeVolumeLayout.setVisibility(GONE);

    }

    @Override
    public void showBrightnessProgress(int brightnessProgress) {
        changeBrightnessLayout.setVisibility(View.VISIBLE);
        changeBrightnessProgress.setProgress(brightnessProgress);
    }

    @Override
    public void hideBrightnessProgress() {
        changeBrightnessLayout.setVisibility(GONE);
    }

    @Override
    public void resetPlayerState() {
        // Returns the controls to their idle look. Timers stop, both bars go to 0, and the
        // thumbnail and center button are shown. The bottom bar, back, loading, error and
        // completed layouts are hidden, while the top layout stays visible.
        topBottomVisible = false;
        cancelUpdateProgressTimer();
        cancelFadeOutTimer();
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        centerStart.setVisibility(VISIBLE);
        thumbnail.setVisibility(VISIBLE);
        bottomLayout.setVisibility(GONE);
        fullScreen.setImageResource(zoomOutIcon);
        topLayout.setVisibility(VISIBLE);

        back.setVisibility(GONE);

        loading.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        completedView.setVisibility(GONE);
    }

    @Override
    public void onPlayStateChanged(int playState) {

        // 1 shows loading and hides every control. 2 starts the progress timer. 3 hides the
        // thumbnail and loading and shows the pause icon. 4 shows the start icon and stops
        // auto-hide. 5 and 6 show loading with the pause or start icon. -1 stops progress and
        // shows the error layout with the top bar. 7 stops progress and shows the completed
        // layout. Any other value changes nothing.
        switch (playState) {
            case 1:
                loading.setVisibility(View.VISIBLE);
                setTopBottomVisible(false);
                errorLayout.setVisibility(GONE);
                completedView.setVisibility(GONE);

                topLayout.setVisibility(GONE);
                bottomLayout.setVisibility(GONE);
                centerStart.setVisibility(GONE);
                break;
            case 2:
                startUpdateProgressTimer();
                break;
            case 3:
                thumbnail.setVisibility(GONE);
                loading.setVisibility(GONE);
                centerStart.setImageResource(com.xb.community.R.mipmap.ic_player_center_pause);
                startFadeOutTimer();
                break;
            case 4:
                loading.setVisibility(GONE);
                centerStart.setImageResource(com.xb.community.R.mipmap.ic_player_center_start);
                cancelFadeOutTimer();
                break;
            case 5:
                loading.setVisibility(View.VISIBLE);
                centerStart.setImageResource(com.xb.community.R.mipmap.ic_player_center_pause);
                setTopBottomVisible(false);
                break;
            case 6:
                loading.setVisibility(View.VISIBLE);
                centerStart.setImageResource(com.xb.community.R.mipmap.ic_player_center_start);
                setTopBottomVisible(false);
                break;
            case -1:
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                topLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                break;
            case 7:
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                completedView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPlayModeChanged(int playMode) {

        // 10 hides back and clarity, shows the button with zoomOutIcon and drops the battery
        // receiver. 11 shows back and zoomInIcon, shows clarity only with several sources, and
        // registers the receiver. 12 shows back and hides clarity without touching the receiver.
        switch (playMode) {
            case 10:
                back.setVisibility(GONE);
                fullScreen.setImageResource(zoomOutIcon);
                fullScreen.setVisibility(VISIBLE);
                clarity.setVisibility(GONE);

                batteryTimeLayout.setVisibility(GONE);
                if (batteryReceiverRegistered) {
                    try {
                        context.unregisterReceiver(batteryReceiver);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    batteryReceiverRegistered = false;
                }
                break;
            case 11:
                back.setVisibility(VISIBLE);
                fullScreen.setImageResource(zoomInIcon);
                if (videoList != null && videoList.size() > 1) {
                    clarity.setVisibility(VISIBLE);
                }

                if (batteryTimeEnabled) {
                    batteryTimeLayout.setVisibility(VISIBLE);
                }
                if (!batteryReceiverRegistered) {
                    // Registering for ACTION_BATTERY_CHANGED, a sticky broadcast, lets the
                    // receiver get the current battery state without waiting for a change.
                    context.registerReceiver(batteryReceiver,
                            new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    batteryReceiverRegistered = true;
                }
                break;
            case 12:
                back.setVisibility(VISIBLE);
                clarity.setVisibility(GONE);

                break;
        }
    }

    /**
     * These static helpers give the listener and callback classes of this screen access to the
     * controller's fields. setSpeed only stores the value, without telling the player or updating
     * the label, and returns the value it was given.
     */
    public static float setSpeed(VideoPlayerController controller, float speed) {
        controller.speed = speed;
        return speed;
    }

    public static TextView getSpeedView(VideoPlayerController controller) {
        return controller.speedText;
    }

    public static ImageView getBatteryView(VideoPlayerController controller) {
        return controller.battery;
    }

    public static PlayerControl getPlayer(VideoPlayerController controller) {
        return controller.player;
    }

    /**
     * Requires an attached player. Both icons are stored for later mode changes, and the button is
     * refreshed at once from the player's full-screen flag.
     */
    public void setScaleIcons(int zoomInIcon, int zoomOutIcon) {
        this.zoomInIcon = zoomInIcon;
        this.zoomOutIcon = zoomOutIcon;
        if (player.isFullScreen()) {
            fullScreen.setImageResource(this.zoomOutIcon);
        } else {
            fullScreen.setImageResource(this.zoomInIcon);
        }
    }

    /**
     * Shows or hides the seek bar with its position and duration texts.
     */
    public void setProgressVisible(boolean visible) {
        // Hides or shows the three views together, so the bar and its times never disagree.
        seekBar.setVisibility(visible ? VISIBLE : GONE);
        position.setVisibility(visible ? VISIBLE : GONE);
        duration.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleVisible(boolean visible) {
        title.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBackVisible(boolean visible) {
        back.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Puts the controller in its playing look for a player that is already running: no
     * thumbnail, loading, error or completed layout, and the pause icon in the center.
     */
    public void showPlayingView() {
        thumbnail.setVisibility(GONE);
        loading.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        completedView.setVisibility(GONE);
        centerStart.setImageResource(com.xb.community.R.mipmap.ic_player_center_pause);
    }

    public interface OnPlayerControllerListener {
    }

    // Accessors used by the listener and callback classes of this screen.
    public void setZoomIcons(int zoomInIcon, int zoomOutIcon) { setScaleIcons(zoomInIcon, zoomOutIcon); }
    public void cancelHideTimer() { cancelFadeOutTimer(); }
    public void showCompleted() { showCompletedView(); }

    /** A live stream has no position to seek to: live mode hides the seek bar with its times. */
    public boolean liveMode;
    public void setLiveMode(boolean live) {
        // Turning live mode off shows the seek bar and both time texts again.
        liveMode = live;
        setProgressVisible(!live);
    }

    /** While the user drags a list over the player, the controls stay up: the hide countdown restarts. */
    public void onUserScroll() {
        // Only a visible set of controls gets its countdown restarted; hidden controls stay
        // hidden.
        if (topBottomVisible) {
            startFadeOutTimer();
        }
    }
}
