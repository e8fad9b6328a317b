package app.util;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import app.util2.AppUtils;

/**
 * Waits for the first layout of a text view, then cuts its text to the view's max lines with
 * {@code suffix} at the end (see {@link AppUtils#ellipsizeText}); text that fits stays whole.
 */
public class EllipsizeListener implements View.OnLayoutChangeListener {

    public final TextView textView;
    public final CharSequence text;
    public final SpannableString suffix;

    public EllipsizeListener(TextView textView, CharSequence text, SpannableString suffix) {
        this.textView = textView;
        this.text = text;
        this.suffix = suffix;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        textView.removeOnLayoutChangeListener(this);
        CharSequence ellipsized = AppUtils.ellipsizeText(textView, text, suffix);
        if (ellipsized != null) {
            textView.setText(ellipsized);
        }
    }
}
