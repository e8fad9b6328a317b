/*
 * Handles touches on a TextView. It finds the ClickableSpan under the finger and fires it when the
 * finger lifts. The touch point is moved into layout coordinates by taking off the total padding
 * and adding the scroll. The listener then finds the line and the character offset at that point
 * and looks up spans at that offset in a Spannable that wraps the view's text.
 */
package app.remoteconfig;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class SpanTouchListener implements View.OnTouchListener {
    public SpanTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The listener must be attached to a TextView that already has a layout.
        TextView textView = (TextView) view;
        CharSequence text = textView.getText();
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        boolean handled = false;
        // Both down and up are claimed when they land over a span, so the view keeps getting the
        // gesture. Only up fires the click, and other actions return false.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            int totalPaddingLeft = x - textView.getTotalPaddingLeft();
            int totalPaddingTop = y - textView.getTotalPaddingTop();
            // For example, a touch at x=120 with 16 of left padding and scrollX 0 gives a layout x
            // of 104.
            int scrollX = totalPaddingLeft + textView.getScrollX();
            totalPaddingTop += textView.getScrollY();
            Layout layout = textView.getLayout();
            int lineForVertical = layout.getLineForVertical(totalPaddingTop);
            totalPaddingLeft = layout.getOffsetForHorizontal(lineForVertical, scrollX);
            int lineEnd = layout.getLineEnd(lineForVertical);
            ClickableSpan[] clickableSpanArr = spannable.getSpans(totalPaddingLeft, totalPaddingLeft, ClickableSpan.class);
            if (clickableSpanArr.length == 0) {
                return false;
            }
            // A touch past the end of the line is not a click on the span
            if (lineEnd == totalPaddingLeft) {
                return false;
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // When several spans overlap at the offset, only the first one found gets the
                // click.
                clickableSpanArr[0].onClick(textView);
            }
            handled = true;
        }
        return handled;
    }
}
