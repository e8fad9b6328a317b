/*
 * When the ijk player finishes a video, marks the fragment's video event as played to the end,
 * adds the open play span to its play time and lets the player run its completion handling.
 */
package app.mediaviewer.item;

import androidx.annotation.NonNull;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerCompletionListener
		implements IMediaPlayer.OnCompletionListener
{
	public final VideoFragment owner;

	public PlayerCompletionListener(@NonNull VideoFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onCompletion(IMediaPlayer mp)
	{
		String tag = VideoFragment.TAG;
		VideoFragment.getVideoEvent(owner).playDone = true;
		// A resumeTime of 0 means no span is open; resetting it here stops a later pause from
		// counting the same span again, and the span is reported whatever its length.
		if (VideoFragment.getResumeTime(owner) > 0)
		{
			long temp = System.currentTimeMillis() - VideoFragment.getResumeTime(owner);
			VideoFragment.getVideoEvent(owner).playTime += temp;
			VideoFragment.setResumeTime(owner, 0);
			VideoFragment.reportPlayTime(owner, temp);
		}

		if (owner.player.isCompleted())
		{
			owner.player.handleCompletion();
		}
	}
}
