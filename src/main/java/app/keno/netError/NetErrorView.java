/*
 * A vertical error panel with an icon, a message, a retry button and a network settings button.
 * showError makes all four visible and sets the standard error text. The view handles both clicks
 * itself: retry asks the host's presenter to reload, and settings opens system settings from the
 * host's context. Neither click does anything until a listener is set.
 */
package app.keno.netError;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.AppUtils;

import com.xb.lottery.keno.R;

public class NetErrorView extends LinearLayout implements View.OnClickListener {
    public ImageView iconView;
    public TextView messageView;
    public View retryButton;
    public View netSettingButton;

    public OnNetErrorListener listener;

    public NetErrorView(Context context) {
        super(context, null);
        // Inflating with this view as the root makes the layout's views its children, which lets
        // the findViewById calls below find them.
        inflate(context, R.layout.keno_layout_mvp_request_error, this);
        setOrientation(VERTICAL);

        iconView = (ImageView) findViewById(R.id.iv_icon);
        messageView = ((TextView) findViewById(R.id.tv_message));
        retryButton = findViewById(R.id.btn_retry);
        netSettingButton = findViewById(R.id.btn_net_setting);

        retryButton.setOnClickListener(this);
        netSettingButton.setOnClickListener(this);
    }

    public void showError() {
        iconView.setVisibility(VISIBLE);
        messageView.setText(R.string.keno_error_text);
        retryButton.setVisibility(VISIBLE);
        netSettingButton.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_retry) {
            if (listener != null) {
                // the listener is always the handler that holds the host and its presenter
                ((NetworkAwarePresenter) ((NetErrorRetryListener) listener).host.presenter).reload();
            }
        } else if (v.getId() == R.id.btn_net_setting) {
            if (listener != null) {
                AppUtils.openSettings(((NetErrorRetryListener) listener).host.getContext());
            }
        }
    }

    /**
     * The interface has no methods. Clicks cast the listener to NetErrorRetryListener, so any
     * other implementation throws ClassCastException on click.
     */
    public void setOnNetErrorListener(OnNetErrorListener l) {
        this.listener = l;
    }

    public interface OnNetErrorListener {

    }
}
