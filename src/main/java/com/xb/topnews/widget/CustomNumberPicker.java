package com.xb.topnews.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * NumberPicker of the date dialog. A plain NumberPicker shows the raw number in its input field
 * until it is first scrolled after a formatter has been set; applyFormatter makes the formatted
 * text show at once.
 */
public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context) {
        super(context);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The input field's filters only accept digits, which drops formatted text such as a month
     * name; they are cleared and the current value is set again so the formatter's text is shown.
     */
    public void applyFormatter() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setFilters(new InputFilter[0]);
            }
        }
        setValue(getValue());
    }
}
