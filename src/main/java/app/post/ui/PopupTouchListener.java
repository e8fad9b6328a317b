/*
 * Dismisses its ArrowPopupWindow and consumes the event when a touch lands outside it; any other
 * touch returns false and is handled normally.
 */
package app.post.ui;

import android.view.MotionEvent;
import android.view.View;

public class PopupTouchListener implements View.OnTouchListener {
	public final ArrowPopupWindow popup;

	public PopupTouchListener(ArrowPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.dismiss();
			return true;
		}
		return false;
	}
}
