package app.postcreate;

import io.reactivex.functions.Consumer;

public final class ErrorLogConsumer implements Consumer {
  public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

  private ErrorLogConsumer() {
  }

  @Override public final void accept(Object obj) {
    Throwable throwable = (Throwable) obj;
    // the error is dropped; only the log tag is read
    String tag = PostCreateLog.TAG;
  }
}
