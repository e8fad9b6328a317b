package app.keno.ui;

import com.xb.lottery.keno.KenoActivity;
import com.xb.lottery.keno.OrderBonusBottomView;

public class KenoBonusListener implements OrderBonusBottomView.BonusBottomListener {

    public final KenoActivity activity;

    public KenoBonusListener(KenoActivity activity) {
        this.activity = activity;
    }

    /**
     * Next draw opens the fragment with true and an append with false. Each is skipped once the
     * activity is destroyed.
     */
    @Override
    public void onNextDraw(long orderId) {
        if (KenoActivity.isDestroyed(activity)) {
            return;
        }
        activity.showKenoFragment(orderId, true, null);
    }

    @Override
    public void onBuyAppend(long orderId) {
        if (KenoActivity.isDestroyed(activity)) {
            return;
        }
        activity.showKenoFragment(orderId, false, null);
    }
}
