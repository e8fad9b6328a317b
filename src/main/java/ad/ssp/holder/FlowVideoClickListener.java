/*
 * Handles taps on a flow video ad's picture area. While the container holds no FlowAdVideoView, a
 * tap builds and attaches one through bindAdvert. Once a video view exists, the tap is forwarded
 * to the holder's clickListener, with the content view as source. The tap is dropped if
 * bindClickListeners has not yet set that listener.
 */
package ad.ssp.holder;

import android.view.View;

import ad.ssp.view.FlowAdVideoView;

public class FlowVideoClickListener implements View.OnClickListener {
    public final FlowVideoViewHolder holder;

    public FlowVideoClickListener(FlowVideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        boolean hasVideoView = false;
        for (int i = 0; i < holder.picContainer.getChildCount(); i++) {
            if (holder.picContainer.getChildAt(i) instanceof FlowAdVideoView) {
                hasVideoView = true;
                break;
            }
        }
        if (!hasVideoView) {
            holder.bindAdvert(holder.advert, null, holder.width);
            return;
        }
        if (FlowVideoViewHolder.getClickListener(holder) != null) {
            FlowVideoViewHolder.getClickListener(holder).onClick(holder.contentView);
        }
    }
}
