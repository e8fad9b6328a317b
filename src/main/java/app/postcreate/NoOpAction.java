package app.postcreate;

import j.b.c.a_2;

/**
 * Singleton implementation of a no-op action.
 */
public final class NoOpAction implements a_2 {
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
