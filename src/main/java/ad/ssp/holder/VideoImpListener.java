/*
 * Drives a vast video ad from the visibility reports of the holder's ad view, using
 * VastViewHolder's static helpers and play data. Playback resumes on an existing video view.
 * Without a view, the ad is bound anew only if autoplay applies or the advert has played before.
 * onViewExposed is unused.
 */
package ad.ssp.holder;

import android.view.View;

import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import com.xb.topnews.widget.ImpView;

import ad.nativeview.AdVideoView;

/**
 * Resumes or auto-plays the vast video when the ad becomes visible and pauses it when it is hidden.
 */
public class VideoImpListener implements ImpView.OnViewImpListener {
    public final VastViewHolder holder;

    public VideoImpListener(VastViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onViewShown() {
        AdVideoView videoView = holder.getVideoView();
        if (videoView != null) {
            videoView.resumePlayback();
        } else {

            FlowVastVideoAdObject adObject = (FlowVastVideoAdObject) holder.advert.getAdObject();
            AdAsset.Vast vast = adObject.getVast();

            // Goes on only when autoplay applies or playedAdIds holds the advert's hashCode,
            // widened to long.
            if (!VastViewHolder.autoPlayFor(holder, vast, holder.videoIndicator.getContext()) && !VastViewHolder.playedAdIds.contains((long) holder.advert.hashCode())) {
                return;
            }

            // Finished playback is not restarted on show; a tap through VideoClickListener resets
            // and replays it.
            if (!VastViewHolder.getPlayData(holder).isFinish()) {
                holder.videoIndicator.setVisibility(View.INVISIBLE);
                holder.bindAdvert(holder.advert, null);
            }
        }
    }

    @Override
    public void onViewHidden(float ratio, long duration) {
        AdVideoView videoView = holder.getVideoView();
        if (videoView != null) {
            videoView.pausePlayback();
        }
    }

    @Override
    public void onViewExposed(float ratio, long duration) {

    }
}
