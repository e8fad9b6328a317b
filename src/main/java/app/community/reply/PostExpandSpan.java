/*
 * Clickable expand span that, on tap, raises a TextView's line limit to 1000 and swaps in the full
 * text kept in the view's tag; it draws in a fixed color without underline.
 */
package app.community.reply;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class PostExpandSpan extends ClickableSpan {

    public PostExpandSpan(ParentReplyViewHolder holder) {
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (widget instanceof TextView) {
            ((TextView) widget).setMaxLines(1000);
            // Without a CharSequence tag only the line limit changes and the shown text stays.
            if (widget.getTag() instanceof CharSequence) {
                ((TextView) widget).setText((CharSequence) widget.getTag());
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link color and underline first, and the two lines below override both.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#989898"));
        ds.setUnderlineText(false);
    }
}
