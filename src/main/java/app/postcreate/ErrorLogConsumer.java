package app.postcreate;

import android.util.Log;
import io.reactivex.functions.Consumer;

public final class ErrorLogConsumer implements Consumer {
  public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

  private ErrorLogConsumer() {
  }

  @Override public final void accept(Object obj) {
    Throwable throwable = (Throwable) obj;
    // the error is logged under the post-create log tag
    String tag = PostCreateLog.TAG;
    Log.e(tag, "Error", throwable);
  }
}
