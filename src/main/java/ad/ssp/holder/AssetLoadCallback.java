package ad.ssp.holder;

import android.net.Uri;
import android.view.View;

import java.io.File;

import app.ssp.asset.download.SspAssetDownloader;

public class AssetLoadCallback implements SspAssetDownloader.DownloadCallback {

    public final GifVideoView view;

    public AssetLoadCallback(GifVideoView view) {
        this.view = view;
    }

    /**
     * The downloaded file is played only while the view has sound enabled, which GifImpListener
     * turns off while the view is hidden; it plays the cached file when the view is shown again.
     */
    @Override
    public void onSuccess(String url, String path) {
        String message = "AssetLoad, onSuccess: " + url;
        if (view.isSoundEnabled()) {
            File file = new File(path);
            view.playUrl(Uri.fromFile(file).toString());
        }
    }

    @Override
    public void onError(String url) {
        String message = "AssetLoad, onError: " + url;
        view.progressBar.setVisibility(View.GONE);
    }
}
