/*
 * Maps a tapped row index to the owner's ExtButton. Only when the owner's listener exists and
 * returns false does a report button call showMenu, and any other button open its non-empty link.
 * The popup's dialog is always dismissed.
 */
package app.post.ui;

import android.text.TextUtils;

import com.community.app.net.bean.ExtButton;

import app.bootstrap.AppUtils;

public class OptionClickListener implements OptionsDialog.OnOptionSelectedListener {
	public final PostOptionsMenu owner;

	public OptionClickListener(PostOptionsMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onOptionSelected(int index) {
		ExtButton button = this.owner.buttons.get(index);
		if (this.owner.listener != null && !this.owner.listener.onSelect(this.owner.post, button)) {
			if ("report".equals(button.getIdentifier())) {
				this.owner.showMenu(null, this.owner.post);
			} else {
				String link = button.getLink();
				if (!TextUtils.isEmpty(link)) {
					AppUtils.openLink(this.owner.activity, null, link, false);
				}
			}
		}
		this.owner.popup.dialog.dismiss();
	}
}
