/*
 * Handles taps on a vast video ad: with no video view it starts playback through bindAdvert,
 * otherwise it forwards the tap to the holder's content click listener if one exists.
 */
package ad.ssp.holder;

import android.view.View;

public class VideoClickListener implements View.OnClickListener {
    public final VastViewHolder holder;

    public VideoClickListener(VastViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!holder.hasVideoView()) {
            // Playback that already finished is reset to position 0 so the replay starts from the
            // beginning.
            if (VastViewHolder.getPlayData(holder).isFinish()) {
                VastViewHolder.getPlayData(holder).setFinish(false);
                VastViewHolder.getPlayData(holder).setPosition(0);
            }
            holder.bindAdvert(holder.advert, null);
        } else if (VastViewHolder.getClickListener(holder) != null) {
            VastViewHolder.getClickListener(holder).onClick(holder.contentView);
        }
    }
}
