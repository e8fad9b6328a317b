/*
 * Binds a gif advert in a feed item: a static picture and gif indicator until a GifVideoView is
 * added to picContainer. The constructor attaches GifAdClickListener to the container and
 * GifImpListener to the ad view. Both call bindGif on tap or on show, and use findGifView to reach
 * the current video view.
 */
package ad.ssp.holder;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.topnews.ad.ssp.bean.AdvertReadSource;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.FlowGifAdObject;
import com.xb.topnews.ads.R;

public class GifViewHolder extends SspAdHolder {
    public TextView titleView;
    public SimpleDraweeView picView;
    public FrameLayout picContainer;
    public View gifIndicator;

    public int picWidth;

    public View.OnClickListener clickListener;

    public GifViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        picView = itemView.findViewById(R.id.sdv_b_pic);
        gifIndicator = itemView.findViewById(R.id.gif_indicator);
        picContainer = itemView.findViewById(R.id.b_pic_container);

        Resources res = itemView.getResources();
        // Full content width, the screen less 13dp on each side: at density 3 a 1080 px screen
        // gives 1080 - 2*39 = 1002.
        picWidth = res.getDisplayMetrics().widthPixels
                - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, res.getDisplayMetrics()) * 2;

        picContainer.setOnClickListener(new GifAdClickListener(this));

        adView.setOnViewImpListener(new GifImpListener(this));
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        // Kept for GifAdClickListener, which forwards taps to it once a video view exists.
        clickListener = createContentClickListener();
    }

    public GifVideoView findGifView() {
        int index = 0;
        for (index = 0; index < picContainer.getChildCount(); index++) {
            if (picContainer.getChildAt(index) instanceof GifVideoView) {
                GifVideoView view = (GifVideoView) picContainer.getChildAt(index);
                return view;
            }
        }
        return null;
    }

    public void bindGif(SspAdvert advert, AdvertReadSource readSource, int contentWidth) {
        int index = 0;
        for (index = 0; index < picContainer.getChildCount(); index++) {
            if (picContainer.getChildAt(index) instanceof GifVideoView) {
                GifVideoView videoView = (GifVideoView) picContainer.getChildAt(index);
                // An existing video view is released before removal, so its player, surface and
                // download callback go with it; only the first one found is replaced.
                videoView.release();
                picContainer.removeViewAt(index);
                gifIndicator.setVisibility(View.VISIBLE);
                break;
            }
        }
        gifIndicator.setVisibility(View.GONE);
        Context context = itemView.getContext();
        AdAsset.Gif gif = ((FlowGifAdObject) advert.getAdObject()).getGif();
        GifVideoView videoView = new GifVideoView(context, advert, gif);
        float aspect = 0;
        // Aspect is width over height clamped to 0.5..5: 1000x100 gives 10, clamped to 5, so a
        // 1002 px width gets height 200.
        if (gif.getH() > 0 && gif.getW() > 0) {
            aspect = (float) gif.getW() / gif.getH();
            aspect = (float) Math.max(aspect, 0.5);
            aspect = (float) Math.min(aspect, 5);
        }
        if (aspect == 0) {
            // Missing or non-positive size falls back to 1.79, e.g. 1002 / 1.79 = 559 px high.
            aspect = 1.79f;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(contentWidth, (int) (contentWidth / aspect));
        picContainer.addView(videoView, lp);
    }
}
