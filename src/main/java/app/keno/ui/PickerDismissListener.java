/*
 * Marks the owner dialog as cancelled on dismissal and disposes its timer if one is set. It then
 * sets the timer to null, so a later dismissal skips the disposal.
 */
package app.keno.ui;

import android.content.DialogInterface;

public class PickerDismissListener implements DialogInterface.OnDismissListener {
	public final BetSelectorDialog owner;

    public PickerDismissListener(BetSelectorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        BetSelectorDialog.setCancelled(this.owner, true);
        if (BetSelectorDialog.getTimer(this.owner) != null) {
            BetSelectorDialog.getTimer(this.owner).dispose();
            BetSelectorDialog.setTimer(this.owner, null);
        }
    }
}
