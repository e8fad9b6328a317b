/*
 * Builds a cancelable confirmation dialog for leaving a Ba. The close and cancel buttons only
 * dismiss it, while the leave button dismisses it and then forwards its click to the listener
 * given at construction. Before either action, any pending request in callback is cancelled and
 * cleared.
 */
package app.post.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xb.community.R;

import com.zhy.http.okhttp.request.RequestCall;

public class LeaveBaDialog implements View.OnClickListener {

    public Activity activity;
    public AlertDialog dialog;
    public View.OnClickListener listener;
    /**
     * Cancelled and set to null before every dismissal a button triggers, so a running request
     * does not outlive the dialog.
     */
    public RequestCall callback;

    public View closeButton;
    public View cancelButton;
    public TextView leaveButton;

    public LeaveBaDialog(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_leave_ba, null, false);

        closeButton = contentView.findViewById(R.id.close);
        cancelButton = contentView.findViewById(R.id.cancel);
        leaveButton = contentView.findViewById(R.id.sure_leave);

        closeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        leaveButton.setOnClickListener(this);

        dialog = new AlertDialog.Builder(this.activity)
                .setCancelable(true)
                .create();

        // Zero spacing on all sides lets the custom view fill the alert dialog.
        dialog.setView(contentView, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton || v == cancelButton) {
            if (callback != null) {
                callback.cancel();
                callback = null;
            }
            dialog.dismiss();
        } else if (v == leaveButton) {
            if (callback != null) {
                callback.cancel();
                callback = null;
            }
            dialog.dismiss();
            // The listener receives the leave button as its view and runs after the dialog is
            // already dismissed; it must not be null.
            listener.onClick(v);
        }
    }
}
