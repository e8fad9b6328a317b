/*
 * Base class for holders that pair a native ad view with the code that fills it. The constructor
 * tags the view with its binder, so NativeAdViewManager can find the binder from the view alone.
 */
package ad.nativeview;

import android.view.View;

import androidx.annotation.NonNull;

import app.ads.core.AdView;
import com.xb.topnews.ad.ui.R;

public abstract class AdViewBinder<T extends AdView> {
    public View view;

    public AdViewBinder(@NonNull View temp) {
        this.view = temp;
        temp.setTag(R.id.nativead_view_tag, this);
    }

    public abstract void bindData(T data);
}
