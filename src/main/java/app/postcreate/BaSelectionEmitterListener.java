/*
 * Carries the ObservableEmitter on which BaSelectDialog and its dismiss listener send a selection,
 * completion or cancel error.
 */
package app.postcreate;

import io.reactivex.ObservableEmitter;

public class BaSelectionEmitterListener implements BaSelectDialog.SelectionListener {
  public final ObservableEmitter emitter;

  public BaSelectionEmitterListener(BaSelectionOnSubscribe that, ObservableEmitter emitter) {

    this.emitter = emitter;
  }

}
