/*
 * On a player error, retries with the next standby URL while retries remain, then records the
 * failure on the video event. VideoPreparedListener resets the retry count after each successful
 * prepare.
 */
package app.postdetail.listener;

import android.text.TextUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoErrorListener implements IMediaPlayer.OnErrorListener {
    public final LiveVideoFragment playerPresenter;

    public VideoErrorListener(LiveVideoFragment playerPresenter) {
        this.playerPresenter = playerPresenter;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {

        // While an ad is visible, the error is neither retried nor recorded.
        if (LiveVideoFragment.isAdVisible(playerPresenter)) return false;

        if (LiveVideoFragment.getStandbyUrls(playerPresenter) != null && LiveVideoFragment.getStandbyUrls(playerPresenter).length > 0) {
            // This allows at most one retry per standby URL between successful prepares.
            if (LiveVideoFragment.getRetryCount(playerPresenter) < LiveVideoFragment.getStandbyUrls(playerPresenter).length) {

                // Switch to the standby URL that follows the current one
                int index = -1;
                for (int i = 0; i < LiveVideoFragment.getStandbyUrls(playerPresenter).length; i++) {
                    if (TextUtils.equals(LiveVideoFragment.getStandbyUrls(playerPresenter)[i], LiveVideoFragment.getUrl(playerPresenter))) {
                        index = i;
                        break;
                    }
                }

                // If the current URL is not in the list, index stays -1 and playback moves to
                // entry 0. With 3 URLs and the current one at index 2, it wraps to 0.
                int nextIndex = (index + 1) % LiveVideoFragment.getStandbyUrls(playerPresenter).length;

                String nextUrl = LiveVideoFragment.getStandbyUrls(playerPresenter)[nextIndex];

                // With a single URL that is already playing, the next URL equals the current one,
                // so no retry is made.
                if (!TextUtils.equals(nextUrl, LiveVideoFragment.getUrl(playerPresenter))) {
                    LiveVideoFragment.setRetryCount(playerPresenter, LiveVideoFragment.getRetryCount(playerPresenter) + 1);
                    playerPresenter.retryPlay(nextUrl);
                }
            }
        }

        LiveVideoFragment.getVideoEvent(playerPresenter).success = false;
        LiveVideoFragment.getVideoEvent(playerPresenter).reason = extra;
        LiveVideoFragment.getVideoEvent(playerPresenter).msg = "what: " + what + ", extra: " + extra;

        return false;
    }
}
