/*
 * Tracks loading of the agreement page so the agree checkbox becomes usable only after the page
 * finishes with no load error reported.
 */
package app.post.ui;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgreementWebViewClient extends WebViewClient
{
	public final PublishAgreementDialog owner;
	public AgreementWebViewClient(PublishAgreementDialog owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Once any error sets this, it stays true, so a later finished load never re-enables the
	 * checkbox.
	 */
	public boolean hasError = false;
	
	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		if (!hasError)
			PublishAgreementDialog.getAgreeCheckBox(owner).setEnabled(true);
	}
	
	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
	{
		super.onReceivedError(view, request, error);
		hasError = true;
		PublishAgreementDialog.getAgreeCheckBox(owner).setEnabled(false);
	}
}
