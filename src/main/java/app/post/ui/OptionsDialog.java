/*
 * Shows a full-width dialog at the bottom of the screen listing tappable option rows, each
 * optionally with an icon and a badge on that icon. The constructor builds the dialog and its
 * window once; show() appends rows through buildOptions and then shows the dialog. Each row
 * carries its index as a tag, so onClick recovers the index, passes it to the listener and
 * dismisses the dialog. Rows are never removed, so each show() adds to those already present.
 */
package app.post.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.util.Logger;
import app.util2.AppUtils;
import com.facebook.drawee.drawable.ScalingUtils;

public class OptionsDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
	public Dialog dialog;
	public Context context;
	public View contentView;
	public LinearLayout optionsContainer;
	/**
	 * May be null; taps then only dismiss the dialog.
	 */
	public OnOptionSelectedListener listener;

	public OptionsDialog(Activity activity, View anchor) {
		this.context = activity;
		contentView = LayoutInflater.from(context).
				inflate(R.layout.dialog_options, null);
		optionsContainer = contentView.findViewById(R.id.options_container);

		dialog = new Dialog(context);
		// Window features must be requested before setContentView adds content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setWindowAnimations(R.style.ShareWindowAnim);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setOnDismissListener(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	/**
	 * The three arrays are read by index: options sets the row count, and badges or images may be
	 * null or shorter.
	 */
	public void show(String[] badges, String[] images, String[] options) {
		buildOptions(badges, images, options);
		dialog.show();
	}

	public final void buildOptions(String[] badges, String[] images, String[] options) {
		// With null options no rows are added, yet show() still shows the dialog.
		if (options == null) {
			return;
		}
		LinearLayout.LayoutParams params;
		int height = (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 52f);
		int parentPadding = (int) Logger.applyDimension(this.context, TypedValue.COMPLEX_UNIT_DIP, 25);
		for (int i = 0; i < options.length; i++) {
			LinearLayout item = new LinearLayout(this.context);
			item.setOrientation(LinearLayout.HORIZONTAL);
			item.setGravity(Gravity.CENTER_VERTICAL);
			// Boxed index that onClick reads back.
			item.setTag(Integer.valueOf(i));
			item.setOnClickListener(this);
			TypedValue typedValue = new TypedValue();
			// Resolves the theme's selectableItemBackground to give each row touch feedback.
			this.context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
			item.setBackgroundResource(typedValue.resourceId);
			item.setPadding(parentPadding, 0, parentPadding, 0);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			optionsContainer.addView(item, params);

			// A row gets an icon only where images has an entry, so with three options and two
			// images the third row is text only. Badges are considered only inside an icon.
			if (images != null && i < images.length) {
				FrameLayout imageContainer = new FrameLayout(this.context);
				int size = (int) Logger.applyDimension(this.context, TypedValue.COMPLEX_UNIT_DIP, 34);
				params = new LinearLayout.LayoutParams(size, size);
				params.rightMargin = (int) Logger.applyDimension(this.context, TypedValue.COMPLEX_UNIT_DIP, 9);
				item.addView(imageContainer, params);

				String imageUrl = images[i];
				SimpleDraweeView imageView = new SimpleDraweeView(this.context);
				imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
				size = (int) Logger.applyDimension(this.context, TypedValue.COMPLEX_UNIT_DIP, 20);
				FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(size, size);
				imageParams.gravity = Gravity.CENTER;

				imageContainer.addView(imageView, imageParams);
				AppUtils.loadImage(imageView, imageUrl, true, true, 0, 0);
				// A null entry means this row has no badge.
				if (badges != null && i < badges.length && badges[i] != null) {
					String badge = badges[i];
					TextView txBadge = new TextView(this.context);
					txBadge.setTextSize(9f);
					txBadge.setBackgroundResource(R.drawable.tab_badge);
					txBadge.setTextColor(Color.WHITE);
					int badgeSize = (int) Logger.applyDimension(this.context, TypedValue.COMPLEX_UNIT_DIP, 12);
					FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, badgeSize);
					badgeParams.gravity = Gravity.TOP | Gravity.RIGHT;
					badgeParams.topMargin = (int) Logger.applyDimension(this.context, TypedValue.COMPLEX_UNIT_DIP, 3);
					txBadge.setMinWidth(badgeSize);
					txBadge.setGravity(Gravity.CENTER);
					// A count of "0" shows an empty badge, at least badgeSize wide and badgeSize
					// tall.
					if ("0".equals(badge)) {
						badge = "";
					}
					txBadge.setText(badge);
					int padding = (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 2);
					int paddingTop = (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, -.5f);
					txBadge.setPadding(padding, paddingTop, padding, 0);
					imageContainer.addView(txBadge, badgeParams);
				}
			}
			TextView textView = new TextView(this.context);
			textView.setTextSize(15);
			textView.setTextColor(Color.parseColor("#151515"));
			textView.setGravity(Gravity.CENTER);
			textView.setText(options[i]);
			// setFlags replaces the paint's flags with anti-aliasing and fake bold.
			textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);

			item.addView(textView);
		}
	}

	@Override
	public void onClick(View v) {
		// Only rows carry Integer tags, so taps on other views are ignored.
		Object tag = v.getTag();
		if (tag instanceof Integer) {
			int index = (Integer) tag;
			if (listener != null) {
				listener.onOptionSelected(index);
			}
			// Dismisses after the listener runs, whether or not a listener is set.
			dialog.dismiss();
		}
	}

	/**
	 * Receives the tapped row's index into the options array given to show().
	 */
	public interface OnOptionSelectedListener {
		void onOptionSelected(int index);
	}
}
