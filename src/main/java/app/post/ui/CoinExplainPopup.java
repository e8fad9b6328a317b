/*
 * Creates a full-width popup window 560 dp tall and inflates a coin explanation layout whose close
 * image dismisses that popup.
 */
package app.post.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.xb.community.R;

import app.util2.AppUtils;

public class CoinExplainPopup implements View.OnClickListener
{
	public Activity activity;
	public PopupWindow popupWindow;
	public View contentView;

	@SuppressLint("StringFormatMatches")
	public CoinExplainPopup(Activity activity, View parent)
	{
		this.activity = activity;

		// The height is converted from dp to pixels so it scales with screen density.
		popupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPxInt(this.activity, 560));

		contentView = LayoutInflater.from(activity).inflate(R.layout.coinexplain_layout, null, false);

		contentView.findViewById(R.id.close_img).setOnClickListener(this);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.close_img:
			// The null check keeps a tap harmless after the public popup field has been cleared.
			if (popupWindow != null)
			{
				popupWindow.dismiss();
			}
			break;
		}
	}

}
