/*
 * Times playback for the video fragment from ijk player info events. The first rendered frame
 * hides the preview image and unmutes the player. After that, the player's current state decides
 * the work: state 3 opens a play span and records buffering time, and state 4 closes the span into
 * playTime. The resumeTime and bufferStartTime fields are shared with VideoFragment and
 * PlayerCompletionListener.
 */
package app.mediaviewer.item;

import android.media.MediaPlayer;
import android.view.View;

import androidx.annotation.NonNull;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerInfoListener
		implements IMediaPlayer.OnInfoListener
{
	public final VideoFragment owner;

	public PlayerInfoListener(@NonNull VideoFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra)
	{
		if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
		{
			VideoFragment.getPreviewImage(owner).setVisibility(View.GONE);
			owner.player.setMute(false);
		}

		int state = owner.player.getCurrentState();
		if (state == 3)
		{
			String tag = VideoFragment.TAG;
			VideoFragment.setResumeTime(owner, System.currentTimeMillis());
			// bufferingTime is filled only once per video event, since a nonzero value blocks
			// later updates; clearing bufferStartTime lets playVideo set it again.
			if (VideoFragment.getBufferStartTime(owner) > 0 && VideoFragment.getVideoEvent(owner).bufferingTime == 0)
			{
				long bufferingTime = System.currentTimeMillis() - VideoFragment.getBufferStartTime(owner);
				String tag1 = VideoFragment.TAG;
				String message = "bufferingTime: " + bufferingTime;
				VideoFragment.getVideoEvent(owner).bufferingTime = bufferingTime;
				VideoFragment.setBufferStartTime(owner, 0);
			}

			//现在播放成功
			VideoFragment.getVideoEvent(owner).success = true;
			// Success and duration are written on every state-3 event, not only on the first.
			VideoFragment.getVideoEvent(owner).duration = mp.getDuration();
		}
		else if (state == 4)
		{
			String tag = VideoFragment.TAG;
			if (VideoFragment.getResumeTime(owner) > 0)
			{
				long temp = System.currentTimeMillis() - VideoFragment.getResumeTime(owner);
				VideoFragment.getVideoEvent(owner).playTime += temp;
				VideoFragment.setResumeTime(owner, 0);

				// A span of 1200 ms still adds to playTime but is not reported; spans of 1500 ms
				// or more are reported.
				if (temp >= 1500)
				{
					VideoFragment.reportPlayTime(owner, temp);
				}
			}
		}
		else if (state == 6 || state == 5)
		{
			String tag = VideoFragment.TAG;
		}

		return false;
	}
}
