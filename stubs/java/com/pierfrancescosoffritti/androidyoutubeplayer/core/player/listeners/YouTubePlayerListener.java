/*
 * Stand-in for android-youtube-player (com.pierfrancescosoffritti.androidyoutubeplayer:core). The
 * 10.x API the app is written against is not on Maven Central (11.x, which is, dropped
 * getPlayerUiController), and the real player is a YouTube web page in a WebView. This plain
 * stand-in keeps the player state and tells the listeners; it renders no video.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public interface YouTubePlayerListener {
    void onReady(YouTubePlayer youTubePlayer);

    void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state);

    void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackQuality playbackQuality);

    void onPlaybackRateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackRate playbackRate);

    void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error);

    void onApiChange(YouTubePlayer youTubePlayer);

    void onCurrentSecond(YouTubePlayer youTubePlayer, float second);

    void onVideoDuration(YouTubePlayer youTubePlayer, float duration);

    void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float loadedFraction);

    void onVideoId(YouTubePlayer youTubePlayer, String videoId);
}
