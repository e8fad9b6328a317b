/*
 * Relays the outcome of an ApiClient request for a RecordingUploader: a non-null error passes the
 * uploader and retryOnFailure to RecordingUploader.isUploadBlocked, while any result, whatever its
 * code, posts an ExportTask built from this callback.
 */
package analytics.sync;

import android.os.Handler;

import app.api.ApiClient;
import app.upload.RecordingUploader;

import kotlin.jvm.internal.Intrinsics;

public final class PostingCallback implements ApiClient.Callback {
   public final RecordingUploader target;
   public final boolean retryOnFailure;
   public final String token;
   public final String tag;

   public PostingCallback(RecordingUploader target, String token, boolean retryOnFailure, String tag) {
      this.target = target;
      this.token = token;
      this.retryOnFailure = retryOnFailure;
      this.tag = tag;
   }

   @Override
   public void onError(Exception exception) {
      if(exception == null) {
         Intrinsics.checkParameterIsNotNull(null, "exception");
         throw null;
      } else {
         RecordingUploader.isUploadBlocked(this.target, this.retryOnFailure);
      }
   }

   @Override
   public void onResult(int code, Object result) {
      // A Handler made without a Looper binds to the calling thread's Looper, so onResult must run
      // on a thread that has one.
      Handler handler = new Handler();
      handler.post(new ExportTask(this));
   }
}
