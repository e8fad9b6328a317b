/*
 * Moves the owning carousel's ViewPager one page forward on each tick, wrapping back to the first
 * page, and on finish clears the carousel's timer field so that a later startAutoScroll builds a
 * new timer.
 */
package app.post.ui;

import android.os.CountDownTimer;

public class AutoScrollTimer extends CountDownTimer {

    public final QualifiedPostCarousel owner;

    public AutoScrollTimer(QualifiedPostCarousel carousel, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        owner = carousel;
    }

    @Override
    public void onFinish() {
        QualifiedPostCarousel.setAutoScrollTimer(owner, null);
    }

    /**
     * The carousel starts this timer with 1,000,000 ms, so its first tick reports about that full
     * amount and is the only tick dropped.
     */
    @Override
    public void onTick(long remainMilliseconds) {
        // skip the tick fired right after start
        if (remainMilliseconds > 997000L) {
            return;
        }

        int count = QualifiedPostCarousel.getCarousels(owner) != null
                ? QualifiedPostCarousel.getCarousels(owner).length : 0;
        if (count == 0) {
            return;
        }

        if (QualifiedPostCarousel.isAttached(owner) && QualifiedPostCarousel.isCarouselVisible(owner)) {
            // With 4 items on page 3 this gives (3 + 1) % 4 = 0.
            int nextIndex = (QualifiedPostCarousel.getViewPager(owner).getCurrentItem() + 1) % count;
            QualifiedPostCarousel.getViewPager(owner).setCurrentItem(nextIndex, true);
        }
    }
}
