/*
 * Download callback for splash assets. On success, while the fragment is still added and not
 * destroyed, it posts ShowSplashAssetTask to the activity's UI thread.
 */
package ad.splash;

import app.ssp.asset.download.SspAssetDownloader;

public class SplashAssetLoadCallback implements SspAssetDownloader.DownloadCallback {

    public final SspSplashAdFragment fragment;

    public SplashAssetLoadCallback(SspSplashAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final String assetTag, String path) {
        if (fragment.isAdded() && !SspSplashAdFragment.isDestroyed(fragment)) {
            // The task runs on the UI thread because it changes views; it reads the advert from
            // the fragment, not from the downloaded path.
            fragment.getActivity().runOnUiThread(new ShowSplashAssetTask(SplashAssetLoadCallback.this));
        }
    }

    @Override
    public void onError(String msg) {
    }
}
