package app.keno.bet;

import com.xb.lottery.keno.OrderBonusBottomView;
import com.xb.lottery.power.PowerActivity;

/**
 * Bonus bar callbacks. Each one checks PowerActivity state first and returns early once it is
 * destroyed.
 */
public class OrderBonusListener implements OrderBonusBottomView.BonusBottomListener {
    public final PowerActivity activity;

    public OrderBonusListener(PowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNextDraw(long amount) {
        if (PowerActivity.isDestroyed(activity))
            return;
    }

    @Override
    public void onBuyAppend(long amount) {
        if (PowerActivity.isDestroyed(activity))
            return;
    }
}
