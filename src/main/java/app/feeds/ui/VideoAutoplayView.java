/*
 * Base frame for inline video players that decides whether a video may start by itself. Playback
 * starts at once if it was confirmed or the device is on Wi-Fi. Otherwise the stored mobile-play
 * preference decides: if it is set, the video plays and an error-style toast points out the
 * network. If it is not set, a prompt view with the duration is added. That prompt's button,
 * handled by VideoPromptClickListener, removes the prompt, plays, and saves the preference. A
 * connectivity receiver is registered while the view is attached to a window and unregistered when
 * it is detached. Subclasses supply play and release.
 */
package app.feeds.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.community.app.net.bean.PostMedia;
import com.xb.community.R;

import app.prefs.TempConfigStore;
import app.util.Logger;
import app.ui.common.BaseFrameLayout;
import app.ui.common.ToastHelper;
import app.util2.MediaUtils;

public abstract class VideoAutoplayView extends BaseFrameLayout {

    public PostMedia postMedia;

    public View promptView;

    /**
     * Registered only between attach and detach; see onAttachedToWindow.
     */
    public BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    /**
     * Guards against registering the receiver twice, and against unregistering it when it is not
     * registered, which Android rejects with an IllegalArgumentException.
     */
    public boolean receiverRegistered = false;

    /**
     * When true, autoplayIfAllowed plays without checking the network.
     */
    public boolean playConfirmed = false;

    public VideoAutoplayView(@NonNull Context context, PostMedia postMedia) {
        super(context);
        this.postMedia = postMedia;
    }

    /**
     * Static accessors through which VideoPromptClickListener reads and clears the prompt.
     */
    public static void showPromptOf(VideoAutoplayView autoplayView) {
        autoplayView.showPrompt();
    }

    public static View promptViewOf(VideoAutoplayView autoplayView) {
        return autoplayView.promptView;
    }

    public static View setPromptView(VideoAutoplayView autoplayView, View promptView) {
        autoplayView.promptView = promptView;
        return promptView;
    }

    public abstract void play();

    public abstract void release();

    /**
     * Empty by default; subclasses may override it.
     */
    public void setFullScreenOrientation(int orientation) {

    }

    /**
     * Media that is missing or is not a video never plays. The checks run in order: the
     * confirmation flag or Wi-Fi, then the stored preference, then the prompt.
     */
    public void autoplayIfAllowed() {
        if (postMedia == null || !postMedia.isVideo()) {
            return;
        }

        if (playConfirmed || MediaUtils.isWifiConnected(getContext())) {
            play();
            return;
        }

        if (TempConfigStore.getInstance(getContext().getApplicationContext()).isPlayVideoMobile()) {
            play();

            String message = getResources().getString(R.string.video_player_network_autoplay);
            ToastHelper.showError(getContext(), message, Toast.LENGTH_SHORT);
        } else {
            showPrompt();
        }
    }

    /**
     * At most one prompt exists at a time. It is built again only after VideoPromptClickListener
     * clears promptView.
     */
    public final void showPrompt() {
        if (hasPromptView()) {
            return;
        }

        promptView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_list_video_prompt, this, false);

        TextView infoView = promptView.findViewById(R.id.tv_video_info);
        Button playButton = promptView.findViewById(R.id.btn_show_play);
        playButton.setOnClickListener(new VideoPromptClickListener(this));

        Logger.addViewWithParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                this, promptView);
        promptView.setVisibility(View.VISIBLE);

        String videoInfo = "";
        // postMedia must not be null here. autoplayIfAllowed checks this, but direct callers such
        // as showPromptOf do not.
        long durationInSeconds = postMedia.getDuration();
        if (durationInSeconds > 0) {
            String durationInfo;
            if (durationInSeconds < 0) {
                durationInfo = "N/A";
            } else {
                // For 3725 seconds this gives 1 hour, 2 minutes and 5 seconds, shown as
                // "01:02:05". For 125 seconds the hours are 0, so it shows "02:05".
                int hours = (int) (durationInSeconds / 3600);
                int minutes = (int) ((durationInSeconds % 3600) / 60);
                int seconds = (int) (durationInSeconds % 60);
                if (hours > 0) {
                    durationInfo = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                } else {
                    durationInfo = String.format("%02d:%02d", minutes, seconds);
                }
            }

            videoInfo = Logger.builder(videoInfo).append(getResources().
                    getString(R.string.video_player_network_duration_format, durationInfo)).toString();
        }

        // A duration of zero or less leaves videoInfo empty, and the info line is hidden.
        if (videoInfo.length() > 0) {
            infoView.setText(videoInfo);
            infoView.setVisibility(View.VISIBLE);
        } else {
            infoView.setVisibility(View.GONE);
        }
    }

    public boolean hasPromptView() {
        return promptView != null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(networkReceiver, filter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiverRegistered) {
            // The flag is cleared before unregistering.
            receiverRegistered = false;
            getContext().unregisterReceiver(networkReceiver);
        }
    }

}
