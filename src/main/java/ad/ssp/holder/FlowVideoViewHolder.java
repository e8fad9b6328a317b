/*
 * Holds the views of a feed video advert and replaces the static picture with a FlowAdVideoView on
 * demand. The constructor looks up the child views and installs FlowVideoClickListener on the
 * picture container and FlowImpListener on the ad view; both end up calling bindAdvert. bindAdvert
 * replaces any existing video view, records the advert in the static playedAdIds set and sizes the
 * new view from the video's aspect ratio. width must be set before bindAdvert runs, because the
 * layout size is derived from it.
 */
package ad.ssp.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.topnews.ad.ssp.bean.AdvertReadSource;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.FlowVideoAdObject;
import com.xb.topnews.ads.R;

import java.util.HashSet;
import java.util.Set;

import ad.ssp.view.FlowAdVideoView;

public class FlowVideoViewHolder extends SspAdHolder {

    public FrameLayout picContainer;

    public SimpleDraweeView picView;

    public TextView durationView;

    public TextView titleView;

    public View videoIndicator;

    /**
     * Shared by every instance and never cleared here. Entries are advert hash codes, so two
     * adverts with equal hash codes count as one.
     */
    public static Set<Long> playedAdIds = new HashSet<>();

    public View.OnClickListener clickListener;

    public boolean playOnImpression;
    public int width;

    @Override
    public View.OnClickListener createContentClickListener() {
        return new AdClickListener(this, true, true);
    }

    public FlowVideoViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        picView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_b_pic);
        videoIndicator = itemView.findViewById(R.id.video_indicator);
        picContainer = (FrameLayout) itemView.findViewById(R.id.b_pic_container);
        durationView = (TextView) itemView.findViewById(R.id.tv_duration);
        if (durationView != null) {
            durationView.setVisibility(View.GONE);
        }
        picContainer.setOnClickListener(new FlowVideoClickListener(this));
        adView.setOnViewImpListener(new FlowImpListener(this));
    }

    /**
     * Returns the first FlowAdVideoView child, or null. The listeners treat null as meaning no
     * video is attached yet.
     */
    public FlowAdVideoView getVideoView() {
        for (int i = 0; i < picContainer.getChildCount(); i++) {
            View childAt = picContainer.getChildAt(i);
            if (childAt instanceof FlowAdVideoView) {
                return (FlowAdVideoView) childAt;
            }
        }
        return null;
    }

    /**
     * Releases and removes only the first video view found, then shows the play indicator again.
     * With no video view, nothing changes, not even the indicator.
     */
    public void removeVideoView() {
        for (int i = 0; i < picContainer.getChildCount(); i++) {
            View childAt = picContainer.getChildAt(i);
            if (childAt instanceof FlowAdVideoView) {
                ((FlowAdVideoView) childAt).release();
                picContainer.removeViewAt(i);
                videoIndicator.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    @Override
    public String getAdLabel() {
        FlowAdVideoView videoView = getVideoView();
        return videoView != null ? videoView.getPlayDataKey() : null;
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        // Kept in its own field so that FlowVideoClickListener can forward taps on an attached
        // video to the same link-opening listener.
        clickListener = new AdClickListener(this, true, true);
    }

    public static View.OnClickListener getClickListener(FlowVideoViewHolder holder) {
        return holder.clickListener;
    }

    public void bindAdvert(SspAdvert advert, AdvertReadSource readSource, int width) {
        // Releasing the previous video first keeps at most one video view in the container. The
        // indicator is then hidden, even though removeVideoView may have just shown it.
        removeVideoView();
        videoIndicator.setVisibility(View.GONE);
        Context context = itemView.getContext();
        AdAsset.Video video = ((FlowVideoAdObject) advert.getAdObject()).getVideo();
        playedAdIds.add((long) advert.hashCode());
        FlowAdVideoView videoView = new FlowAdVideoView(context, advert,
                video, String.valueOf(advert.hashCode()));
        videoView.setOnAdVideoListener(new VideoEventListener(this));
        videoView.setOnPlayFinishLinkListener(new AdClickListener(this, true, true));

        // Aspect ratio is kept between 0.5 and 5; unknown sizes use 1.79
        float ratio = 0;
        if (video.getH() > 0 && video.getW() > 0) {
            ratio = video.getW() / (float) video.getH();
            ratio = (float) Math.min(Math.max(ratio, 0.5), 5.0);
        }
        if (ratio == 0) {
            ratio = 1.79f;
        }
        // Example: a 720x360 video gives ratio 2.0, so a width of 1080 gives a height of 540. A
        // 100x1000 video clamps from 0.1 to 0.5, giving 2160. A missing size uses 1.79, giving
        // 603.
        FrameLayout.LayoutParams la = new FrameLayout.LayoutParams(width, (int) (width / ratio));
        picContainer.addView(videoView, la);
    }


}
