/*
 * Video player control overlay. It inflates the controller layout, wires its buttons and seek bar
 * to itself, and reacts to player callbacks by toggling the loading, error, completion and control
 * views. Play-state and play-mode codes decide which views show. A 3-second ControllerHideTimer
 * hides the bars during playback, and the BatteryReceiver is registered in mode 11 and
 * unregistered in mode 10. Clicks become calls on the PlayerControl given to setNiceVideoPlayer,
 * while retry, link and share actions reach the hosting VideoPlayerFragment through
 * controllerListener cast to PlayerControlListener.
 */
package ad.nativeview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import app.ad.video.player.PlayerControlListener;
import app.ad.video.player.VideoPlayerFragment;
import app.util2.AppUtils;
import com.xb.topnews.ads.R;
import app.video.player.PlayerListener;
import app.video.player.PlaybackSource;
import app.video.player.PlayerControl;
import app.video.player.BaseVideoPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VideoPlayerController extends BaseVideoPlayer implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerListener {
    /**
     * When set, this must be a PlayerControlListener, because onClick and setTopBottomVisible cast
     * it to that type.
     */
    public OnPlayerControllerListener controllerListener;
    /**
     * Kept for inflation and for registering and unregistering the battery receiver, which must
     * use the same context.
     */
    public Context context;
    public View controlLayout;
    public ImageView centerStartButton;
    public ImageView coverImage;

    public LinearLayout topBar;
    public ImageView backButton;
    public TextView titleText;
    public LinearLayout batteryTimeLayout;
    public ImageView batteryIcon;
    public TextView systemTimeText;

    public LinearLayout bottomBar;
    public TextView positionText;
    public TextView durationText;
    public SeekBar seekBar;
    public ImageView fullScreenButton;
    public TextView clarityButton;
    public LinearLayout loadingLayout;

    public LinearLayout changePositionLayout;
    public TextView changePositionText;
    public ProgressBar changePositionProgress;

    public LinearLayout changeBrightnessLayout;
    public ProgressBar changeBrightnessProgress;

    public LinearLayout changeVolumeLayout;
    public ProgressBar changeVolumeProgress;

    public LinearLayout errorLayout;
    public TextView retryButton;

    public View completedView;
    public TextView replayText;
    public TextView linkText;
    public TextView shareText;

    /**
     * Tracks whether the controls are showing; a tap on the controller flips it through
     * setTopBottomVisible, and resetPlayerState clears it.
     */
    public boolean topBottomVisible;
    /**
     * Created lazily by startHideTimer and then reused; null until the first start.
     */
    public CountDownTimer hideTimer;

    /**
     * Mode 10 shows zoomOutRes and mode 11 shows zoomInRes on the full-screen button.
     */
    public int zoomInRes = R.mipmap.ads_ic_player_zoomin;
    public int zoomOutRes = R.mipmap.ads_ic_player_zoomout;

    /**
     * When false, mode 11 leaves the battery and time row hidden even though the receiver is still
     * registered.
     */
    public boolean batteryVisible;
    /**
     * Prevents registering the receiver twice and unregistering one that was never registered.
     */
    public boolean receiverRegistered;
    public BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

    /**
     * When it holds more than one quality, setNiceVideoPlayer loads the entry at qualityIndex and
     * mode 11 shows the clarity button.
     */
    public List<PlaybackSource> qualities;
    public int qualityIndex;

    public VideoPlayerController(Context context) {
        super(context);
        this.context = context;
        // Inflates with this view as root, so the views found below are its children.
        // getLayoutResId is called from the constructor, so an override runs before the subclass's
        // fields are initialized.
        LayoutInflater.from(this.context).inflate(getLayoutResId(), this, true);

        centerStartButton = findViewById(R.id.center_start);
        coverImage = findViewById(R.id.image);
        controlLayout = findViewById(R.id.control_layout);
        topBar = findViewById(R.id.top);
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title);
        batteryTimeLayout = findViewById(R.id.battery_time);
        batteryIcon = findViewById(R.id.battery);
        systemTimeText = findViewById(R.id.time);
        bottomBar = findViewById(R.id.bottom);
        positionText = findViewById(R.id.position);
        durationText = findViewById(R.id.duration);
        seekBar = findViewById(R.id.seek);
        fullScreenButton = findViewById(R.id.full_screen);
        clarityButton = findViewById(R.id.clarity);
        loadingLayout = findViewById(R.id.loading);
        TextView loadText = findViewById(R.id.load_text);
        changePositionLayout = findViewById(R.id.change_position);
        changePositionText = findViewById(R.id.change_position_current);
        changePositionProgress = findViewById(R.id.change_position_progress);
        changeBrightnessLayout = findViewById(R.id.change_brightness);
        changeBrightnessProgress = findViewById(R.id.change_brightness_progress);
        changeVolumeLayout = findViewById(R.id.change_volume);
        changeVolumeProgress = findViewById(R.id.change_volume_progress);
        errorLayout = findViewById(R.id.error);
        retryButton = findViewById(R.id.retry);
        completedView = findViewById(R.id.completed);
        replayText = findViewById(R.id.tv_replay);
        linkText = findViewById(R.id.tv_link);
        shareText = findViewById(R.id.tv_share);

        // These views get listeners with no null check, so any layout used must contain all of
        // these ids.
        centerStartButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        clarityButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        replayText.setOnClickListener(this);
        linkText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // Keeps scrolling ancestors from taking over seek-bar drags.
        seekBar.setOnTouchListener(new ParentTouchListener(this));
        // A tap on the controller itself reaches the v == this branch of onClick.
        setOnClickListener(this);
    }

    /**
     * Subclasses can return another layout, but it must contain every id that the constructor
     * looks up and wires.
     */
    public int getLayoutResId() {
        return R.layout.ads_video_palyer_controller;
    }

    public ImageView getCoverImage() {
        return coverImage;
    }

    @Override
    public void setImage(@DrawableRes int resId) {
        coverImage.setImageResource(resId);
    }

    public void setLinkText(String text) {
        linkText.setText(text);
    }
    public void setLinkVisibility(int visibility) {
        linkText.setVisibility(visibility);
    }
    public void setScaleVisibility(int visibility) {
        fullScreenButton.setVisibility(visibility);
    }

    public void setShareVisibility(int visibility) {
        shareText.setVisibility(visibility);
    }

    @Override
    public void setNiceVideoPlayer(PlayerControl nicePlayer) {
        this.player = nicePlayer;
        // With one quality or none, the player keeps whatever data source it already has.
        if (qualities != null && qualities.size() > 1) {
            this.player.setDataSource(qualities.get(qualityIndex).url, null);
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Codes not listed here change nothing.
        switch (playState) {
            case 1:
                loadingLayout.setVisibility(VISIBLE);
                // setTopBottomVisible(false) also cancels the hide timer and notifies the
                // fragment's video listener.
                setTopBottomVisible(false);
                errorLayout.setVisibility(GONE);
                completedView.setVisibility(GONE);
                topBar.setVisibility(GONE);
                bottomBar.setVisibility(GONE);
                centerStartButton.setVisibility(GONE);
                break;
            case 2:
                // Progress updates start here; within this switch only cases -1 and 7 stop them,
                // and resetPlayerState stops them too.
                startUpdateProgressTimer();
                break;
            case 3:
                coverImage.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                centerStartButton.setImageResource(R.mipmap.ads_ic_player_center_pause);
                // Starting the countdown here hides the controls three seconds after this state
                // arrives.
                startHideTimer();
                break;
            case 4:
                loadingLayout.setVisibility(GONE);
                centerStartButton.setImageResource(R.mipmap.ads_ic_player_center_start);
                // With the countdown cancelled, any visible controls stay up in this state.
                cancelHideTimer();
                break;
            case 5:
                loadingLayout.setVisibility(VISIBLE);
                centerStartButton.setImageResource(R.mipmap.ads_ic_player_center_pause);
                setTopBottomVisible(false);
                break;
            case 6:
                loadingLayout.setVisibility(VISIBLE);
                centerStartButton.setImageResource(R.mipmap.ads_ic_player_center_start);
                setTopBottomVisible(false);
                break;
            case -1:
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                // After all the bars are hidden, only the top bar is shown again next to the error
                // layout.
                topBar.setVisibility(VISIBLE);
                errorLayout.setVisibility(VISIBLE);
                break;
            case 7:
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                completedView.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void onPlayModeChanged(int playMode) {
        switch (playMode) {
            case 10:
                backButton.setVisibility(GONE);
                fullScreenButton.setImageResource(zoomOutRes);
                fullScreenButton.setVisibility(VISIBLE);
                clarityButton.setVisibility(GONE);
                batteryTimeLayout.setVisibility(GONE);
                if (receiverRegistered) {
                    try {
                        // Unregistering a receiver that is not registered throws
                        // IllegalArgumentException; the exception is caught so the flag is still
                        // cleared.
                        context.unregisterReceiver(batteryReceiver);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    receiverRegistered = false;
                }
                break;
            case 11:
                backButton.setVisibility(VISIBLE);
                fullScreenButton.setImageResource(zoomInRes);
                if (qualities != null && qualities.size() > 1) {
                    clarityButton.setVisibility(VISIBLE);
                }
                if (batteryVisible) {
                    batteryTimeLayout.setVisibility(VISIBLE);
                }
                if (!receiverRegistered) {
                    // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the
                    // current battery state right after it is registered.
                    context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    receiverRegistered = true;
                }
                break;
            case 12:
                backButton.setVisibility(VISIBLE);
                clarityButton.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void showChangePosition(long position, int percent) {
        changePositionLayout.setVisibility(VISIBLE);
        // The target is position scaled by percent, so position acts as the full length; 30000 ms
        // at 40 percent gives 12000.
        long newPosition = (long) (position * percent / 100f);
        changePositionText.setText(AppUtils.formatDuration(newPosition));
        changePositionProgress.setProgress(percent);
        // The seek bar and position label preview the target before any seek happens.
        seekBar.setProgress(percent);
        positionText.setText(AppUtils.formatDuration(newPosition));
    }

    @Override
    public void hideChangePosition() {
        changePositionLayout.setVisibility(GONE);
    }

    @Override
    public void showBrightnessProgress(int percent) {
        changeBrightnessLayout.setVisibility(VISIBLE);
        changeBrightnessProgress.setProgress(percent);
    }

    @Override
    public void hideBrightnessProgress() {
        changeBrightnessLayout.setVisibility(GONE);
    }

    @Override
    public void showChangeVolume(int percent) {
        changeVolumeLayout.setVisibility(VISIBLE);
        changeVolumeProgress.setProgress(percent);
    }

    @Override
    public void hideChangeVolume() {
        changeVolumeLayout.setVisibility(GONE);
    }

    @Override
    public void resetPlayerState() {
        // Clears the flag directly instead of calling setTopBottomVisible, so no countdown starts
        // and the fragment listener is not notified.
        topBottomVisible = false;
        cancelUpdateProgressTimer();
        cancelHideTimer();
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        centerStartButton.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);
        bottomBar.setVisibility(GONE);
        // Uses the fixed zoom-out resource, not the zoomOutRes field, so a changed zoomOutRes is
        // not shown after a reset.
        fullScreenButton.setImageResource(R.mipmap.ads_ic_player_zoomout);
        topBar.setVisibility(VISIBLE);
        backButton.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        completedView.setVisibility(GONE);
    }

    @Override
    public void updateProgress() {
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        int bufferPercentage = player.getBufferPercentage();
        seekBar.setSecondaryProgress(bufferPercentage);
        // The progress is a percentage of duration; 15000 of 60000 ms gives 25. With a duration of
        // 0, a position of 0 gives NaN, which casts to 0. A larger position gives infinity, which
        // casts to Integer.MAX_VALUE, and SeekBar clamps that to its maximum.
        int progress = (int) (100f * position / duration);
        seekBar.setProgress(progress);
        positionText.setText(AppUtils.formatDuration(position));
        durationText.setText(AppUtils.formatDuration(duration));
        // Refreshes the clock in the battery and time row on each progress update, using the
        // 24-hour HH:mm format.
        systemTimeText.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
    }

    public void setOnPlayerControllerListener(OnPlayerControllerListener listener) {
        this.controllerListener = listener;
    }

    @Override
    public void setLenght(long duration) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A seek while paused first resumes playback, so dragging also unpauses.
        if (player.isBufferingPaused() || player.isPaused()) {
            player.restart();
        }
        long duration = player.getDuration();
        // The progress is treated as a percentage; 50 on a 120000 ms video seeks to 60000 ms.
        long newPosition = (long) (duration * seekBar.getProgress() / 100f);
        player.seekTo(newPosition);
        // Restarts the countdown so the controls hide three seconds after the drag ends.
        startHideTimer();
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v == centerStartButton) {
            // In states other than playing or paused, including their buffering forms, the center
            // button does nothing.
            if (player.isPlaying() || player.isBufferingPlaying()) {
                player.pause();
            } else if (player.isPaused() || player.isBufferingPaused()) {
                player.restart();
            }
        } else if (v == backButton) {
            // Full screen is exited before tiny window; in normal mode the back button does
            // nothing.
            if (player.isFullScreen()) {
                player.exitFullScreen();
            } else if (player.isTinyWindow()) {
                player.exitTinyWindow();
            }
        } else if (v == fullScreenButton) {
            // Normal and tiny-window modes both go to full screen, so the button always toggles
            // full screen.
            if (player.isNormal() || player.isTinyWindow()) {
                player.enterFullScreen();
            } else if (player.isFullScreen()) {
                player.exitFullScreen();
            }
        } else if (v == clarityButton) {
            setTopBottomVisible(false);
            throw null;
        } else if (v == retryButton) {
            // Restarts from the beginning and then resets the fragment's video data to unfinished
            // at position 0, after its retry callback has run.
            player.seekTo(0);
            player.restart();
            if (controllerListener != null) {
                PlayerControlListener listener = (PlayerControlListener) controllerListener;
                if (VideoPlayerFragment.getRetryCallback(listener.fragment) != null) {
                    VideoPlayerFragment.getRetryCallback(listener.fragment).onRetry();
                }
                VideoPlayerFragment.getVideoData(listener.fragment).setFinish(false);
                VideoPlayerFragment.getVideoData(listener.fragment).setPosition(0L);
            }
        } else if (v == replayText) {
            // Replay simulates a retry click, so both buttons follow the same path.
            retryButton.performClick();
        } else if (v == linkText) {
            // Link and share clicks are forwarded only when a controller listener and the
            // fragment's video listener both exist.
            if (controllerListener != null) {
                PlayerControlListener listener = (PlayerControlListener) controllerListener;
                if (VideoPlayerFragment.getVideoListener(listener.fragment) != null) {
                    VideoPlayerFragment.getVideoListener(listener.fragment).onLinkClick();
                }
            }
        } else if (v == shareText) {
            if (controllerListener != null) {
                PlayerControlListener listener = (PlayerControlListener) controllerListener;
                if (VideoPlayerFragment.getVideoListener(listener.fragment) != null) {
                    VideoPlayerFragment.getVideoListener(listener.fragment).onShareClick();
                }
            }
        } else if (v == this) {
            // A tap toggles the bars only while playing or paused, including buffering; during
            // loading, error or completion it does nothing.
            if (player.isPlaying() || player.isPaused() || player.isBufferingPlaying() || player.isBufferingPaused()) {
                setTopBottomVisible(!topBottomVisible);
            }
        }
    }

    /**
     * Shows or hides the control layout, both bars and the center button together. It starts or
     * cancels the auto-hide countdown to match and reports the new visibility to the fragment's
     * video listener. ControllerHideTimer calls it with false when time runs out.
     */
    public void setTopBottomVisible(boolean visible) {
        controlLayout.setVisibility(visible ? VISIBLE : GONE);
        topBar.setVisibility(visible ? VISIBLE : GONE);
        bottomBar.setVisibility(visible ? VISIBLE : GONE);
        centerStartButton.setVisibility(visible ? VISIBLE : GONE);
        topBottomVisible = visible;
        if (visible) {
            // While player.isPaused() or player.isBufferingPaused() holds, the shown bars stay up with no countdown.
            if (!player.isPaused() && !player.isBufferingPaused()) {
                startHideTimer();
            }
        } else {
            cancelHideTimer();
        }
        if (controllerListener != null) {
            PlayerControlListener listener = (PlayerControlListener) controllerListener;
            if (VideoPlayerFragment.getVideoListener(listener.fragment) != null) {
                VideoPlayerFragment.getVideoListener(listener.fragment).onControllerVisibilityChanged(visible);
            }
        }
    }

    /**
     * Cancelling first makes each call restart the full 3-second countdown on the same timer
     * instead of starting a second one.
     */
    public final void startHideTimer() {
        cancelHideTimer();
        if (hideTimer == null) {
            hideTimer = new ControllerHideTimer(this, 3 * 1000, 3 * 1000);
        }
        hideTimer.start();
    }

    /**
     * Does nothing before the first startHideTimer call.
     */
    public final void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    /**
     * Static accessor that BatteryReceiver uses to reach the battery icon.
     */
    public static ImageView getBatteryImage(VideoPlayerController player) {
        return player.batteryIcon;
    }

    /**
     * Declares no methods; the code here casts listeners of this type to PlayerControlListener to
     * reach the fragment.
     */
    public interface OnPlayerControllerListener {
    }
}
