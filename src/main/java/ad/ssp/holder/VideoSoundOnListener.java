/*
 * Forwards each click to VastViewHolder.handleClick for its holder with true; the matching off
 * listener passes false.
 */
package ad.ssp.holder;

import android.view.View;

public class VideoSoundOnListener implements View.OnClickListener {
    public final VastViewHolder holder;

    public VideoSoundOnListener(VastViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        VastViewHolder.handleClick(holder, true);
    }
}
