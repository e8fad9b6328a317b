/*
 * Supplies the Facebook native ad row. createView inflates the Facebook list-item layout into a
 * FacebookAdViewHolder only when layoutType equals viewType and the network string matches
 * AdNetwork.FACEBOOK's value; any other pairing returns null.
 */
package ads.ui.facebook;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xb.topnews.ads.R;

import app.ads.AdNetwork;
import ad.nativeview.AdViewBinder;
import ad.nativeview.NativeAdViewFactory;

/**
 * <pre>
 *     desc   : 创建Facebook广告显示的UI的工厂
 * </pre>
 */
public class FacebookAdViewFactory extends NativeAdViewFactory {

    /** 布局方式 */
    public static int viewType = 1;

    @Override
    public AdViewBinder createView(ViewGroup parent, String network, int layoutType) {
        // equals is called on the constant, so a null network returns null instead of throwing.
        if (layoutType == viewType && layoutType == viewType && AdNetwork.FACEBOOK.value.equals(network)) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ads_listitem_facebook_ad, parent, false);
            return new FacebookAdViewHolder(view);
        }
        return null;
    }
}
