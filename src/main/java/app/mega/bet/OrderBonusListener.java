package app.mega.bet;

import com.xb.lottery.keno.OrderBonusBottomView;
import com.xb.lottery.mega.MegaActivity;

/**
 * Bottom-view callbacks for the order bonus view. The ids passed in are not read.
 */
public class OrderBonusListener implements OrderBonusBottomView.BonusBottomListener {

    private final MegaActivity activity;

    public OrderBonusListener(MegaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBuyAppend(long kenoId) {
        // The check runs, its result is not used.
        if (MegaActivity.isDestroyed(activity)) {
        }
    }

    @Override
    public void onNextDraw(long firstKenoId) {
        // The check runs, its result is not used.
        if (MegaActivity.isDestroyed(activity)) {
        }
    }
}
