/*
 * Forwards the platform media player's buffering percentage to the owning GIF-video fragment's
 * progress bar, so the bar follows how much of the stream has been buffered.
 */
package app.mediaviewer.item;

import android.media.MediaPlayer;

import androidx.annotation.NonNull;

public class BufferingUpdateListener
		implements MediaPlayer.OnBufferingUpdateListener
{
	public final GifVideoFragment fragment;

	public BufferingUpdateListener(@NonNull GifVideoFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		GifVideoFragment.getProgressBar(fragment).setProgress(percent);
	}
}
