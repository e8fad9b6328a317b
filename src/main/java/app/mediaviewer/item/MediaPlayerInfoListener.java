/*
 * Reacts to the platform player's info events for a GIF-video fragment. When the first video frame
 * renders, it hides the preview and the progress bar. Inside the media viewer activity it also
 * reports success, with the video's duration and the time since loading began.
 */
package app.mediaviewer.item;

import android.media.MediaPlayer;
import android.view.View;

import androidx.annotation.NonNull;

import com.community.app.views.mediaviewer.MediasViewerActivity;

public class MediaPlayerInfoListener
		implements MediaPlayer.OnInfoListener
{
	public final GifVideoFragment fragment;

	public MediaPlayerInfoListener(@NonNull GifVideoFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int what2)
	{
		if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) // 多媒体信息开始呈现
		{
			GifVideoFragment.getPreviewView(fragment).setVisibility(View.GONE);
			GifVideoFragment.getProgressBar(fragment).setVisibility(View.GONE);

			if (fragment.getActivity() instanceof MediasViewerActivity)
			{
				long duration = System.currentTimeMillis() - GifVideoFragment.getLoadStartTime(fragment);
				((MediasViewerActivity) fragment.getActivity()).onMediaEventWithDuration(GifVideoFragment.getVideoUrl(fragment), true, GifVideoFragment.getPlayer(fragment).getDuration(), duration);
			}
		}

		// Returning false leaves the event marked as not handled by this listener, for every info
		// code.
		return false;
	}
}
