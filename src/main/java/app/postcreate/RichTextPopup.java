/*
 * Popup offering six rich-text formats next to an anchor view. The constructor inflates the button
 * row and routes every button to onClick. showWithSelectedTypes sets up the window, measures the
 * content, positions it around the anchor within the screen, and shows selected icons for the
 * given types. A button click reports its RichType to the listener, if one is set, and closes the
 * popup.
 */
package app.postcreate;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.bootstrap.AppUtils;

import com.xb.community.R;

public class RichTextPopup implements View.OnClickListener {
    public interface RichTypeListener {
        public void onTypeSelected(RichType type);
    }

    public enum RichType {
        STRONG, ITALIC, H2, QUOTE, LIST, ULIST
    }

    /**
     * Created with the anchor as its content; showWithSelectedTypes replaces that with
     * popupContent before showing.
     */
    public PopupWindow popupWindow;
    public View anchorView;
    /**
     * Grows the anchor rectangle on every side before positioning; 0 uses the anchor's exact
     * bounds.
     */
    public int margin = 0;
    public WindowManager windowManager;
    public View popupContent;
    public ImageView strongButton;
    public ImageView italicButton;
    public ImageView h2Button;
    public ImageView quoteButton;
    public ImageView listButton;
    public ImageView ulistButton;
    /**
     * Optional; with no listener, a click only closes the popup.
     */
    public RichTypeListener listener;

    public RichTextPopup(Context context, View anchorView) {
        this.anchorView = anchorView;
        this.popupWindow = new PopupWindow(anchorView);
        AppUtils.getDimensionFromAttr(context,
                R.attr.actionBarSize, R.dimen.bottombar_height);
        int leftMinWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        windowManager = (WindowManager) anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View popup = inflater.inflate(R.layout.popup_rich_type, null, false);
        strongButton = popup.findViewById(R.id.type_strong);
        italicButton = popup.findViewById(R.id.type_italic);
        h2Button = popup.findViewById(R.id.type_h2);
        quoteButton = popup.findViewById(R.id.type_quote);
        listButton = popup.findViewById(R.id.type_list);
        ulistButton = popup.findViewById(R.id.type_ulist);
        strongButton.setOnClickListener(this);
        italicButton.setOnClickListener(this);
        h2Button.setOnClickListener(this);
        quoteButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        ulistButton.setOnClickListener(this);
        popupContent = popup;
    }

    public void showWithSelectedTypes(RichType[] selectedTypes) {
        // The background drawable, together with focusable and outside-touchable, lets a touch
        // outside the popup or back close it.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());

        this.popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        this.popupWindow.setTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setContentView(this.popupContent);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // location holds the anchor's screen x and y; the rectangle covers the anchor plus margin
        // on each side.
        Rect anchorRect = new Rect(
                location[0] - margin,
                location[1] - margin,
                location[0] + anchorView.getWidth() + margin,
                location[1] + anchorView.getHeight() + margin
        );
        popupContent.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        popupContent.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int popupWidth = popupContent.getMeasuredWidth();
        int popupHeight = popupContent.getMeasuredHeight();

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // If the popup is taller than the space above the anchor, it is placed at the anchor's
        // bottom edge; otherwise its bottom meets the anchor's top. Example: popup height 200 with
        // anchor top 150 uses anchorRect.bottom, while anchor top 600 gives y 400.
        boolean isAbove = popupHeight > anchorRect.top;
        int popupX = 0;
        int popupY = isAbove ? anchorRect.bottom : (anchorRect.top - popupHeight);
        // Centered on the anchor but kept on screen. Example with screen width 1080 and popup
        // width 400: center 100 gives x 0, center 1000 gives x 680 (only 80 px remain, within
        // 200), and center 540 gives x 340.
        if (anchorRect.centerX() <= (popupWidth / 2)) {
            popupX = 0;
        } else if (screenWidth - anchorRect.centerX() <= (popupWidth / 2)) {
            popupX = screenWidth - popupWidth;
        } else {
            popupX = anchorRect.centerX() - (popupWidth / 2);
        }
        // The animation follows the same isAbove choice as the y position.
        popupWindow.setAnimationStyle(isAbove ? R.style.Animations_PopDownMenu_Center : R.style.Animations_PopUpMenu_Center);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, popupX, popupY);

        // A null array skips highlighting; each listed type switches its button to the selected
        // icon.
        if (selectedTypes != null) {
            for (RichType type : selectedTypes) {
                switch (type) {
                    case STRONG:
                        strongButton.setImageResource(R.mipmap.ic_rich_type_strong_selected);
                        break;
                    case ITALIC:
                        italicButton.setImageResource(R.mipmap.ic_rich_type_italic_selected);
                        break;
                    case H2:
                        h2Button.setImageResource(R.mipmap.ic_rich_type_h2_selected);
                        break;
                    case QUOTE:
                        quoteButton.setImageResource(R.mipmap.ic_rich_type_quote_selected);
                        break;
                    case LIST:
                        listButton.setImageResource(R.mipmap.ic_rich_type_list_selected);
                        break;
                    case ULIST:
                        ulistButton.setImageResource(R.mipmap.ic_rich_type_ulist_selected);
                        break;
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity, so only these six views map to a type.
        if (v == strongButton) {
            if (listener != null) {
                listener.onTypeSelected(RichType.STRONG);
            }
        } else if (v == italicButton) {
            if (listener != null) {
                listener.onTypeSelected(RichType.ITALIC);
            }
        } else if (v == h2Button) {
            if (listener != null) {
                listener.onTypeSelected(RichType.H2);
            }
        } else if (v == quoteButton) {
            if (listener != null) {
                listener.onTypeSelected(RichType.QUOTE);
            }
        } else if (v == listButton) {
            if (listener != null) {
                listener.onTypeSelected(RichType.LIST);
            }
        } else if (v == ulistButton) {
            if (listener != null) {
                listener.onTypeSelected(RichType.ULIST);
            }
        }
        // Runs for every click routed here, whether or not a listener was notified.
        popupWindow.dismiss();
    }
}
