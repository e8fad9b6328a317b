/*
 * Shows a cancelable dialog of six reason checkboxes and reports the checked ones to a listener.
 * show() inflates the layout, stores the boxes and attaches one shared checked-change listener to
 * each. It then shows the dialog and resizes its window. submitReasons reads the boxes, so show()
 * must have run first. dismiss() closes the dialog and clears activity, after which show() and
 * submitReasons do nothing.
 */
package app.post.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.graphics.Color;

import com.community.app.net.bean.NoInterestReason;
import com.xb.community.R;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;

public class NoInterestDialog implements View.OnClickListener {
 
	/**
	 * Cleared by dismiss(); while it is null, show() and submitReasons return without effect.
	 */
	public Activity activity; 
	public AlertDialog dialog;
	/**
	 * Assigned on each show(); null before the first call.
	 */
	public CheckBox reasonBox0, reasonBox1, reasonBox2, reasonBox3, reasonBox4, reasonBox5;
	/**
	 * May be null; submitReasons then builds the reasons and drops them.
	 */
	public OnReasonsSubmittedListener listener;
	
	/**
	 * Stores only the activity; the views and the dialog are created in show().
	 */
	public NoInterestDialog(Activity context, View anchor) {
		this.activity = context;
	}
	
	public void show() {
		if(activity == null) {
			return;
		}
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// create and config the dialog layout
		View dialogLayout = layoutInflater.inflate(R.layout.window_nointerest, null);
		reasonBox0 = dialogLayout.findViewById(R.id.cb_reason_0);
		reasonBox1 = dialogLayout.findViewById(R.id.cb_reason_1);
		reasonBox2 = dialogLayout.findViewById(R.id.cb_reason_2);
		reasonBox3 = dialogLayout.findViewById(R.id.cb_reason_3);
		reasonBox4 = dialogLayout.findViewById(R.id.cb_reason_4);
		reasonBox5 = dialogLayout.findViewById(R.id.cb_reason_5);
		
		
		// create the dialog
        dialog = new AlertDialog.Builder(activity).setCancelable(true).create();
        // Zero view spacing lets the inflated layout reach the edges of the dialog frame.
        dialog.setView(dialogLayout, 0, 0, 0, 0);
		dialog.setCanceledOnTouchOutside(true);
		reasonBox0.setOnCheckedChangeListener(this.checkedChangeListener);
		reasonBox1.setOnCheckedChangeListener(this.checkedChangeListener);
		reasonBox2.setOnCheckedChangeListener(this.checkedChangeListener);
		reasonBox3.setOnCheckedChangeListener(this.checkedChangeListener);
		reasonBox4.setOnCheckedChangeListener(this.checkedChangeListener);
		reasonBox5.setOnCheckedChangeListener(this.checkedChangeListener);
		
		dialogLayout.findViewById(R.id.tv_cancel).setOnClickListener(this); 
		
		Window window = dialog.getWindow(); 
		// The transparent window background leaves only the layout's own background visible.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		// width: screen width minus 25dp on each side, at most 320dp
		dialog.show();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Starting from the window's current attributes means only width and height change.
		params.copyFrom(window.getAttributes()); 
		Context context = dialog.getContext(); 
		// Holds the combined 50dp side inset. On a 360dp-wide screen the width is min(310dp,
		// 320dp) = 310dp; on a 411dp screen the 320dp cap applies.
		int maxWidth = (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 25f) * 2;
		params.width = Math.min(Logger.getDisplayMetrics(dialog).widthPixels - maxWidth
				, (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 320));
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
 		window.setAttributes(params);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_cancel:
			// Unlike dismiss(), this keeps activity set.
			dialog.dismiss();
			break;
		}
	}
	
	public void dismiss() {
		if(dialog != null) {
			dialog.dismiss();
		}
		activity = null;
	} 

	/**
	 * Built at construction with this dialog as owner, so one instance is shared by all six boxes.
	 */
	public CompoundButton.OnCheckedChangeListener checkedChangeListener = new UseDefaultCheckListener(this);
 
	
	/**
	 * Checks boxes 0 to 5 in order and builds one NoInterestReason per checked box from the
	 * matching id and text resources. With boxes 1 and 4 checked, the listener gets [reason 1,
	 * reason 4]; with none checked, it still gets an empty array.
	 */
	public static void submitReasons(NoInterestDialog owner){
		if(owner.activity != null) {
			Resources resources = owner.activity.getResources();
			
			List<NoInterestReason> reasons = new ArrayList<NoInterestReason>();
			NoInterestReason reason;
			if (owner.reasonBox0.isChecked()) {
				reason = new NoInterestReason();
				reason.setId(resources.getInteger(R.integer.no_interest_reason_id0));
				reason.setText(resources.getString(R.string.no_interest_reason_text0));
				reasons.add(reason);
			}
			if (owner.reasonBox1.isChecked()) {
				reason = new NoInterestReason();
				reason.setId(resources.getInteger(R.integer.no_interest_reason_id1));
				reason.setText(resources.getString(R.string.no_interest_reason_text1));
				reasons.add(reason);
			}
			if (owner.reasonBox2.isChecked()) {
				reason = new NoInterestReason();
				reason.setId(resources.getInteger(R.integer.no_interest_reason_id2));
				reason.setText(resources.getString(R.string.no_interest_reason_text2));
				reasons.add(reason);
			}
			if (owner.reasonBox3.isChecked()) {
				reason = new NoInterestReason();
				reason.setId(resources.getInteger(R.integer.no_interest_reason_id3));
				reason.setText(resources.getString(R.string.no_interest_reason_text3));
				reasons.add(reason);
			}
			if (owner.reasonBox4.isChecked()) {
				reason = new NoInterestReason();
				reason.setId(resources.getInteger(R.integer.no_interest_reason_id4));
				reason.setText(resources.getString(R.string.no_interest_reason_text4));
				reasons.add(reason);
			}
			if (owner.reasonBox5.isChecked()) {
				reason = new NoInterestReason();
				reason.setId(resources.getInteger(R.integer.no_interest_reason_id5));
				reason.setText(resources.getString(R.string.no_interest_reason_text5));
				reasons.add(reason);
			}
			if(owner.listener != null) {
				owner.listener.onReasonsSubmitted(reasons.toArray(new NoInterestReason[0]));
			}
		}
 	}

	/**
	 * Receives the checked reasons in box order, possibly none.
	 */
	public interface OnReasonsSubmittedListener {
		void onReasonsSubmitted(NoInterestReason[] reasons);
	}
}
