/*
 * Watches an observable member value and copies each new member into the BA homepage's jacket,
 * then refreshes the join state shown for that jacket.
 */
package app.ba.feed;

import com.community.app.net.bean.BaMember;
import com.community.app.views.ba.BaHomepageActivity;

import app.util.observe.ValueObserver;
import app.util.observe.ObservableValue;

public class BaHomepageMemberUpdateHandler extends ValueObserver {

    public final BaHomepageActivity activity;

    public BaHomepageMemberUpdateHandler(BaHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(ObservableValue t, Object data) {
        // The observed value must be a BaMember; any other type throws ClassCastException.
        BaMember member = (BaMember) data;
        // Ignored once the activity is destroyed, or while the page or its jacket is still
        // missing.
        if (BaHomepageActivity.isDestroyed(activity) || BaHomepageActivity.getBaPage(activity) == null ||
                BaHomepageActivity.getBaPage(activity).getJacket() == null) {
            return;
        }

        BaHomepageActivity.getBaPage(activity).getJacket().updatTo(member);
        BaHomepageActivity.updateJoinStateFor(activity, BaHomepageActivity.getBaPage(activity).getJacket());
    }
}
