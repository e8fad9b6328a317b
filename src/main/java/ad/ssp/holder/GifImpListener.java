/*
 * Starts, pauses and resumes a gif ad's video as the holder's ad view reports visibility changes.
 * Both callbacks first look up the current GifVideoView through findGifView. They toggle its
 * soundEnabled flag, which decides whether a download that finishes later gets played.
 * onViewExposed does nothing.
 */
package ad.ssp.holder;

import android.view.View;

import com.xb.topnews.ad.ssp.bean.asset.FlowGifAdObject;
import com.xb.topnews.widget.ImpView;

public class GifImpListener implements ImpView.OnViewImpListener {

    public final GifViewHolder holder;

    public GifImpListener(GifViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onViewShown() {
        GifVideoView view = holder.findGifView();
        if (view != null) {
            // hasGif
            view.soundEnabled = true;
            // Only a player that onViewHidden paused is restarted here; loadAsset and release
            // clear paused, so a fresh or released view is not restarted by mistake.
            if (view.mediaPlayer != null && !view.mediaPlayer.isPlaying() && view.paused) {
                view.mediaPlayer.start();
            } else if (view.mediaPlayer != null && view.progressBar.getVisibility() == View.VISIBLE) {
                // Still waiting for its file, which may have landed in the cache while hidden.
                view.loadAsset();
            }
        } else {
            // With no video view yet, the cast expects the advert to hold a FlowGifAdObject; only
            // autoplay gifs get their view created on show, others wait for a tap.
            FlowGifAdObject adObject = (FlowGifAdObject)holder.advert.getAdObject();
            if (adObject.getGif().isAutoplay()) {
                holder.gifIndicator.setVisibility(View.INVISIBLE);
                holder.bindGif(holder.advert, null, holder.picWidth);
            }
        }
    }

    @Override
    public void onViewHidden(float ratio, long duration) {
        GifVideoView view = holder.findGifView();
        if (view != null) {
            // hasGif
            view.soundEnabled = false;
            // paused records that playback stopped here, which is how onViewShown tells a resume
            // from a reload.
            if (view.mediaPlayer != null && view.mediaPlayer.isPlaying()) {
                view.paused = true;
                view.mediaPlayer.pause();
            }
        }
    }

    @Override
    public void onViewExposed(float ratio, long duration) {
    }
}
