package app.remoteconfig;

import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.view.View;
import android.widget.TextView;

/**
 * One-shot listener that measures the text at the view's laid-out width and, past maxLines, cuts
 * it and appends a styled suffix.
 */
public final class EllipsizeLayoutListener implements View.OnLayoutChangeListener {
    public final TextView text;
    public final CharSequence view;
    public final SpannableString ellipsizedText;

    public EllipsizeLayoutListener(TextView view, CharSequence spanned, SpannableString charSequence) {
        this.text = view;
        this.view = spanned;
        this.ellipsizedText = charSequence;
    }

    @Override
    public void onLayoutChange(View topView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first so the setText below, which causes another layout, does not run this
        // again.
        this.text.removeOnLayoutChangeListener(this);
        TextView shadowTextView = this.text;
        CharSequence charSequence = this.view;
        SpannableString charSequence2 = ellipsizedText;
        SpannableStringBuilder result = null;
        int i = Build.VERSION.SDK_INT;
        // The view's width is only known after layout, so measuring happens in this callback.
        StaticLayout staticLayout = new StaticLayout(charSequence, shadowTextView.getPaint(), shadowTextView.getWidth(), Layout.Alignment.ALIGN_NORMAL, shadowTextView.getLineSpacingMultiplier(), shadowTextView.getLineSpacingExtra(), true);
        int lineCount = staticLayout.getLineCount();
        if (lineCount > 0) {
            int maxLines = shadowTextView.getMaxLines();
            if (lineCount > maxLines) {
                String suffix = charSequence2.toString();
                int lastLine = maxLines - 1;
                // Cut the text so the suffix plus three more characters fit on the last visible line
                int lineVisibleEnd = staticLayout.getLineVisibleEnd(lastLine) - staticLayout.getEllipsisCount(lastLine) - suffix.length() - 3;
                // A cut at or before zero or past the text leaves the text unchanged.
                if (lineVisibleEnd > 0 && lineVisibleEnd <= charSequence.length()) {
                    int end = lineVisibleEnd + suffix.length();
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
                    SpannableStringBuilder delete = spannableStringBuilder.delete(lineVisibleEnd, spannableStringBuilder.length());
                    delete.append(suffix);
                    int offset = end - suffix.length();
                    delete.toString();
                    if (offset >= 0) {
                        // Suffix spans are shifted by the cut offset so their styling lands on the
                        // appended text.
                        Object[] spans = charSequence2.getSpans(0, charSequence2.length(), Object.class);
                        for (Object span : spans) {
                            delete.setSpan(span, charSequence2.getSpanStart(span) + offset, charSequence2.getSpanEnd(span) + offset, charSequence2.getSpanFlags(span));
                        }
                        result = delete;
                    }
                }
            }
        }
        if (result != null) {
            this.text.setText(result);
        }
    }
}
