/*
 * Shows a dropdown list of amount labels under an anchor view and reports the index of the tapped
 * row to a listener. The constructor inflates the content and sets up the popup at the anchor's
 * width. showItems then adds one row per label to the container and opens the popup. Rows are
 * appended rather than replaced, so each instance is meant to be shown once. Tapping a row with an
 * Integer tag reports that tag's index when a listener is set, and any tap dismisses the popup.
 */
package app.keno.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xb.lottery.keno.R;

import app.util.Logger;

public class AmountPopupWindow {
    public View anchorView;
    public PopupWindow popupWindow;
    public LinearLayout container;
    public Context context;
    public View contentView;
    public OnAmountSelectedListener listener;

    public AmountPopupWindow(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;

        contentView = LayoutInflater.from(context).inflate(R.layout.keno_window_amounts, null, false);
        popupWindow = new PopupWindow(contentView);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The anchor's width is read here, at construction, so the anchor must already be laid
        // out. An anchor that has not been measured gives the popup a width of 0.
        popupWindow.setWidth(anchorView.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        container = contentView.findViewById(R.id.container);
    }

    /**
     * selected is the index drawn in red. Passing -1, or any index outside the array, leaves every
     * row black.
     */
    public void showItems(String[] items, int itemHeight, int selected) {
        for (int i = 0; i < items.length; i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(12);
            textView.setTextColor(selected == i ? Color.parseColor("#E81E26") : Color.BLACK);
            textView.setText(items[i]);
            textView.setTag(i);
            textView.setOnClickListener(itemClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            container.addView(textView, params);
        }

        // With six or more labels the height is fixed to six rows plus five 1dp gaps and 10dp of
        // extra space, so any further rows fall outside that height. For example, with 27dp rows
        // and 2 px per dp this gives 54*6 + 5*2 + 20 = 354 px. With fewer labels the height stays
        // wrap_content.
        if (items.length >= 6) {
            int height = itemHeight * 6
                    + 5 * (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 1)
                    + (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 10);
            popupWindow.setHeight(height);
        }

        // The popup opens 7dp below the anchor's bottom edge, with no horizontal offset.
        int margin = (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 7);
        popupWindow.showAsDropDown(anchorView, 0, margin);
    }

    /**
     * The tag is the row index set in showItems. A view without an Integer tag skips the listener,
     * but the popup is still dismissed.
     */
    public final View.OnClickListener itemClickListener = v -> {
        if (v.getTag() instanceof Integer) {
            int index = (Integer) v.getTag();
            if (listener != null) {
                listener.onAmountSelected(index);
            }
        }
        popupWindow.dismiss();
    };

    public interface OnAmountSelectedListener {
        void onAmountSelected(int index);
    }
}
