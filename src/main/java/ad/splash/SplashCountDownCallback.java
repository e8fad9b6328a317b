/*
 * Countdown listener that holds the fragment so CountDownViewTimer.onFinish can reach its
 * listener; a cancel does nothing.
 */
package ad.splash;

import com.xb.topnews.ad.splash.CountDownView;

public class SplashCountDownCallback implements
        CountDownView.CountDownListener {

    public final BaseAdFragment fragment;

    public SplashCountDownCallback(BaseAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountDownCancel() {
    }
}
