/*
 * Cuts a TextView's text down to its max line count and puts a spanned suffix at the end. It waits
 * for a layout change so the view has a real width. It measures the full text with a StaticLayout
 * built from the view's paint, width and line spacing. It changes the text only when the text
 * needs more lines than getMaxLines allows. The suffix's spans are copied onto the shortened text
 * at the same positions relative to where the suffix starts.
 */
package app.remoteconfig;

import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.view.View;
import android.widget.TextView;

public final class EllipsizeLayoutListener implements View.OnLayoutChangeListener {
    public final TextView textView;
    public final CharSequence text;
    public final SpannableString ellipsizedText;

    public EllipsizeLayoutListener(TextView textView, CharSequence text, SpannableString ellipsizedText) {
        this.textView = textView;
        this.text = text;
        this.ellipsizedText = ellipsizedText;
    }

    @Override
    public void onLayoutChange(View topView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing the listener first means it runs once per registration, and the setText call
        // below, which causes another layout, does not call it again.
        this.textView.removeOnLayoutChangeListener(this);
        TextView shadowTextView = this.textView;
        CharSequence fullText = this.text;
        SpannableString suffixText = ellipsizedText;
        SpannableStringBuilder result = null;
        int i = Build.VERSION.SDK_INT;
        StaticLayout staticLayout = new StaticLayout(fullText, shadowTextView.getPaint(), shadowTextView.getWidth(), Layout.Alignment.ALIGN_NORMAL, shadowTextView.getLineSpacingMultiplier(), shadowTextView.getLineSpacingExtra(), true);
        int lineCount = staticLayout.getLineCount();
        if (lineCount > 0) {
            int maxLines = shadowTextView.getMaxLines();
            // Text that fits within maxLines is left as it is, because result stays null.
            if (lineCount > maxLines) {
                String suffix = suffixText.toString();
                int lastLine = maxLines - 1;
                // Cut the text so the suffix plus three more characters fit on the last visible line
                int lineVisibleEnd = staticLayout.getLineVisibleEnd(lastLine) - staticLayout.getEllipsisCount(lastLine) - suffix.length() - 3;
                // A cut point at or below zero, such as a last line shorter than the suffix plus
                // three, leaves the text unchanged. For example, a visible end of 50 with no
                // ellipsis and a 6-character suffix gives 50 - 6 - 3 = 41.
                if (lineVisibleEnd > 0 && lineVisibleEnd <= fullText.length()) {
                    int end = lineVisibleEnd + suffix.length();
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullText);
                    SpannableStringBuilder delete = spannableStringBuilder.delete(lineVisibleEnd, spannableStringBuilder.length());
                    delete.append(suffix);
                    // offset equals lineVisibleEnd, which is where the appended suffix starts.
                    // With a cut at 41, a suffix span at 0..6 is placed at 41..47.
                    int offset = end - suffix.length();
                    delete.toString();
                    if (offset >= 0) {
                        Object[] spans = suffixText.getSpans(0, suffixText.length(), Object.class);
                        for (Object span : spans) {
                            // Each span keeps its original flags and is moved by offset, so it
                            // covers the same suffix characters in the new text.
                            delete.setSpan(span, suffixText.getSpanStart(span) + offset, suffixText.getSpanEnd(span) + offset, suffixText.getSpanFlags(span));
                        }
                        result = delete;
                    }
                }
            }
        }
        if (result != null) {
            this.textView.setText(result);
        }
    }
}
