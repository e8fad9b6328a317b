/*
 * Runs whenever the selector closes: it marks the dialog dismissed so later ticks return early,
 * then disposes and clears any running random-pick interval.
 */
package app.keno.bet;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {
    public final BetSelectorDialog dialog;

    public DismissListener(BetSelectorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        BetSelectorDialog.setDismissed(this.dialog, true);
        if (BetSelectorDialog.getCountdownSubscription(this.dialog) != null) {
            BetSelectorDialog.getCountdownSubscription(this.dialog).dispose();
            BetSelectorDialog.setCountdownSubscription(this.dialog, null);
        }
    }
}
