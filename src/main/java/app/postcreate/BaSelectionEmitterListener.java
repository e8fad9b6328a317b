package app.postcreate;

import j.b.f_2;

/**
 * Holds the emitter that the dialog's item click and dismiss listener use.
 */
public class BaSelectionEmitterListener implements BaSelectDialog.SelectionListener {
  public final f_2 emitter;

  /**
   * The first argument is not kept.
   */
  public BaSelectionEmitterListener(BaSelectionOnSubscribe that, f_2 emitter) {

    this.emitter = emitter;
  }

}
