/*
 * Builds a list dialog of actions for a post, with entries that depend on the viewer. The poster
 * gets only delete, a manager gets report, manager delete and mute, and everyone else gets report.
 * A tap is matched back to its action by comparing the chosen label with the string resources. The
 * dialog then closes and the matching callback method runs; report opens a no-interest dialog when
 * the callback declines it.
 */
package app.post.ui;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.IPost;
import com.community.app.net.bean.User;
import com.xb.community.R;

import app.prefs.AppPrefs;

public class PostOptionsDialog implements DialogInterface.OnClickListener
{
	public Activity activity;
	public BaMember member;
	public AlertDialog dialog;
	public IPost post;
	public String[] options = new String[]{};
	/**
	 * Set by the caller after construction; while it is null, a tap only closes the dialog.
	 */
	public PostActionHelper.OperationListener callback;

	public PostOptionsDialog(Activity activity, IPost post, BaMember member)
	{
		this.activity = activity;
		this.post = post;
		this.member = member;
		
		// 自己
		User poster = post.getPoster();
		User currentUser = AppPrefs.getLoginUser();
		// Posters are compared by jacket id, and this check runs first, so a manager viewing their
		// own post sees only delete.
		if (poster != null && currentUser != null && poster.getJacketId() == currentUser.getJacketId())
		{
			options = new String[] { 
				activity.getString(R.string.post_operation_del),
			};
		}
		// 管理员
		else if (this.member != null && this.member.isManager())
		{
			options = new String[] { 
				activity.getString(R.string.post_operation_report), 
				activity.getString(R.string.post_operation_del_by_manager),
				activity.getString(R.string.post_operation_mute_user),
			};
		}
		// 普通人看别人
		else
		{
			options = new String[] { 
				activity.getString(R.string.post_operation_report), 
			};
		}
		dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.post_options_title)
				.setItems(options, this)
				.create();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Ignores indexes outside the options array, such as negative button codes.
		if (which < 0 || which >= options.length)
			return;
		
		String selected_option = options[which];
		
		if (selected_option.equals(activity.getString(R.string.post_operation_del)))
		{
			this.dialog.dismiss();
			if (callback != null)
				callback.onDelete(post);
		}
		else if (selected_option.equals(activity.getString(R.string.post_operation_report)))
		{
			this.dialog.dismiss();
			// The no-interest dialog opens only when a callback exists and its onReport returns
			// false.
			if (callback != null && !callback.onReport(this.post))
			{
				NoInterestDialog dia = new NoInterestDialog(activity, null);
				dia.listener = new NoInterestReasonListener(this, this.post, dia);
				dia.show();
			}
		}
		else if (selected_option.equals(activity.getString(R.string.post_operation_del_by_manager)))
		{
			this.dialog.dismiss();
			if (callback != null)
				callback.onDeleteByManager(post);
		}
		else if (selected_option.equals(activity.getString(R.string.post_operation_mute_user)))
		{
			this.dialog.dismiss();
			if (callback != null)
				callback.onMuteUser(post);
		}
	}
	
	
}
