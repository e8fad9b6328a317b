/*
 * Stand-in for android-youtube-player (com.pierfrancescosoffritti.androidyoutubeplayer:core). The
 * 10.x API the app is written against is not on Maven Central (11.x, which is, dropped
 * getPlayerUiController), and the real player is a YouTube web page in a WebView. This plain
 * stand-in keeps the player state and tells the listeners; it renders no video.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui;

public interface PlayerUiController {
    PlayerUiController showPlayPauseButton(boolean show);
}
