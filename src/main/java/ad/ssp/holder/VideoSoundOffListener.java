/*
 * Forwards each click to VastViewHolder.handleClick for its holder with false; the matching on
 * listener passes true.
 */
package ad.ssp.holder;

import android.view.View;

public class VideoSoundOffListener implements View.OnClickListener {
    public final VastViewHolder holder;

    public VideoSoundOffListener(VastViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        VastViewHolder.handleClick(holder, false);
    }
}
