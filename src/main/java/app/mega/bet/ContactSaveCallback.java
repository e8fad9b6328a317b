/*
 * Handles the reply to saving a contact name and phone. On success it caches both in the app
 * config, hides the loading indicator and closes the dialog it was given; on failure it hides
 * loading and shows the server message.
 */
package app.mega.bet;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.xb.lottery.LotteryApp;
import com.xb.lottery.mega.MegaActivity;
import com.xb.lottery.net.bean.KenoOrderStatus;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

public class ContactSaveCallback implements RequestCallback {

    private final MegaActivity activity;

    private final String name;

    private final String phone;

    private final AlertDialog dialog;

    public ContactSaveCallback(MegaActivity activity, String name, String phone, AlertDialog dialog) {
        this.activity = activity;
        this.name = name;
        this.phone = phone;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object result) {
        EmptyResult data = (EmptyResult) result;
        // Once the activity is destroyed nothing runs, so the loading indicator and dialog stay as
        // they are.
        if (!MegaActivity.isDestroyed(activity)) {
            // Without a loaded config the contact is not cached, but loading is still hidden and
            // the dialog still closes.
            if (LotteryApp.config != null) {
                KenoOrderStatus.UserContact userContact = new KenoOrderStatus.UserContact();
                userContact.setName(name);
                userContact.setPhone(phone);
                LotteryApp.config.setUserContact(userContact);
            }
            activity.hideLoading();
            dialog.dismiss();
        }
    }

    @Override
    public void onError(int code, String msg) {
        // On failure the dialog is left open, and an empty or null message shows no toast.
        if (MegaActivity.isDestroyed(activity)) {
            return;
        }
        activity.hideLoading();
        if (!TextUtils.isEmpty(msg)) {
            activity.showToast(msg, Toast.LENGTH_SHORT);
        }
    }
}
