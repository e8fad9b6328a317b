/*
 * Runs whenever the ba picker dialog closes, by any route. It cancels the ba list request if one
 * is still pending. If no row was picked, it ends the selection observable with an error so the
 * subscriber learns the picker was closed. A disposed emitter is left alone.
 */
package app.postcreate;

import android.content.DialogInterface;

import io.reactivex.ObservableEmitter;

public class BaDialogDismissListener implements DialogInterface.OnDismissListener {
  public final BaSelectDialog dialog;

  public BaDialogDismissListener(BaSelectDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (BaSelectDialog.getRequest(this.dialog) != null) {
      BaSelectDialog.getRequest(this.dialog).cancel();
      BaSelectDialog.setRequest(this.dialog, null);
    }
    // Closed without picking a ba: report the cancellation to the subscriber
    if (!BaSelectDialog.hasSelection(this.dialog) && BaSelectDialog.getListener(this.dialog) != null) {
      // The listener must be a BaSelectionEmitterListener; any other type fails this cast.
      BaSelectionEmitterListener listener = (BaSelectionEmitterListener) BaSelectDialog.getListener(this.dialog);

      if (!((ObservableEmitter) listener.emitter).isDisposed()) {
        final Throwable t = new Throwable("User cancel switch.");
        ((ObservableEmitter) listener.emitter).onError(t);

      }
    }
  }
}
