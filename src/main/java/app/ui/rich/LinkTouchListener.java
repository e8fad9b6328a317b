/*
 * Dispatches taps on ClickableSpans inside a TextView. On ACTION_DOWN and ACTION_UP it maps the
 * touch point to a character offset. If a span lies at that offset, the event is consumed, and the
 * span's onClick fires only on ACTION_UP.
 */
package app.ui.rich;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class LinkTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent e) {
        TextView widget = (TextView) view;
        CharSequence text = widget.getText();
        Spannable buffer = Spannable.Factory.getInstance().newSpannable(text);

        int action = e.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) e.getX();
            int y = (int) e.getY();

            // Touch coordinates are relative to the view, so padding is subtracted and scroll is
            // added to reach the layout's own coordinate space.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            int lineEnd = layout.getLineEnd(line);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            // A tap past the last character of a line makes getOffsetForHorizontal return the line
            // end, and requiring lineEnd != off keeps such taps from hitting a span there.
            if (link.length != 0 && lineEnd != off) {
                if (action == MotionEvent.ACTION_UP) {
                    ClickableSpan clickableSpan = link[0];
                    clickableSpan.onClick(
                            widget);
                }
                return true;
            }
        }

        // Moves, misses and other actions return false, so the TextView handles them normally.
        return false;
    }
}
