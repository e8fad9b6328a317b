/*
 * Handles the server reply after the user submits a contact name and phone from a dialog on the
 * power activity. On success it keeps the pair as the app-wide user contact, hides the loading
 * indicator and closes the dialog. On error it hides the indicator and shows the server's message,
 * and the dialog stays open so the user can try again.
 */
package app.keno.bet;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.xb.lottery.LotteryApp;
import com.xb.lottery.net.bean.KenoOrderStatus;
import com.xb.lottery.power.PowerActivity;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

public class ContactSaveCallback implements RequestCallback {
    public final PowerActivity activity;
    public final AlertDialog dialog;
    public final String contactName;
    public final String contactPhone;

    public ContactSaveCallback(PowerActivity activity, String contactName, String contactPhone, AlertDialog dialog) {
        this.activity = activity;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object data) {
        EmptyResult emptyResult = (EmptyResult) data;
        // When the activity is destroyed, nothing changes: the loading indicator stays and the
        // dialog stays open.
        if (PowerActivity.isDestroyed(activity)) {
            return;
        }

        // The contact is cached only when the global config exists; without it the dialog still
        // closes, but the new values are not stored locally.
        if (LotteryApp.config != null) {
            KenoOrderStatus.UserContact userContact = new KenoOrderStatus.UserContact();
            userContact.setName(contactName);
            userContact.setPhone(contactPhone);
            LotteryApp.config.setUserContact(userContact);
        }

        activity.hideLoading();
        dialog.dismiss();
    }

    @Override
    public void onError(int code, String message) {
        if (PowerActivity.isDestroyed(activity)) {
            return;
        }
        activity.hideLoading();
        // A null or empty message shows no toast, so the user sees only the loading indicator go
        // away.
        if (!TextUtils.isEmpty(message)) {
            activity.showToast(message, Toast.LENGTH_SHORT);
        }
    }
}
