/*
 * Turns an array of rich-text runs into one styled text for a TextView. setRichTexts appends each
 * run's content in order and covers that run's range with bold, italic, underline, strikethrough
 * or link spans. Any hyperlink style also installs LinkTouchListener so that taps reach the spans.
 * LinkSpan draws links in a fixed color without underline and opens its URL through
 * AppUtils.openLink. The constructor sets the 15sp size and default color that RichTextView
 * restores for plain text.
 */
package app.ui.rich;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.community.app.net.bean.rich.RichTextContent;

import app.util2.AppUtils;

public class RichTextLabel extends TextView {

    public static final int defaultTextColor = Color.parseColor("#151515");

    public RichTextLabel(Context context) {
        super(context);

        setTextSize(15);
        setTextColor(defaultTextColor);

        // Adds 5dp between lines on top of the normal line height, and the multiplier of 1 leaves
        // that height itself unchanged.
        setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 1);
    }

    /**
     * Replaces any touch listener the view already had, and works on any TextView because it is
     * static.
     */
    public static void setTextLinkClick(TextView textView) {
        textView.setOnTouchListener(new LinkTouchListener());
    }

    public void setRichTexts(RichTextContent.RichText[] richTexts) {
        // A null array clears the text instead of keeping the previous runs.
        if (richTexts == null) {
            setText("");
            return;
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        for (RichTextContent.RichText richText : richTexts) {
            // A run with null content is skipped with its styles, and it adds nothing to the
            // offsets.
            if (richText.getContent() == null) continue;
            // start and end cover exactly this run's characters. For example, runs "ab" then "cde"
            // give ranges 0 to 2 and 2 to 5.
            int start = spannable.length();
            spannable.append(richText.getContent());
            int end = spannable.length();
            RichTextContent.RichTextStyle[] styles = richText.getStyles();
            if (styles == null) continue;
            for (RichTextContent.RichTextStyle style : styles) {
                Object[] spans = null;
                if (RichTextContent.RichTextStyle.STRONG == style) {
                    spans = new Object[]{new StyleSpan(Typeface.BOLD)};
                } else if (RichTextContent.RichTextStyle.ITALIC == style) {
                    spans = new Object[]{new StyleSpan(Typeface.ITALIC)};
                } else if (RichTextContent.RichTextStyle.UNDERLINE == style) {
                    spans = new Object[]{new UnderlineSpan()};
                } else if (RichTextContent.RichTextStyle.STRIKETHROUGH == style) {
                    spans = new Object[]{new StrikethroughSpan()};
                } else if (RichTextContent.RichTextStyle.HYPERLINK == style) {
                    String url = richText.getHyperLink();
                    spans = new Object[]{new LinkSpan(url)};
                    // Nothing in this class removes the listener, so once a link has been bound it
                    // stays installed on the label after a rebind to plain text.
                    setTextLinkClick(this);
                }
                if (spans != null) {
                    for (Object span : spans) {
                        // With an exclusive end, text appended at end does not take the style, so
                        // the next run starts unstyled.
                        spannable.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        setText(spannable);
    }

    public static class LinkSpan extends ClickableSpan {
        public String url;
        public int linkColor;

        public LinkSpan(String url) {
            this.url = url;
            linkColor = Color.parseColor("#3474F8");
        }

        @Override
        public void onClick(@NonNull View widget) {
            AppUtils.openLink(null, null, url, false);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // The base class applies the paint's link color and underline, and both are overridden
            // afterwards.
            super.updateDrawState(ds);
            ds.setColor(linkColor);
            ds.setUnderlineText(false);
        }
    }
}
