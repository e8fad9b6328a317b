/*
 * Completes dismissal of the owning date dialog when its animation ends, through the owner's
 * regular dismiss, or is cancelled, through its fallback dismiss.
 */
package app.post.ui;

import com.nineoldandroids.animation.Animator;

public class DialogAnimatorListener implements Animator.AnimatorListener
{
	public final DatePickerDialogFragment owner;
	public DialogAnimatorListener(DatePickerDialogFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onAnimationStart(Animator animation)
	{
	}
	
	@Override
	public void onAnimationRepeat(Animator animation)
	{
	}
	
	@Override
	public void onAnimationEnd(Animator animation)
	{
		// Skipped once the owner's state is saved, and an IllegalStateException from dismissing is
		// swallowed so a late callback cannot crash.
		if (!DatePickerDialogFragment.isStateSaved(owner))
		{
			try
			{
				DatePickerDialogFragment.invokeSuperDismiss(owner);
			}
			catch (IllegalStateException e)
			{
			}
		}
	}
	
	@Override
	public void onAnimationCancel(Animator animation)
	{
		if (!DatePickerDialogFragment.isStateSaved(owner))
		{
			try
			{
				DatePickerDialogFragment.invokeSuperDismissFallback(owner);
			}
			catch (IllegalStateException e)
			{
			}
		}
	}
}
