/*
 * Stores the video's pixel size in the fragment whenever the ijk player reports it, so
 * getContentHeight can scale to screen width; the sample aspect ratio values are ignored.
 */
package app.mediaviewer.item;

import androidx.annotation.NonNull;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerVideoSizeListener
		implements IMediaPlayer.OnVideoSizeChangedListener
{
	public final VideoFragment owner;

	public PlayerVideoSizeListener(@NonNull VideoFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den)
	{
		VideoFragment.setVideoWidth(owner, width);
		VideoFragment.setVideoHeight(owner, height);
	}
}
