/*
 * Receives the identity list result for a SwitchIdPopup. Both outcomes clear the popup's pending
 * request and, unless the popup is dismissed, hide its progress bar; only success hands the
 * identities to the popup to build its list.
 */
package app.post.ui;

import android.view.View;

import com.community.app.net.bean.Identity;

import app.net.http.RequestCallback;

public class IdentityLoadCallback implements RequestCallback<Identity[]> {
	public final SwitchIdPopup owner;

	public IdentityLoadCallback(SwitchIdPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Identity[] identities) {
		SwitchIdPopup.setRequest(this.owner, null);
		if (!SwitchIdPopup.isDismissed(this.owner)) {
			SwitchIdPopup.getProgressBar(this.owner).setVisibility(View.GONE);
			SwitchIdPopup.loadJackets(this.owner, identities);
		}
	}

	@Override
	public void onError(int status, String errorMessage) {
		SwitchIdPopup.setRequest(this.owner, null);
		if (!SwitchIdPopup.isDismissed(this.owner)) {
			SwitchIdPopup.getProgressBar(this.owner).setVisibility(View.GONE);
		}
	}
}
