/*
 * Receives the server's answer to a role change on a group member and reports it to the user. Both
 * outcomes first clear the holder's stored request, then stop if the holder is no longer
 * requesting, which AttachStateListener sets when the row leaves the window. On success it toasts
 * by action code, writes the new role id and name into the member and stores the member in the
 * member cache. On error it shows the server message or an action-specific failure text.
 */
package app.adapter;

import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.net.bean.BaMember;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import cache.CacheManager;
import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

public class ManageResultCallback implements RequestCallback<EmptyResult> {

    public final BaMemberViewHolder owner;

    /**
     * Role code sent with the request: 1 SMOD, 2 MOD, 3 auditor, 0 removal of the current role.
     */
    public final int action;
    public final BaMember member;

    public ManageResultCallback(BaMemberViewHolder baMemberViewHolder, int action, BaMember member) {
        this.owner = baMemberViewHolder;
        this.action = action;
        this.member = member;
    }

    @Override
    public void onSuccess(EmptyResult result) {
        // The request slot is freed before the attachment check, so even a detached row does not
        // keep the finished call.
        BaMemberViewHolder.setRequest(owner, null);
        // Detached rows skip the toast and the member update.
        if (!BaMemberViewHolder.isRequesting(owner)) {
            return;
        }

        if (action == 1) {
            // The last argument 0 is the value of Toast.LENGTH_SHORT.
            ToastHelper.showDefaultToast(owner.itemView.getContext(),
                    R.string.ba_set_root_manage_success,
                    0);
        } else if (action == 2) {
            ToastHelper.showDefaultToast(owner.itemView.getContext(),
                    R.string.ba_set_manage_success,
                    0);
        } else if (action == 3) {
            ToastHelper.showDefaultToast(owner.itemView.getContext(),
                    R.string.ba_set_audit_success,
                    0);
        } else if (action == 0) {
            // For removal the message depends on the role being removed, so this reads the member
            // before setRoleId below overwrites it.
            if (member.isRoot()) {
                ToastHelper.showDefaultToast(owner.itemView.getContext(),
                        R.string.ba_unset_root_manage_success,
                        0);
            } else if (member.getRoleId() == 3) {
                ToastHelper.showDefaultToast(owner.itemView.getContext(),
                        R.string.ba_unset_audit_success,
                        0);
            } else {
                ToastHelper.showDefaultToast(owner.itemView.getContext(),
                        R.string.ba_unset_manage_success,
                        0);
            }
        }


        // The role id becomes the action code, e.g. removing a role 3 member leaves id 0 and an
        // empty role name.
        member.setRoleId(action);
        if (action == 1) {
            member.setRoleName("SMOD");
        } else if (action == 2) {
            member.setRoleName("MOD");
        } else if(action == 3) {
            // Role 3 gets a fixed display label here rather than a string resource.
            member.setRoleName("Kiểm duyệt");
        } else {
            member.setRoleName("");
        }
        // The updated member is stored in the member cache under its ba id.
        CacheManager.getInstance().memberCache.put(member.getBaId(), member);
    }

    @Override
    public void onError(int code, String error) {
        // Same cleanup and attachment check as onSuccess; the member is left unchanged on failure.
        BaMemberViewHolder.setRequest(owner, null);
        if (!BaMemberViewHolder.isRequesting(owner)) {
            return;
        }

        // A non-empty server message takes precedence; otherwise the failure text follows the same
        // action and role choice as the success toasts.
        if (!TextUtils.isEmpty(error)) {
            ToastHelper.showError(owner.itemView.getContext(), error, Toast.LENGTH_SHORT);
        } else {
            if (action == 1) {
                ToastHelper.showDefaultToast(owner.itemView.getContext(),
                        R.string.ba_set_root_manage_failure,
                        0);
            } else if (action == 2) {
                ToastHelper.showDefaultToast(owner.itemView.getContext(),
                        R.string.ba_set_manage_failure,
                        0);
            } else if (action == 3) {
                ToastHelper.showDefaultToast(owner.itemView.getContext(),
                        R.string.ba_set_audit_failure,
                        0);
            } else if (action == 0) {
                if (member.isRoot()) {
                    ToastHelper.showDefaultToast(owner.itemView.getContext(),
                            R.string.ba_unset_root_manage_failure,
                            0);
                } else if (member.getRoleId() == 3) {
                    ToastHelper.showDefaultToast(owner.itemView.getContext(),
                            R.string.ba_unset_audit_failure,
                            0);
                } else {
                    ToastHelper.showDefaultToast(owner.itemView.getContext(),
                            R.string.ba_unset_manage_failure,
                            0);
                }
            }
        }
    }

}
