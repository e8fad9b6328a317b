/*
 * Sizes the video layout from its current width: a VAST ad keeps the player view's aspect, any
 * other video uses a fixed ratio, and the layout width is set to match its parent.
 */
package app.ad.video.player;

import android.view.ViewGroup;

public class ScaleLayoutRunnable implements Runnable {
    public final VideoPlayerFragment player;

    public ScaleLayoutRunnable(VideoPlayerFragment player) {
        this.player = player;
    }

    @Override
    public void run() {
        int width = VideoPlayerFragment.getVideoLayout(player).getWidth();
        if (VideoPlayerFragment.getVastModel(player) != null) {
            // With a VAST model the player view's height-to-width ratio is kept: a 640x360 player
            // and a 1080 width give 607.
            float sw = (float) player.player.getHeight() / player.player.getWidth();
            VideoPlayerFragment.setLayoutHeight(player, (int) ((float) width * sw));
        } else {
            // Otherwise a fixed 1.79 width-to-height ratio applies: width 1080 gives 603.
            VideoPlayerFragment.setLayoutHeight(player, (int)((double) width / 1.79D));
        }
        ViewGroup.LayoutParams lp = VideoPlayerFragment.getVideoLayout(player).getLayoutParams();
        lp.width = -1;
        lp.height = VideoPlayerFragment.getLayoutHeight(player);
        VideoPlayerFragment.getVideoLayout(player).setLayoutParams(lp);
    }
}
