/*
 * Shows a non-cancelable agreement dialog that loads a bundled HTML page into a WebView and lets
 * the user agree only after that page has loaded. The checkbox starts disabled,
 * AgreementWebViewClient enables it when the page loads without error, and AgreeCheckListener ties
 * the confirm button to the checkbox. Confirming records the signed agreement in preferences and
 * notifies the listener, while closing shows a toast. Dismissal nulls the activity and destroys
 * the WebView, so each show needs a new instance.
 */
package app.post.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

import com.xb.community.R;

import app.prefs.AppPrefs;
import app.ui.common.ToastHelper;

public class PublishAgreementDialog implements View.OnClickListener, DialogInterface.OnDismissListener
{
	public Activity activity;
	public AlertDialog dialog;
	public WebView webView;
	public CheckBox agreeCheckBox;
	public Button sureButton;
	public AgreementListener listener;
	
	public PublishAgreementDialog(Activity activity)
	{
		this.activity = activity;
	}
	
	public static Button getSureButton(PublishAgreementDialog owner)
	{
		return owner.sureButton;
	}
	
	public static CheckBox getAgreeCheckBox(PublishAgreementDialog owner)
	{
		return owner.agreeCheckBox;
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_close:
			ToastHelper.showDefaultToast(activity, R.string.publish_agreement_close_message, Toast.LENGTH_SHORT);
			dialog.dismiss();
			break;

		case R.id.btn_sure:
			// Saved before the listener runs, so code reacting to onAgreed already sees the
			// agreement as signed.
			AppPrefs.setSignedPublishAgreement(true);
			dialog.dismiss();

			if (listener != null)
				listener.onAgreed();
			break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		this.activity = null;
		if (webView != null)
		{
			// JavaScript is turned off and loading stopped before destroy so the page does no
			// further work, and the field is cleared so a repeated dismiss skips this block.
			WebSettings settings = this.webView.getSettings();
			settings.setJavaScriptEnabled(false);
			
			this.webView.removeAllViews();
			this.webView.stopLoading();
			this.webView.destroy();
			this.webView = null;
		}
	}

	public void show()
	{
		View layoutView = activity.getLayoutInflater().inflate(R.layout.dialog_publish_agreement, null);
		this.webView = layoutView.findViewById(R.id.webview);
		this.agreeCheckBox = layoutView.findViewById(R.id.cb_agreement_readed);
		Button closeButton = layoutView.findViewById(R.id.btn_close);
		this.sureButton = layoutView.findViewById(R.id.btn_sure);
		
		closeButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		this.agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckListener(this));
		
		dialog = new AlertDialog.Builder(this.activity)
				.setView(layoutView)
				.setOnDismissListener(this)
				.setCancelable(false)
				.show();

		// A transparent window background means only the inflated layout's own background is
		// drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// 协议页面加载完成前不允许勾选
		this.agreeCheckBox.setEnabled(false);
		
		WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setSupportZoom(true);
		this.webView.setWebViewClient(new AgreementWebViewClient(this));
		this.webView.setWebChromeClient(new WebChromeClient());
		this.webView.loadUrl("file:///android_asset/publish_agreement.html");
	}
	
	public static interface AgreementListener
	{
		public void onAgreed();
	}
}
