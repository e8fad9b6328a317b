package app.postcreate;

import io.reactivex.functions.Action;

/**
 * Singleton implementation of a no-op action.
 */
public final class NoOpAction implements Action {
  /**
   * Stateless, so one shared instance serves every caller.
   */
  public static final NoOpAction INSTANCE = new NoOpAction();
  private NoOpAction() {
  }
  
  @Override
  public final void run() {
    // deliberately left blank
  }
  
}
