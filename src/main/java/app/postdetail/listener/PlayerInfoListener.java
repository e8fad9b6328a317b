/*
 * Fills the fragment's video event from player info callbacks. It hides the preview image and
 * unmutes when rendering starts, records the buffering time before first play, and adds up play
 * time across pauses. The timing relies on the lastTime and firstPlayTime values stored on the
 * fragment.
 */
package app.postdetail.listener;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import app.video.player.VideoPlayer;

public class PlayerInfoListener implements IMediaPlayer.OnInfoListener {

    public final LiveVideoFragment fragment;

    public PlayerInfoListener(LiveVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // With no player there is no state to read; returning false reports the info as unhandled.
        if (fragment.player == null) {
            return false;
        }
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            LiveVideoFragment.getPreviewImage(fragment).setVisibility(View.GONE);
            fragment.player.setMute(false);
        }
        int state = fragment.player.getCurrentState();
        if (state == VideoPlayer.STATE_PLAYING) {
            LiveVideoFragment.setLastTime(fragment, System.currentTimeMillis());
            // Buffering time is recorded once. For example, firstPlayTime 1000 and now 3500 gives
            // 2500 ms, and resetting firstPlayTime to 0 stops later playing callbacks from
            // overwriting it.
            if (LiveVideoFragment.getFirstPlayTime(fragment) > 0 && LiveVideoFragment.getVideoEvent(fragment).bufferingTime == 0) {
                final long time = System.currentTimeMillis() - LiveVideoFragment.getFirstPlayTime(fragment);
                LiveVideoFragment.getVideoEvent(fragment).bufferingTime = time;
                LiveVideoFragment.setFirstPlayTime(fragment, 0);
            }
            LiveVideoFragment.getVideoEvent(fragment).success = true;
            LiveVideoFragment.getVideoEvent(fragment).duration = iMediaPlayer.getDuration();
        } else if (state == VideoPlayer.STATE_PAUSED) {
            // A pause closes the span opened at the last playing callback. For example, lastTime
            // 10000 paused at 12000 adds 2000 ms to playTime and, since that is at least 1500,
            // calls notifySeek.
            if (LiveVideoFragment.getLastTime(fragment) > 0) {
                final long playTime = System.currentTimeMillis() - LiveVideoFragment.getLastTime(fragment);
                LiveVideoFragment.getVideoEvent(fragment).playTime += playTime;
                LiveVideoFragment.setLastTime(fragment, 0);
                if (playTime >= 1500) {
                    LiveVideoFragment.notifySeek(fragment, playTime);
                }
            }
        }
        return false;
    }
}
