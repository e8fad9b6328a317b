/*
 * Records ijk player errors in the fragment's video event: it marks the event unsuccessful, stores
 * extra as the reason and keeps both codes in a message such as "what: 1, extra: 2".
 */
package app.mediaviewer.item;

import androidx.annotation.NonNull;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerErrorListener
		implements IMediaPlayer.OnErrorListener
{
	public final VideoFragment owner;

	public PlayerErrorListener(@NonNull VideoFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra)
	{
		VideoFragment.getVideoEvent(owner).success = false;
		VideoFragment.getVideoEvent(owner).reason = extra;
		VideoFragment.getVideoEvent(owner).msg = "what: " + what + ", extra: " + extra;
		return false;
	}
}
