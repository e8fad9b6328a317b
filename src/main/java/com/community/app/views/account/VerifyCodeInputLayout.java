/*
 * Builds a row of four single-digit numeric password fields for a verification code and makes them
 * behave like one input. Each field gets a DigitWatcher that knows its position. After every edit
 * the watcher checks whether all four are filled and toggles the confirm button of the owning
 * LoginPhoneActivity through the registered listener; if not all are filled, it moves focus back
 * after a deletion or forward after a digit. isFilled and getPassword read the children in order,
 * and clearInput empties them and returns focus to the first.
 */
package com.community.app.views.account;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.xb.community.R;

import app.account.handlers.VerifyInputListener;

public class VerifyCodeInputLayout extends LinearLayout {

    /**
     * Declares no methods; a listener set here must actually be a VerifyInputListener, since
     * DigitWatcher casts it to reach the activity.
     */
    public interface OnPasswordInputListener { }

    public VerifyCodeInputLayout(Context context) {
        super(context);
        initViews();
    }

    public VerifyCodeInputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VerifyCodeInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        setOrientation(HORIZONTAL);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(getResources().getDrawable(R.drawable.bg_verify_code_input_divider));
        // The LengthFilter of 1 caps each field at one character, so four filled fields always
        // mean a four-character code.
        final int CODE_COUNT = 4;
        for (int i = 0; i < CODE_COUNT; i++) {
            EditText digitInput = new EditText(getContext());
            digitInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            digitInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            digitInput.setTextSize(24f);
            digitInput.setTextColor(getResources().getColor(R.color.textcolor_normal));
            digitInput.setBackgroundColor(Color.TRANSPARENT);
            digitInput.setGravity(Gravity.CENTER);
            digitInput.setPadding(0, 0, 0, 0);
            digitInput.setBackgroundResource(R.drawable.bg_verify_code_input);
            digitInput.setTag(i);
            digitInput.addTextChangedListener(new DigitWatcher(i));
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            lp.weight = 1;
            addView(digitInput, lp);
        }
        // Focus starts on the first field so typing begins at the leftmost digit.
        getChildAt(0).requestFocus();
    }

    public boolean isFilled() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            EditText inputView = (EditText) child;
            if (TextUtils.isEmpty(inputView.getText())) {
                return false;
            }
        }
        return true;
    }

    public void showKeyboard() {
        if (getChildCount() == 0) {
            return;
        }
        View focusView = getChildAt(0);
        focusView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(focusView, 0);
    }

    /**
     * Concatenates field texts left to right, e.g. fields 3, 9, 0, 1 give "3901"; empty fields add
     * nothing, so a partial entry yields a shorter string.
     */
    public String getPassword() {
        StringBuilder builder = new StringBuilder();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            EditText inputView = (EditText) child;
            builder.append(inputView.getText());
        }
        return builder.toString();
    }

    private class DigitWatcher implements TextWatcher {
        public int index;

        public DigitWatcher(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable editable) {
            // The confirm button is enabled only while every digit is filled in
            if (isFilled()) {
                getPassword();
                if (passwordListener != null) {
                    LoginPhoneActivity.getSureButton(((VerifyInputListener) passwordListener).activity).setEnabled(true);
                }
            } else {
                if (passwordListener != null) {
                    LoginPhoneActivity.getSureButton(((VerifyInputListener) passwordListener).activity).setEnabled(false);
                }
                // Move focus back on delete, forward on input
                if (TextUtils.isEmpty(editable)) {
                    if (index > 0) {
                        getChildAt(index - 1).requestFocus();
                    }
                } else {
                    if (index < getChildCount() - 1) {
                        getChildAt(index + 1).requestFocus();
                    }
                }
            }
        }
    }

    public void setOnPasswordInputListener(OnPasswordInputListener listener) {
        this.passwordListener = listener;
    }

    public void clearInput() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            EditText inputView = (EditText) child;
            inputView.setText("");
        }
        // Each setText above fires that field's watcher, which on empty text moves focus to the
        // previous field and so ends on field 2; focus is therefore set back to the first field
        // last.
        if (count > 0) {
            ((EditText) getChildAt(0)).requestFocus();
        }
    }

    /**
     * Stays null until setOnPasswordInputListener is called; while null, the watchers leave the
     * confirm button unchanged.
     */
    public OnPasswordInputListener passwordListener;
}
