/*
 * Handles a choice from the child ba header's options dialog by looking up the matching button and
 * acting on it. A non-empty link wins over the identifier. Otherwise one of four known identifiers
 * opens the manager applications screen, shares the ba, asks to confirm leaving, or opens the
 * audit list for a result. An unknown identifier with no link does nothing.
 */
package app.discover.ba;

import android.content.Intent;
import android.text.TextUtils;

import com.community.app.net.bean.ExtButton;
import com.community.app.views.ba.manage.AuditPostsActivity;
import com.community.app.views.ba.manage.BaManagerAppliesActivity;

import java.util.List;

import app.bootstrap.AppUtils;
import app.post.ui.OptionsDialog;

/**
 * The "more" options of the child ba header: a button's link, or the action its identifier names.
 */
public class BaButtonClickListenerChild implements OptionsDialog.OnOptionSelectedListener {

    public final BaHomepageFragment.BaChildToolbarView owner;
    /**
     * Raw list of ExtButton items, and each entry is cast when it is selected.
     */
    public final List buttons;

    public BaButtonClickListenerChild(BaHomepageFragment.BaChildToolbarView owner, List buttons) {
        this.owner = owner;
        this.buttons = buttons;
    }

    @Override
    public void onOptionSelected(int selection) {
        // The dialog options are in the same order as buttons.
        ExtButton extButton = (ExtButton) buttons.get(selection);
        if (!TextUtils.isEmpty(extButton.getLink())) {
            AppUtils.openLink(owner.activity, null, extButton.getLink(), false);
        } else if ("ba_manage_apply".equals(extButton.getIdentifier())) {
            Intent intent = BaManagerAppliesActivity.newIntent(owner.activity, owner.baId);
            owner.fragment.startActivity(intent);
        } else if ("share_ba".equals(extButton.getIdentifier())) {
            ((BaHomepageFragment) owner.fragment).shareBa();
        } else if ("exit_ba".equals(extButton.getIdentifier())) {
            ((BaHomepageFragment) owner.fragment).showLeaveConfirm();
        } else if ("audit_post".equals(extButton.getIdentifier())) {
            Intent auditIntent = AuditPostsActivity.createIntent(owner.activity, owner.baId);
            // Started for a result with request code 1033, which comes back to the fragment's
            // onActivityResult.
            owner.fragment.startActivityForResult(auditIntent, 1033);
        }
    }
}
