/*
 * Turns a choice in a member options dialog into an action on a group member. The chosen index is
 * looked up in the button list passed in, and a button's link takes priority over its identifier.
 * Role identifiers call BaMemberViewHolder.setRole with a role code, while set_mute opens a web
 * page addressed to the member.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.ExtButton;

import app.bootstrap.AppUtils;
import app.post.ui.OptionsDialog;
import app.util.UrlBuilder;

import java.util.List;

public class ManageMenuListener implements OptionsDialog.OnOptionSelectedListener {

    public final BaMemberViewHolder owner;

    /**
     * Raw list of ExtButton entries, indexed by the option number the dialog reports.
     */
    public final List buttons;
    public final Activity activity;
    public final BaMember member;

    public ManageMenuListener(BaMemberViewHolder baMemberViewHolder, List buttons,
                       Activity activity, BaMember member) {
        this.owner = baMemberViewHolder;
        this.buttons = buttons;
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onOptionSelected(int option) {
        // option must be a valid index into buttons, and the entry must be an ExtButton for the
        // cast to succeed.
        ExtButton button = (ExtButton) buttons.get(option);
        if (!TextUtils.isEmpty(button.getLink())) {
            // A non-empty link is opened directly and the identifier is not consulted.
            AppUtils.openLink(activity, null, button.getLink(), false);
        } else if ("set_smod".equals(button.getIdentifier())) {
            // Role codes: 1 for set_smod, 2 for set_mod, 3 for set_auditor and 0 for each unset;
            // ManageResultCallback maps the same codes to toasts and role names.
            BaMemberViewHolder.setRole(owner,
                    member, 1);
        } else if ("unset_smod".equals(button.getIdentifier())) {
            BaMemberViewHolder.setRole(owner,
                    member, 0);
        } else if ("set_mod".equals(button.getIdentifier())) {
            BaMemberViewHolder.setRole(owner,
                    member, 2);
        } else if ("unset_mod".equals(button.getIdentifier())) {
            BaMemberViewHolder.setRole(owner,
                    member, 0);
        } else if ("set_mute".equals(button.getIdentifier())) {
            // The mute page gets the member's name, jacket id and ba id appended as query
            // parameters.
            String url = "https://static.host.example/h5_bamanage/muteuser";
            url = UrlBuilder.appendQueryParams(url, "target_jacket_name", member.getName());
            url = UrlBuilder.appendQueryParams(url, "target_jacket_id", member.getJacketId());
            url = UrlBuilder.appendQueryParams(url, "ba_id", member.getBaId());
            AppUtils.openLink(activity, null, url, false);
        } else  if ("set_auditor".equals(button.getIdentifier())) {
            BaMemberViewHolder.setRole(owner,
                    member, 3);
        } else if ("unset_auditor".equals(button.getIdentifier())) {
            // unset_auditor also sends 0; an identifier matching no branch does nothing.
            BaMemberViewHolder.setRole(owner,
                    member, 0);
        }
    }
}
