/*
 * Play-event listener that addVastVideo attaches to each VAST video view; it only keeps a
 * reference to its holder.
 */
package ad.ssp.holder;

import ad.nativeview.AdVideoView;

public class VideoPlayListener implements AdVideoView.VideoPlayEventListener {
    public final VastViewHolder holder;

    public VideoPlayListener(VastViewHolder holder) {
        this.holder = holder;
    }
}
