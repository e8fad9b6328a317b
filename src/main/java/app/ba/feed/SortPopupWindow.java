/*
 * Builds and drives a popup for choosing a post sort order. The constructor places the sort layout
 * inside an ArrowPopupWindow on the anchor and routes all three options to onClick. show
 * highlights the current option, opens the popup and dims the screen behind it. A click reports 0,
 * 1 or 2 to the SortListener and closes the popup.
 */
package app.ba.feed;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.bootstrap.AppUtils;
import app.post.ui.ArrowPopupWindow;

import com.xb.community.R;

import app.util.Logger;

public class SortPopupWindow implements View.OnClickListener {
    public Context context;
    public ArrowPopupWindow popupWindow;
    public TextView defaultSortView;
    public TextView replyTimeSortView;
    public TextView createTimeSortView;
    public SortListener sortListener;

    public SortPopupWindow(Context context, View anchorView){
        this.context = context;
        popupWindow = new ArrowPopupWindow(anchorView);
        // The top offset is the value AppUtils.getDimensionFromAttr gives for actionBarSize and
        // bottombar_height, plus 40 dp turned into pixels by Logger.applyDimension.
        int offset = AppUtils.getDimensionFromAttr(context, R.attr.actionBarSize, R.dimen.bottombar_height) + (int) Logger.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 40f);
        popupWindow.topOffset = offset;
        View windowView = LayoutInflater.from(context)
                .inflate(R.layout.window_post_sort, null, false);
        // The container is emptied first so that the sort layout is its only child.
        popupWindow.contentContainer.removeAllViews();
        popupWindow.contentContainer.addView(windowView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        defaultSortView = windowView.findViewById(R.id.sort_default);
        replyTimeSortView = windowView.findViewById(R.id.sort_reply_time);
        createTimeSortView = windowView.findViewById(R.id.sort_create_time);
        defaultSortView.setOnClickListener(this);
        replyTimeSortView.setOnClickListener(this);
        createTimeSortView.setOnClickListener(this);
    }

    public void setSortListener(SortListener listener){
        this.sortListener = listener;
    }

    /**
     * Same as setSortListener. A null listener is allowed, and then clicks only dismiss the popup.
     */
    public void setCallback(SortListener listener) {
        setSortListener(listener);
    }

    public void show(int sortType) {
        highlightSort(sortType);
    }

    public void highlightSort(int sortType){
        // Only the option matching sortType gets textcolor_primary. Any other value colours
        // nothing, but the popup is still shown and dimmed.
        switch (sortType){
            case 0: defaultSortView.setTextColor(context.getResources().getColor(R.color.textcolor_primary)); break;
            case 1: replyTimeSortView.setTextColor(context.getResources().getColor(R.color.textcolor_primary)); break;
            case 2: createTimeSortView.setTextColor(context.getResources().getColor(R.color.textcolor_primary)); break;
        }
        popupWindow.show();
        dimBehind();
    }

    @Override
    public void onClick(View v) {
        // Each option maps to a fixed code: default 0, reply time 1, create time 2. The listener's
        // boolean result is not read.
        if(v == defaultSortView){
            if(sortListener != null){
                sortListener.onSortSelected(0);
            }
            popupWindow.dismiss();
        }else if(v == replyTimeSortView){
            if(sortListener != null){
                sortListener.onSortSelected(1);
            }
            popupWindow.dismiss();
        }else if(v == createTimeSortView){
            if(sortListener != null){
                sortListener.onSortSelected(2);
            }
            popupWindow.dismiss();
        }
    }

    /**
     * The view holding the window's LayoutParams depends on the popup's structure. From API 23,
     * PopupWindow wraps the content in a decor view, and a background adds a further wrapper. The
     * climb is therefore zero, one or two parents.
     */
    private void dimBehind() {
        View container;
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent();
            } else {
                container = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                container = (View) popupWindow.getContentView().getParent();
            }
        }
        WindowManager wm = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
        // The cast holds only if the chosen view is the window's root. updateViewLayout applies
        // the changed flags to a popup that is already shown, which is why this runs after show.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // FLAG_DIM_BEHIND is added to the existing window flags. A dimAmount of 0.3
        // is 30% of full dimming.
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.3f;
        wm.updateViewLayout(container, p);
    }

    /**
     * Implemented by the caller. onClick calls it only when a listener has been set.
     */
    public interface SortListener {
        /**
         * 排序选项被选择
         * @param sortType 0默认，1跟帖时间，2发布时间
         */
        boolean onSortSelected(int sortType);
    }
}
