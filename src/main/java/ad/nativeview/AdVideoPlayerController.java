/*
 * Ad video controller that supplies its own layout resource and lets callers set the icon drawn
 * above the link text.
 */
package ad.nativeview;

import android.content.Context;

import com.xb.topnews.ads.R;

public class AdVideoPlayerController extends VideoPlayerController {
    public AdVideoPlayerController(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ad_video_palyer_controller;
    }

    public void setLinkDrawable(int drawable) {
        linkText.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
    }
}
