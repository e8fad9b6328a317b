/*
 * Updates the ba homepage when the current user's member record changes. The page's jacket takes
 * the new member data and the header's join state is refreshed; the full ba info is reloaded only
 * when the role changed.
 */
package app.discover.ba;

import com.community.app.net.bean.BaMember;

import app.util.observe.ObservableValue;
import app.util.observe.ValueObserver;

/**
 * 管理员信息更新 callback
 */
public class BaMemberUpdateCallback extends ValueObserver {

    public final BaHomepageFragment owner;

    public BaMemberUpdateCallback(BaHomepageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(ObservableValue observable, Object arg) {
        BaMember member = (BaMember) arg;

        if (!owner.isAdded() || BaHomepageFragment.pageOf(owner) == null) {
            // Fragment was detached, or data not ready.
            return;
        }

        if (BaHomepageFragment.pageOf(owner).getJacket() == null) {
            // data not ready.
            return;
        }

        // The role is compared before updatTo runs, so the comparison uses the jacket's role from
        // before this update.
        final boolean changed = BaHomepageFragment.pageOf(owner).getJacket().getRoleId() != member.getRoleId();
        BaHomepageFragment.pageOf(owner).getJacket().updatTo(member);
        BaHomepageFragment.headerOf(owner).updateJoinState(BaHomepageFragment.pageOf(owner).getJacket());

        if (changed) {
            owner.loadBaInfo();
        }
    }

}
