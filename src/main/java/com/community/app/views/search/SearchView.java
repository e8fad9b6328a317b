/*
 * An EditText that reports a released back key to one OnActionListener before the input method
 * handles it. The key then still goes to the default handling, so the keyboard closes as usual.
 */
package com.community.app.views.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class SearchView extends EditText {
	public OnActionListener actionListener;

	public SearchView(Context context) {
		super(context);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (actionListener != null) {
				actionListener.onBackKey();
			}
		}
		return super.onKeyPreIme(keyCode, event);
	}

	/**
	 * Only one listener is held; a later call replaces it, and null turns reporting off.
	 */
	public void setOnActionListener(OnActionListener listener) {
		this.actionListener = listener;
	}

	public interface OnActionListener {
		void onBackKey();
	}

}
