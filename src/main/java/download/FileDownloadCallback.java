package download;

import java.io.File;

import com.zhy.http.okhttp.callback.FileCallBack;

import okhttp3.Call;

/**
 * A file download (okhttputils FileCallBack into destFileDir/destFileName) told under the
 * download names: the saved file, the failure, the progress (0..1 of total bytes).
 */
public abstract class FileDownloadCallback extends FileCallBack {

    public FileDownloadCallback(String destFileDir, String destFileName) {
        super(destFileDir, destFileName);
    }

    public abstract void onDownloadSuccess(Object file, int id);

    public abstract void onDownloadError(Call call, Exception e, int id);

    public void onDownloadProgress(float progress, long total, int id) {
    }

    @Override
    public void onResponse(File response, int id) {
        onDownloadSuccess(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onDownloadError(call, e, id);
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        onDownloadProgress(progress, total, id);
    }
}
