/*
 * Sends clicks on the video fragment's controller back into the controller's own onClick, passing
 * the controller itself as the clicked view.
 */
package app.mediaviewer.item;

import android.view.View;

import androidx.annotation.NonNull;

public class PlayerClickListener
		implements View.OnClickListener
{
	public final VideoFragment owner;

	public PlayerClickListener(@NonNull VideoFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		VideoFragment.getController(owner).onClick(VideoFragment.getController(owner));
	}
}
