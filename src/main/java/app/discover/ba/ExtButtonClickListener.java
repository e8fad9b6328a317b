/*
 * Handles a choice in the toolbar's options dialog by looking up the ExtButton at the chosen
 * position and acting on it. A non-empty link takes precedence over the identifier. Otherwise a
 * known identifier opens the manager-applies or audit screen, or calls share or leave on the
 * owning BaHomepageFragment. An unknown identifier with no link does nothing.
 */
package app.discover.ba;

import android.content.Intent;
import android.text.TextUtils;

import com.community.app.net.bean.ExtButton;
import com.community.app.views.ba.manage.AuditPostsActivity;
import com.community.app.views.ba.manage.BaManagerAppliesActivity;

import app.bootstrap.AppUtils;
import app.post.ui.OptionsDialog;

import java.util.List;

public class ExtButtonClickListener implements OptionsDialog.OnOptionSelectedListener {
    public final BaHomepageFragment.BaToolbarView owner;
    /**
     * Raw list whose order must match the dialog's options, because the selection index is used
     * directly and each element is cast to ExtButton.
     */
    public final List buttons;

    public ExtButtonClickListener(BaHomepageFragment.BaToolbarView owner, List buttons) {
        this.owner = owner;
        this.buttons = buttons;
    }

    @Override
    public void onOptionSelected(int selection) {
        ExtButton extButton = (ExtButton) buttons.get(selection);
        if (!TextUtils.isEmpty(extButton.getLink())) {
            AppUtils.openLink(BaHomepageFragment.BaToolbarView.activityOf(owner), null, extButton.getLink(), false);
        } else if ("ba_manage_apply".equals(extButton.getIdentifier())) {
            Intent intent = BaManagerAppliesActivity.newIntent(BaHomepageFragment.BaToolbarView.activityOf(owner), BaHomepageFragment.BaToolbarView.baIdOf(owner));
            BaHomepageFragment.BaToolbarView.fragmentOf(owner).startActivity(intent);
        } else if ("share_ba".equals(extButton.getIdentifier())) {
            ((BaHomepageFragment) BaHomepageFragment.BaToolbarView.fragmentOf(owner)).shareBa();
        } else if ("exit_ba".equals(extButton.getIdentifier())) {
            ((BaHomepageFragment) BaHomepageFragment.BaToolbarView.fragmentOf(owner)).showLeaveConfirm();
        } else if ("audit_post".equals(extButton.getIdentifier())) {
            Intent auditIntent = AuditPostsActivity.createIntent(BaHomepageFragment.BaToolbarView.activityOf(owner), BaHomepageFragment.BaToolbarView.baIdOf(owner));
            // Started for a result with request code 1033, so the fragment's result handling must
            // check that code to react when the audit screen returns.
            BaHomepageFragment.BaToolbarView.fragmentOf(owner).startActivityForResult(auditIntent, 1033);
        }
    }
}
