/*
 * Clickable expand span placed on ReplyViewHolder's hint. A tap raises the TextView's line limit
 * to 1000 and restores the full text that bind stores in the view's tag.
 */
package app.community.reply;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ReplyExpandSpan extends ClickableSpan {

    public ReplyExpandSpan(ReplyViewHolder holder) {
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (widget instanceof TextView) {
            ((TextView) widget).setMaxLines(1000);
            if (widget.getTag() instanceof CharSequence) {
                ((TextView) widget).setText((CharSequence) widget.getTag());
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super sets the link color and underline, and both are replaced so the span matches the
        // hint color used in ReplyViewHolder.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#989898"));
        ds.setUnderlineText(false);
    }
}
