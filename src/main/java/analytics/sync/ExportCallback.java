/*
 * Passes the result of an upload call back to RecordingUploader. A failure reports the zip flag
 * through failUpload. Any non-null reply hands the zip flag, the single file and the file array to
 * finishUpload. All four fields are set at construction and only passed through.
 */
package analytics.sync;

import app.api.ListenerCallbackAdapter;
import app.upload.RecordingUploader;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class ExportCallback implements ListenerCallbackAdapter.ResultListener {
	public final RecordingUploader recorder;
	public final File file;
	public final File[] files;
	public final boolean zip;

	public ExportCallback(RecordingUploader uploadManager, boolean zip, File file, File[] files) {
		this.recorder = uploadManager;
		this.zip = zip;
		this.file = file;
		this.files = files;
	}

	@Override
	public void onFailure() {
		RecordingUploader.failUpload(this.recorder, this.zip);
	}

	@Override
	public void onResponse(Object responseBody) {
		if (responseBody != null) {
			RecordingUploader.finishUpload(this.recorder, this.zip, this.file, this.files);
		} else {
			Intrinsics.checkParameterIsNotNull(null, "responseBody");
			throw null;
		}
	}
}
