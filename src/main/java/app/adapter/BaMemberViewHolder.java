/*
 * Member row that shows avatar, name, poster title, role name and age, and offers a
 * role-management menu. bind fills the views and shows the option button only when filterButtons
 * leaves buttons for the member's role. showActionMenu opens an OptionsDialog built from those
 * same filtered buttons. setRole sends a role change and stores the pending call in request, so
 * that only one call is made at a time. The static accessors let the separate listener and
 * callback classes read and change this holder's state.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.post.ui.OptionsDialog;
import app.util2.AppUtils;
import app.net.http.CommonParams;

import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.ExtButton;
import com.community.app.ui.MemberAvatarView;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.util.Logger;
import app.stream.ListStream;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

public class BaMemberViewHolder extends RecyclerView.ViewHolder {

    public BaMember member;
    /**
     * Non-null while a role call is pending; setRole sends nothing while it is set.
     */
    public RequestCall request;
    public boolean requesting = false;
    public MemberAvatarView avatarView;
    public TextView roleName;
    public TextView posterTitle;
    public TextView name;
    public TextView age;
    public View option;
    public View levelInfo;
    /**
     * Set by the adapter at creation; when null, the option button stays invisible and
     * showActionMenu does nothing.
     */
    public ExtButton[] buttons;

    /**
     * One listener instance is shared by the whole row and the option view.
     */
    public View.OnClickListener clickListener = new UserCardClickListener(this);

    public BaMemberViewHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.avatar_view);
        levelInfo = itemView.findViewById(R.id.level_info);
        roleName = itemView.findViewById(R.id.tv_role_name);
        posterTitle = itemView.findViewById(R.id.tv_poster_title);
        name = itemView.findViewById(R.id.tv_name);
        age = itemView.findViewById(R.id.tv_age);
        option = itemView.findViewById(R.id.option);
        itemView.setOnClickListener(clickListener);
        option.setOnClickListener(clickListener);
        itemView.addOnAttachStateChangeListener(new AttachStateListener(this));
    }

    public static BaMember getMember(BaMemberViewHolder viewHolder) {
        return viewHolder.member;
    }

    public static View getOption(BaMemberViewHolder viewHolder) {
        return viewHolder.option;
    }

    public static boolean isRequesting(BaMemberViewHolder viewHolder) {
        return viewHolder.requesting;
    }

    public static RequestCall getRequest(BaMemberViewHolder viewHolder) {
        return viewHolder.request;
    }

    /**
     * Returns the value just stored, so the call can be used inside an expression.
     */
    public static boolean setRequesting(BaMemberViewHolder viewHolder, boolean requesting) {
        viewHolder.requesting = requesting;
        return requesting;
    }

    public static RequestCall setRequest(BaMemberViewHolder viewHolder, RequestCall request) {
        viewHolder.request = request;
        return request;
    }

    /**
     * Fills the row from the member; poster title must be handled before role name because the
     * role text depends on the title's visibility.
     */
    public void bind(BaMember member) {
        this.member = member;
        avatarView.setMember(member);
        name.setText(member.getName());

        if (!TextUtils.isEmpty(member.getPosterTitle())) {
            posterTitle.setText(member.getPosterTitle());
            posterTitle.setVisibility(View.VISIBLE);
        } else {
            posterTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(member.getRoleName())) {
            // The separator is appended only when a poster title shows; for example, a role
            // "Admin" with a title gives "Admin · ", and with no title gives "Admin".
            roleName.setText(member.getRoleName() + (posterTitle.getVisibility() == View.VISIBLE ? " · " : ""));
            roleName.setVisibility(View.VISIBLE);
        } else {
            roleName.setVisibility(View.GONE);
        }

        // The level line is hidden when both role and title are gone.
        levelInfo.setVisibility(posterTitle.getVisibility() == View.VISIBLE || roleName.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        List<ExtButton> buttons = filterButtons(member, this.buttons);
        // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not a
        // menu exists.
        option.setVisibility(buttons != null && buttons.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        option.setTag(member);
        // Age is taken as seconds and divided by 86400, with truncation; for example, 200000 gives
        // 2 days.
        int ageInDays = (int) (member.getAge() / (60L * 60L * 24L));
        age.setText(itemView.getResources().getString(R.string.ba_active_members_age_format, ageInDays));
    }

    /**
     * Sends ba_id, target_jacket_id and role_id as a JSON body. ManageResultCallback receives the
     * result along with the role and member. Nothing is sent while an earlier request is still
     * stored.
     */
    public static void setRole(BaMemberViewHolder viewHolder, BaMember member, int roleId) {
        if (viewHolder.request == null) {
            long baId = member.getBaId();
            long jacketId = member.getJacketId();
            ManageResultCallback callback = new ManageResultCallback(viewHolder, roleId, member);
            CommonParams commonParams = new CommonParams("https://community.example/api/ba_manage/set_role_id");
            commonParams.params.put("ba_id", baId);
            commonParams.params.put("target_jacket_id", jacketId);
            commonParams.params.put("role_id", roleId);
            viewHolder.request = Logger.sendRequest(EmptyResult.class, commonParams.url,
                    commonParams.toJson().toString(), callback);
        }
    }

    // Keeps only the buttons that apply to the member's current role.
    public static List<ExtButton> filterButtons(BaMember member, ExtButton[] extButtons) {
        // A null array yields null, which bind treats like an empty list.
        if (extButtons == null) {
            return null;
        }
        List<ExtButton> buttons = new ArrayList<>();
        for (ExtButton btn : extButtons) {
            // Each identifier is kept or dropped by the member's role id, and unknown identifiers
            // are dropped. For example, role 2 keeps unset_mod and set_mute, and drops set_smod,
            // set_mod and set_auditor.
            if ("set_smod".equals(btn.getIdentifier())) {
                if (member.getRoleId() != 1 && member.getRoleId() != 2) {
                    buttons.add(btn);
                }
            }
            else if ("unset_smod".equals(btn.getIdentifier())) {
                if (member.getRoleId() == 1) {
                    buttons.add(btn);
                }
            }
            else if ("set_mod".equals(btn.getIdentifier())) {
                if (member.getRoleId() != 1 && member.getRoleId() != 2) {
                    buttons.add(btn);
                }
            }
            else if ("unset_mod".equals(btn.getIdentifier())) {
                if (member.getRoleId() == 2) {
                    buttons.add(btn);
                }
            }
            else if ("set_mute".equals(btn.getIdentifier())) {
                // Mute is offered for every role.
                buttons.add(btn);
            }
            else if ("set_auditor".equals(btn.getIdentifier())) {
                if (member.getRoleId() != 1 && member.getRoleId() != 2 && member.getRoleId() != 3) {
                    buttons.add(btn);
                }
            }
            else if ("unset_auditor".equals(btn.getIdentifier())) {
                if (member.getRoleId() == 3) {
                    buttons.add(btn);
                }
            }
        }
        return buttons;
    }

    public static void showActionMenu(BaMemberViewHolder viewHolder, BaMember member) {
        if (viewHolder.buttons != null) {
            List<ExtButton> buttons = filterButtons(member, viewHolder.buttons);
            // The three arrays follow the order of the filtered list that is also given to
            // ManageMenuListener, so index i means the same button everywhere.
            String[] badgeTexts = ListStream.of(buttons).map(ExtButton::getBadge).toList().toArray(new String[0]);
            String[] icons = ListStream.of(buttons).map(ExtButton::getIcon).toList().toArray(new String[0]);
            String[] texts = ListStream.of(buttons).map(ExtButton::getText).toList().toArray(new String[0]);
            Activity activity = AppUtils.findActivity(viewHolder.itemView.getContext());
            OptionsDialog dialog = new OptionsDialog(activity, viewHolder.itemView);
            dialog.listener = new ManageMenuListener(viewHolder, buttons, activity, member);
            dialog.show(badgeTexts, icons, texts);
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static View getOptionView(BaMemberViewHolder owner) { return owner.option; }
}
