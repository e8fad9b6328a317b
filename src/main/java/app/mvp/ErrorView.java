package app.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xb.community.R;

/**
 * Request error panel of the list screens: an icon, a message, a retry button and a button to the
 * network settings. The clicks go to the NetErrorListener.
 */
public class ErrorView extends LinearLayout implements View.OnClickListener {

    public ImageView iconView;
    public TextView messageView;
    public View retryButton;
    public View netSettingButton;

    public NetErrorListener listener;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_request_error, this);
        setOrientation(VERTICAL);

        iconView = findViewById(R.id.iv_icon);
        messageView = findViewById(R.id.tv_message);
        retryButton = findViewById(R.id.btn_retry);
        netSettingButton = findViewById(R.id.btn_net_setting);

        retryButton.setOnClickListener(this);
        netSettingButton.setOnClickListener(this);
    }

    /**
     * Shows every part again with the generic error text, so repeated calls give the same state.
     */
    public void refresh() {
        iconView.setVisibility(VISIBLE);
        messageView.setText(R.string.str_net_error_text);
        retryButton.setVisibility(VISIBLE);
        netSettingButton.setVisibility(VISIBLE);
    }

    /**
     * Makes the panel visible in its error state.
     */
    public void show() {
        refresh();
        setVisibility(VISIBLE);
    }

    public void showError() {
        show();
    }

    public void showRetry() {
        show();
    }

    public void showNetworkError() {
        show();
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == retryButton) {
            listener.onRetry();
        } else if (v == netSettingButton) {
            listener.onOpenSettings();
        }
    }

    public void setOnNetErrorListener(NetErrorListener listener) {
        this.listener = listener;
    }

    public interface NetErrorListener {
        void onOpenSettings();

        void onRetry();
    }
}
