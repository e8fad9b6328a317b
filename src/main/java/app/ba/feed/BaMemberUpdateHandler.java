/*
 * Applies a member change to the members fragment in three places. If the detail's jacket has the
 * same jacket id, its role is updated and redrawn. The managers preview is rebuilt by jacket id,
 * and its title and apply text follow the drawn count. Loaded list entries for the same jacket
 * take the new role, and the adapter then redraws.
 */
package app.ba.feed;

import com.community.app.net.bean.BaDetail;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.User;
import com.community.app.views.ba.BaDetailInfoActivity;
import com.xb.community.R;

import app.util.observe.ValueObserver;
import app.util.observe.ObservableValue;

import java.util.ArrayList;
import java.util.List;

public class BaMemberUpdateHandler extends ValueObserver {
    public final BaDetailInfoActivity.BaMembersFragment activity;

    public BaMemberUpdateHandler(BaDetailInfoActivity.BaMembersFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(ObservableValue t, Object value) {
        // The observed value must be a BaMember, otherwise the cast throws.
        BaMember user = (BaMember) value;

        // Ignored before the fragment is added and its detail has loaded.
        if (!activity.isAdded() || BaDetailInfoActivity.BaMembersFragment.getDetail(activity) == null) {
            return;
        }

        // The detail must carry a jacket here, because getJacket() is used without a null check.
        if (BaDetailInfoActivity.BaMembersFragment.getDetail(activity).getJacket().getJacketId() == user.getJacketId()) {
            // Only the role id and role name are copied, not the whole member.
            BaDetailInfoActivity.BaMembersFragment.getDetail(activity).getJacket().setRoleId(user.getRoleId());
            BaDetailInfoActivity.BaMembersFragment.getDetail(activity).getJacket().setRoleName(user.getRoleName());
            BaDetailInfoActivity.BaMembersFragment.showMember(activity, BaDetailInfoActivity.BaMembersFragment.getDetail(activity).getJacket());
        }

        BaDetail.BaDetailUsers managerWrapper = BaDetailInfoActivity.BaMembersFragment.getDetail(activity).getManager();
        if (managerWrapper != null && managerWrapper.getPreviewList() != null) {
            List<User> newList = new ArrayList<>();
            for(User u : managerWrapper.getPreviewList()) {
                // Removing every entry with the changed jacket id means the member is listed at
                // most once after the rebuild.
                if (u.getJacketId() != user.getJacketId()) {
                    newList.add(u);
                }
            }

            // A member who is still a manager is appended: [A, B] with A changed becomes [B, A];
            // if A is no longer a manager it becomes [B].
            if (user.isManager()) {
                newList.add(user);
            }
            managerWrapper.setNumber(newList.size());

            // toArray into a BaMember array needs every kept User to be a BaMember, otherwise it
            // throws ArrayStoreException.
            managerWrapper.setPreviewList(newList.toArray(new BaMember[0]));
            BaDetailInfoActivity.BaMembersFragment.showManagers(activity, BaDetailInfoActivity.BaMembersFragment.getManagersContainer(activity), managerWrapper.getPreviewList());
            // Both titles follow the drawn view count: 3 manager views give a title formatted with
            // 3, and 0 switches the apply text to the root manager text.
            int managersNum = BaDetailInfoActivity.BaMembersFragment.getManagersContainer(activity).getChildCount();
            BaDetailInfoActivity.BaMembersFragment.getManagersTitleView(activity).setText(activity.getResources().
                    getString(R.string.ba_manager_members_title_format, managersNum));

            BaDetailInfoActivity.BaMembersFragment.getApplyTitleView(activity).setText(managersNum > 0 ? R.string.apply_ba_manager : R.string.apply_ba_root_manager);
        }

        for(BaMember u : BaDetailInfoActivity.BaMembersFragment.getMembers(activity)) {
            // Entries that already have the new role id keep their role name, because the name is
            // copied only when the id differs.
            if (u.getJacketId() == user.getJacketId() && u.getRoleId() != user.getRoleId()) {
                u.setRoleId(user.getRoleId());
                u.setRoleName(user.getRoleName());
            }
        }

        // The adapter is notified even when no list entry changed, since the loop above does not
        // track changes.
        BaDetailInfoActivity.BaMembersFragment.getAdapter(activity).notifyDataSetChanged();
    }
}
