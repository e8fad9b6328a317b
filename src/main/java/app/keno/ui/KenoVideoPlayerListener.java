/*
 * Once the player is ready, starts it muted, records the mute state and icon on the activity,
 * stores the player there, and loads the video from the start.
 */
package app.keno.ui;

import android.net.Uri;
import android.text.TextUtils;

import com.xb.lottery.keno.KenoActivity;
import com.xb.lottery.keno.R;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import app.util.UrlBuilder;

public class KenoVideoPlayerListener implements YouTubePlayerCallback {

    public final KenoInitCallback host;
    public final String videoUrl;

    public KenoVideoPlayerListener(KenoInitCallback host, String videoUrl) {
        this.host = host;
        this.videoUrl = videoUrl;
    }

    @Override
    public void onYouTubePlayer(YouTubePlayer player) {
        player.mute();
        KenoActivity.setMuted(host.activity, true);
        KenoActivity.getMuteButton(host.activity).setImageResource(R.mipmap.keno_ic_mute_on);

        KenoActivity.setPlayer(host.activity, player);
        String videoId;
        // Takes the v query parameter when present, so a watch URL with v=abc loads abc; otherwise
        // the whole string is used as the video id.
        String url = UrlBuilder.getStringParam(Uri.parse(videoUrl), "v", "");
        if (!TextUtils.isEmpty(url)) {
            videoId = url;
        } else {
            videoId = videoUrl;
        }
        player.loadVideo(videoId, 0.0F);
    }
}
