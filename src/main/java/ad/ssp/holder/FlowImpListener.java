/*
 * Reacts to impression and visibility callbacks for a flow video ad holder. On impression it
 * resumes an already attached video view. With no video view, it attaches one through the holder's
 * bindAdvert when the video allows autoplay and wifi is connected, or when the advert is already
 * in the shared played set. Each visibility change pauses the attached video, if there is one.
 */
package ad.ssp.holder;

import android.view.View;

import com.xb.topnews.ad.ssp.bean.asset.FlowVideoAdObject;
import com.xb.topnews.widget.ImpView;

import app.util2.AppUtils;
import ad.ssp.view.FlowAdVideoView;

public class FlowImpListener implements ImpView.OnViewImpListener {
    public final FlowVideoViewHolder holder;

    public FlowImpListener(FlowVideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onImpression() {
        FlowAdVideoView videoView = holder.getVideoView();
        if (videoView != null) {
            videoView.startPlayback();
            return;
        }
        // Play when autoplay is allowed on wifi or the advert was already played
        boolean pendingPlay = ((FlowVideoAdObject) holder.advert.getAdObject()).getVideo().isAutoplay()
                && AppUtils.isWifiConnected(holder.videoIndicator.getContext());
        // The key is the advert's hash code widened to long, the same key bindAdvert adds. So an
        // advert played once gets its video rebuilt on later impressions whatever the network.
        pendingPlay |= FlowVideoViewHolder.playedAdIds.contains((long) holder.advert.hashCode());
        if (pendingPlay) {
            holder.videoIndicator.setVisibility(View.INVISIBLE);
            holder.bindAdvert(holder.advert, null, holder.width);
        }

    }

    @Override
    public void onVisibilityChanged(float absRatio, long visibilityDuration) {
        FlowAdVideoView videoView = holder.getVideoView();
        if (videoView != null) {
            videoView.pausePlayback();
        }
    }

    @Override
    public void onVisibilityEnded(float absRatio, long visibilityDuration) {

    }
}
