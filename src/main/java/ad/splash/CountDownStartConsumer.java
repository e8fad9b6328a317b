/*
 * RxJava consumer that ignores the item it receives, starts the fragment's countdown from its
 * showTime seconds, and raises the countdown view above its siblings.
 */
package ad.splash;

import io.reactivex.functions.Consumer;

public class CountDownStartConsumer implements Consumer {

    public final BaseAdFragment fragment;

    public CountDownStartConsumer(BaseAdFragment owner) {
        fragment = owner;
    }

    @Override
    public void accept(Object o) throws Exception {
        // 开始倒计时显示
        BaseAdFragment.getCountDownView(fragment).startCountDown(BaseAdFragment.getShowTime(fragment));
        // 倒计时始终盖在最上层
        BaseAdFragment.getCountDownView(fragment).bringToFront();
    }
}
