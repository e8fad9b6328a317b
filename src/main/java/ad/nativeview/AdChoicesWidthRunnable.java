/*
 * When run, copies the text view's current width into the AdChoicesView's icon height; getWidth
 * returns 0 until the text view has been laid out.
 */
package ad.nativeview;

import com.xb.topnews.ad.ui.AdChoicesView;

public class AdChoicesWidthRunnable implements Runnable {
    public final AdChoicesView adChoicesView;

    public AdChoicesWidthRunnable(AdChoicesView adChoicesView) {
        this.adChoicesView = adChoicesView;
    }

    @Override
    public void run() {
        AdChoicesView.setIconHeight(adChoicesView, AdChoicesView.getTextView(adChoicesView).getWidth());
    }

}
