/*
 * Enables the agreement dialog's confirm button exactly while the agree checkbox is checked, so
 * the user cannot confirm without ticking it.
 */
package app.post.ui;

import android.widget.CompoundButton;

public class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final PublishAgreementDialog owner;
	public AgreeCheckListener(PublishAgreementDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		PublishAgreementDialog.getSureButton(owner).setEnabled(isChecked);
	}
}
