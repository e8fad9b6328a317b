package app.video.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Base of the player controllers (the control layer drawn over a {@link VideoPlayer}): it keeps
 * the player it drives, runs the once-a-second progress update while playing, and in full screen
 * turns drags into seeking (horizontal), brightness (vertical, left half) and volume (vertical,
 * right half). Subclasses draw the state they are told of.
 */
public abstract class BaseVideoPlayer extends FrameLayout implements View.OnTouchListener, PlayerListener {

    private static final int THRESHOLD = 80;
    private static final long PROGRESS_INTERVAL = 1000L;

    public PlayerControl player;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };
    private boolean progressRunning;

    private float downX;
    private float downY;
    private boolean needChangePosition;
    private boolean needChangeVolume;
    private boolean needChangeBrightness;
    private long gestureDownPosition;
    private int gestureDownVolume;
    private float gestureDownBrightness;
    private int newPositionProgress;

    public BaseVideoPlayer(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public abstract void setNiceVideoPlayer(PlayerControl player);

    public abstract void setTitle(String title);

    public abstract void setImage(int resId);

    public abstract void setLenght(long duration);

    @Override
    public abstract void onPlayStateChanged(int playState);

    @Override
    public abstract void onPlayModeChanged(int playMode);

    /** back to the state of a player not started yet */
    public abstract void resetPlayerState();

    public abstract void updateProgress();

    public abstract void showChangePosition(long duration, int newPositionProgress);

    public abstract void hideChangePosition();

    public abstract void showChangeVolume(int newVolumeProgress);

    public abstract void hideChangeVolume();

    public abstract void showBrightnessProgress(int brightnessProgress);

    public abstract void hideBrightnessProgress();

    public void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        progressRunning = true;
        handler.post(progressTask);
    }

    public void cancelUpdateProgressTimer() {
        if (progressRunning) {
            handler.removeCallbacks(progressTask);
            progressRunning = false;
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Gestures only in full screen, and only once playback is under way.
        if (player == null || !player.isFullScreen()) {
            return false;
        }
        if (!(player.isPlaying() || player.isBufferingPlaying() || player.isPaused() || player.isBufferingPaused())) {
            hideChangePosition();
            hideBrightnessProgress();
            hideChangeVolume();
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                needChangePosition = false;
                needChangeVolume = false;
                needChangeBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaX = x - downX;
                float deltaY = y - downY;
                float absX = Math.abs(deltaX);
                float absY = Math.abs(deltaY);
                if (!needChangePosition && !needChangeVolume && !needChangeBrightness) {
                    if (absX >= THRESHOLD) {
                        cancelUpdateProgressTimer();
                        needChangePosition = true;
                        gestureDownPosition = player.getCurrentPosition();
                    } else if (absY >= THRESHOLD) {
                        if (downX < getWidth() * 0.5f) {
                            needChangeBrightness = true;
                            Activity activity = findActivity(getContext());
                            gestureDownBrightness = activity == null ? 0.5f
                                    : activity.getWindow().getAttributes().screenBrightness;
                            if (gestureDownBrightness < 0) {
                                gestureDownBrightness = 0.5f;
                            }
                        } else {
                            needChangeVolume = true;
                            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                            gestureDownVolume = am == null ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                    }
                }
                if (needChangePosition) {
                    long duration = player.getDuration();
                    if (duration > 0 && getWidth() > 0) {
                        long newPosition = (long) (gestureDownPosition + duration * deltaX / getWidth());
                        newPosition = Math.max(0, Math.min(duration, newPosition));
                        newPositionProgress = (int) (100f * newPosition / duration);
                        showChangePosition(duration, newPositionProgress);
                    }
                }
                if (needChangeBrightness && getHeight() > 0) {
                    float brightness = gestureDownBrightness - deltaY * 3 / getHeight();
                    brightness = Math.max(0.01f, Math.min(1f, brightness));
                    Activity activity = findActivity(getContext());
                    if (activity != null) {
                        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                        params.screenBrightness = brightness;
                        activity.getWindow().setAttributes(params);
                    }
                    showBrightnessProgress((int) (100f * brightness));
                }
                if (needChangeVolume && getHeight() > 0) {
                    AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (am != null) {
                        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        int volume = (int) (gestureDownVolume - max * deltaY * 3 / getHeight());
                        volume = Math.max(0, Math.min(max, volume));
                        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                        showChangeVolume(max > 0 ? 100 * volume / max : 0);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (needChangePosition) {
                    player.seekTo((long) (player.getDuration() * newPositionProgress / 100f));
                    hideChangePosition();
                    startUpdateProgressTimer();
                    return true;
                }
                if (needChangeBrightness) {
                    hideBrightnessProgress();
                    return true;
                }
                if (needChangeVolume) {
                    hideChangeVolume();
                    return true;
                }
                break;
        }
        return false;
    }
}
