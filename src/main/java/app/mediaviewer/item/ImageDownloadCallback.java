/*
 * Handles the outcome of a file download for a GIF-video fragment. On success it moves the
 * downloaded file into a cache keyed by the fragment's video URL and gives the cached file to the
 * fragment. On error it deletes any leftover file and tells the viewer activity that the media
 * failed. Progress updates drive the fragment's progress bar. Each callback first checks whether
 * the fragment is destroyed and does nothing if it is, and both outcomes store the elapsed time
 * since startTime in the shared analytics request.
 */
package app.mediaviewer.item;

import androidx.annotation.NonNull;

import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.xb.topnews.analytics.event.AnalyticsImageRequest;

import java.io.File;

import app.remoteconfig.FileCache;
import download.FileDownloadCallback;
import okhttp3.Call;

public class ImageDownloadCallback extends FileDownloadCallback
{
	public final FileCache cacheDir;
	public final String fileName;
	public final AnalyticsImageRequest analyticsRequest;
	public final long startTime;

	public ImageDownloadCallback(@NonNull GifVideoFragment fragment,
	                             String url,
	                             String destPath,
	                             FileCache cacheDir,
	                             String fileName,
	                             AnalyticsImageRequest analyticsRequest,
	                             long startTime)
	{
		super(url, destPath);
		this.fragment = fragment;
		this.cacheDir = cacheDir;
		this.fileName = fileName;
		this.analyticsRequest = analyticsRequest;
		this.startTime = startTime;
	}

	public final GifVideoFragment fragment;

	@Override
	public void onDownloadSuccess(Object file, int id)
	{
		if (!GifVideoFragment.isDestroyed(fragment))
		{
			// putFile may return null; the fragment's video file is set only for a non-null
			// result, but the request is still marked successful either way.
			File targetFile = cacheDir.putFile(GifVideoFragment.getVideoUrl(fragment), (File) file);
			if (targetFile != null)
			{
				GifVideoFragment.setVideoFile(fragment, targetFile);
			}
			analyticsRequest.success = true;
			analyticsRequest.usedMs = System.currentTimeMillis() - startTime;
		}
	}

	@Override
	public void onDownloadError(Call call, Exception e, int id)
	{
		if (GifVideoFragment.isDestroyed(fragment)) return;

		// The leftover file is located from the cache directory path plus fileName, not from the
		// destPath handed to the superclass.
		File file = new File(cacheDir.getCacheDirPath() + File.separator + fileName);
		if (file.exists())
		{
			file.delete();
		}
		analyticsRequest.success = false;
		analyticsRequest.usedMs = System.currentTimeMillis() - startTime;

		if (fragment.getActivity() instanceof MediasViewerActivity)
		{
			((MediasViewerActivity) fragment.getActivity()).onMediaEvent(GifVideoFragment.getVideoUrl(fragment), false, analyticsRequest.usedMs);
		}
	}

	@Override
	public void onDownloadProgress(float progress, long total, int id)
	{
		if (GifVideoFragment.isDestroyed(fragment)) return;

		// Progress is a fraction scaled by 100 and truncated, e.g. 0.427 gives 42 on the bar.
		GifVideoFragment.getProgressBar(fragment).setProgress((int) (progress * 100));
	}
}
