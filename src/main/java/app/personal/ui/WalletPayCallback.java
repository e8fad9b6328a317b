/*
 * Holds a MyWalletActivity as a RechargePopup.RechargeListener and adds no methods of its own.
 */
package app.personal.ui;

import com.community.app.views.personal.MyWalletActivity;

import app.post.ui.RechargePopup;

public class WalletPayCallback implements RechargePopup.RechargeListener {
    public final MyWalletActivity activity;

    public WalletPayCallback(MyWalletActivity activity) {
        this.activity = activity;
    }
}
