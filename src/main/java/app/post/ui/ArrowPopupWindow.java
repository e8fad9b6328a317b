/*
 * Shows a popup pinned to an anchor view, with an arrow pointing at the anchor. The constructor
 * inflates a layout holding an up arrow, a down arrow and a content container, and installs a
 * touch interceptor that dismisses the popup on outside touches. Callers fill contentContainer and
 * may set backgroundDrawable, topOffset and margin before calling show(). show() measures the
 * content and places it above the anchor when it fits, otherwise below. It keeps the popup within
 * the screen width, moves the visible arrow under the anchor's center and picks an animation from
 * where the arrow falls.
 */
package app.post.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.xb.community.R;

/**
 * 带箭头的弹出菜单
 */
public class ArrowPopupWindow extends PopupWindow {

    public final View anchorView;
    public final WindowManager windowManager;
    public final Context context;
    public final View arrowContainer;
    public final LayoutInflater inflater;
    /**
     * show() makes exactly one arrow visible: arrowUp when the popup sits below the anchor,
     * arrowDown when it sits above; the other is INVISIBLE and so still occupies layout space.
     */
    public final ImageView arrowUp;
    public final ImageView arrowDown;
    public Drawable backgroundDrawable = null;
    /**
     * Pixels above the anchor the popup must leave free; the popup goes above only if its height
     * fits in anchorRect.top minus this value.
     */
    public int topOffset = 0;
    public int margin = 0;
    public ViewGroup contentContainer;

    public int arrowPosition;


    /**
     * @param anchor the view on which to pin the popup window
     */
    public ArrowPopupWindow(View anchor) {
        super(anchor);
        this.anchorView = anchor;
        // All touches dispatched to the popup reach this listener first, so an ACTION_OUTSIDE
        // touch dismisses the window.
        this.setTouchInterceptor(new PopupTouchListener(this));
        this.windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        this.context = anchor.getContext();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so show() gives it layout params before measuring it.
        this.arrowContainer = (ViewGroup) this.inflater.inflate(R.layout.popup_arrow_layout, null);
        this.arrowDown = this.arrowContainer.findViewById(R.id.popup_arrow_down);
        this.arrowUp = this.arrowContainer.findViewById(R.id.popup_arrow_up);
        this.setContentView(this.arrowContainer);
        this.contentContainer = this.arrowContainer.findViewById(R.id.popup_arrow_content);
        // initialize the arrow in the center
        this.arrowPosition = 3;
    }

    /**
     * 弹出窗体
     */
    public void show() {

        if (this.arrowContainer == null) {
            throw new IllegalStateException("需要为弹窗设置布局");
        }
        if (this.backgroundDrawable != null) {
            this.setBackgroundDrawable(this.backgroundDrawable);
        } else {
            this.setBackgroundDrawable(new BitmapDrawable());
        }
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);//弹出区域外部可以点击视为关闭pop

        this.setContentView(this.arrowContainer);

        int[] location = new int[2];
        this.anchorView.getLocationOnScreen(location);
        // With margin 10 and an anchor at (100, 400) sized 50x40, the rectangle is (90, 390)-(160,
        // 450), with centerX 125.
        Rect anchorRect = new Rect(location[0] - this.margin, location[1] - margin, location[0] + this.anchorView.getWidth() + this.margin, location[1] + this.anchorView.getHeight() + this.margin);

        this.arrowContainer.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        // Measuring here fills rootWidth, rootHeight and the arrows' measured widths, which the
        // placement maths below reads before the window exists.
        this.arrowContainer.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        int rootWidth = this.arrowContainer.getMeasuredWidth();
        int rootHeight = this.arrowContainer.getMeasuredHeight();

        int screenWidth = this.windowManager.getDefaultDisplay().getWidth();

        //计算xOffset确保PopWindow会显示在中央
        int popDownY = 0;
        boolean showAbove = false;
        // Example: rootHeight 200, top 390 and topOffset 100 give 200 <= 290, so the popup goes
        // above at y 190; with topOffset 250 it goes below at y 450.
        showAbove = rootHeight <= anchorRect.top - this.topOffset;
        if (showAbove) {
            popDownY = anchorRect.top - rootHeight;
        } else {
            popDownY = anchorRect.bottom;
        }

        int popX;
        // Clamp horizontally, with screen 1080 and rootWidth 400: centerX 125 gives popX 0,
        // centerX 1000 gives 680, and centerX 540 centers the popup at 340.
        if (anchorRect.centerX() <= rootWidth / 2) {
            popX = 0;
        }
        else if (screenWidth - anchorRect.centerX() <= rootWidth / 2) {
            popX = screenWidth - rootWidth;
        }
        else {
            popX = anchorRect.centerX() - rootWidth / 2;
        }


        // calculate where to place the arrow
        int whichArrow;
        // Above the anchor the down arrow points at it; below the anchor the up arrow does.
        whichArrow = showAbove ? R.id.popup_arrow_down : R.id.popup_arrow_up;

        // now some cool maths to place the arrow
        int arrowPos = anchorRect.centerX() - popX - this.arrowContainer.getPaddingLeft();
        ImageView showArrow = null;
        ImageView hideArrow = null;
        if (whichArrow == R.id.popup_arrow_up) {
            showArrow = this.arrowUp;
            hideArrow = this.arrowDown;
        } else {
            showArrow = this.arrowDown;
            hideArrow = this.arrowUp;
        }
        final int arrowWidth = showArrow.getMeasuredWidth();
        showArrow.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) showArrow.getLayoutParams()).leftMargin = arrowPos - arrowWidth / 2;
        hideArrow.setVisibility(View.INVISIBLE);

        // arrow positioning calculation
        if (anchorRect.centerX() - popX - this.arrowContainer.getPaddingLeft() < rootWidth / 4) {
            arrowPosition = 1;
        } else if (anchorRect.centerX() - popX - this.arrowContainer.getPaddingLeft() > rootWidth * 3 / 4) {
            arrowPosition = 2;
        } else {
            arrowPosition = 3;
        }
        int arrowLeft = anchorRect.centerX() - this.arrowUp.getMeasuredWidth() / 2;
        switch (arrowPosition) {
            case 1: // left
                this.setAnimationStyle(showAbove ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                break;
            case 2: // right
                this.setAnimationStyle(showAbove ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                break;
            case 3: // center
                this.setAnimationStyle(showAbove ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                break;
            case 4: // auto
                if (arrowLeft <= screenWidth / 4) {
                    this.setAnimationStyle(showAbove ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                } else if (arrowLeft > screenWidth / 4 && arrowLeft < screenWidth / 4 * 3) {
                    this.setAnimationStyle(showAbove ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                } else {
                    this.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
                }

                break;
            default:
                break;
        }
        // NO_GRAVITY makes popX and popDownY the screen coordinates of the window's top-left
        // corner.
        this.showAtLocation(anchorView, Gravity.NO_GRAVITY, popX, popDownY);

    }


}
