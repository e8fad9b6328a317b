/*
 * Handles taps on a gif ad's picture container. The first tap, when no GifVideoView is in the
 * container yet, calls bindGif to create one and start playback. Later taps go to the holder's
 * content click listener, and only when bindClickListeners has set one.
 */
package ad.ssp.holder;

import android.view.View;

public class GifAdClickListener implements View.OnClickListener {

    public final GifViewHolder holder;

    public GifAdClickListener(GifViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int index = 0;
        boolean hasGif = false;
        for (index = 0; index < holder.picContainer.getChildCount(); index++) {
            if (holder.picContainer.getChildAt(index) instanceof GifVideoView) {
                hasGif = true;
                break;
            }
        }
        if (!hasGif) {
            holder.bindGif(holder.advert, null, holder.picWidth);
        } else if (holder.clickListener != null) {
            holder.clickListener.onClick(holder.contentView);
        }
    }
}
