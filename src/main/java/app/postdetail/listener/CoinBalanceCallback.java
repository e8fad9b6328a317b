/*
 * Takes the user's coin balance from a request, stores it on the reward screen and shows it in the
 * balance label; errors leave the label unchanged.
 */
package app.postdetail.listener;

import com.community.app.net.bean.CoinBean;
import com.community.app.views.postdetail.RewardAuthorActivity;
import com.xb.community.R;

import app.net.http.RequestCallback;

public class CoinBalanceCallback implements RequestCallback<CoinBean> {

    public final RewardAuthorActivity activity;

    public CoinBalanceCallback(RewardAuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CoinBean coinBean) {
        // A destroyed activity gets no update, since its views may no longer be usable.
        if (RewardAuthorActivity.isActivityDestroyed(activity)) {
            return;
        }
        RewardAuthorActivity.setBalance(activity, coinBean.getBalanceXu());
        // Reads back the balance just stored, so the label always matches the activity's field.
        RewardAuthorActivity.getCoinYueTv(activity).setText(activity.getResources().getString(R.string.xu_yue, "" + RewardAuthorActivity.getBalance(activity)));
    }

    @Override
    public void onError(int errorCode, String message) {

    }
}
