/*
 * When run, forwards the target, token, retryOnFailure flag and tag of the held PostingCallback to
 * RecordingUploader.notifyRecordingUploaded, reading them at run time rather than at construction.
 */
package analytics.sync;

import app.upload.RecordingUploader;

public final class ExportTask implements Runnable {
	public final PostingCallback request;

	public ExportTask(PostingCallback postingCallback) {
		this.request = postingCallback;
	}

	@Override
	public final void run() {
		PostingCallback postingCallback = this.request;
		RecordingUploader.notifyRecordingUploaded(postingCallback.target, postingCallback.token, postingCallback.retryOnFailure, postingCallback.tag);
	}
}
