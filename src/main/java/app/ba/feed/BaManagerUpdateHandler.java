/*
 * Keeps the about fragment's manager preview up to date when a member changes. The changed member
 * is removed from the preview by jacket id and added back only if it is still a manager. The count
 * is set to the new size and the preview is redrawn. The apply title depends on whether any
 * manager views were drawn.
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

public class BaManagerUpdateHandler extends ValueObserver {
    public final BaDetailInfoActivity.BaAboutFragment fragment;

    public BaManagerUpdateHandler(BaDetailInfoActivity.BaAboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ObservableValue t, Object value) {
        // The observed value must be a BaMember, otherwise the cast throws.
        BaMember user = (BaMember) value;

        // Nothing can change before the fragment is added and its detail has loaded.
        if (!fragment.isAdded() || BaDetailInfoActivity.BaAboutFragment.getDetail(fragment) == null) {
            return;
        }

        BaDetail.BaDetailUsers managerWrapper = BaDetailInfoActivity.BaAboutFragment.getDetail(fragment).getManager();
        if (managerWrapper != null && managerWrapper.getPreviewList() != null) {
            List<User> newList = new ArrayList<>();
            for(User u : managerWrapper.getPreviewList()) {
                // Every entry with the member's jacket id is dropped, so after the rebuild the
                // member appears at most once.
                if (u.getJacketId() != user.getJacketId()) {
                    newList.add(u);
                }
            }

            if (user.isManager()) {
                // The updated member goes to the end: preview [A, B, C] with B still a manager
                // becomes [A, C, B]; if B is no longer a manager it becomes [A, C] and the number
                // is 2.
                newList.add(user);
            }
            managerWrapper.setNumber(newList.size());

            // The array type is BaMember, so every kept User must be a BaMember, or toArray throws
            // ArrayStoreException.
            managerWrapper.setPreviewList(newList.toArray(new BaMember[0]));
            BaDetailInfoActivity.BaAboutFragment.showManagers(fragment, BaDetailInfoActivity.BaAboutFragment.getManagersContainer(fragment), managerWrapper.getPreviewList());
            // The title uses the count of drawn child views, not the stored number; zero children
            // selects the root manager application text.
            int managersNum = BaDetailInfoActivity.BaAboutFragment.getManagersContainer(fragment).getChildCount();

            BaDetailInfoActivity.BaAboutFragment.getApplyTitleView(fragment).setText(managersNum > 0 ? R.string.apply_ba_manager : R.string.apply_ba_root_manager);
        }
    }
}
