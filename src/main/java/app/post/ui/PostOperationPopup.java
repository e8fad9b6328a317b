/*
 * Shows an arrow popup with either a delete or a report action for one post, and forwards the
 * choice to an OperationListener. The constructor builds the popup and wires both buttons.
 * bindPost must be called next: it stores the post, picks which action appears, shows the popup
 * and dims what lies behind it. A click dismisses the popup and hands the stored post to the
 * listener. A report the listener does not handle falls back to a not-interested dialog.
 */
package app.post.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.util.TypedValue;

import com.community.app.net.bean.IPost;
import com.community.app.net.bean.User;
import com.xb.community.R;

import app.bootstrap.AppUtils;
import app.prefs.AppPrefs;
import app.util.DisplayUtils;

public class PostOperationPopup implements View.OnClickListener {

    public Context context;
    public ArrowPopupWindow popup;
    public OperationListener listener;
    public IPost post;
    public View deleteView;
    public View reportView;

    public PostOperationPopup(Context context, View showTo) {
        this.context = context;
        this.popup = new ArrowPopupWindow(showTo);
        // The popup is pushed down by the theme's actionBarSize, with bottombar_height passed as
        // the alternative dimension, plus 40dp converted to pixels.
        int topOffset = AppUtils.getDimensionFromAttr(context, R.attr.actionBarSize, R.dimen.bottombar_height);
        popup.topOffset = topOffset + (int) DisplayUtils.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 40.0F);

        View view = LayoutInflater.from(context).inflate(R.layout.window_post_operation, null, false);
        // Any existing content is removed first, so the popup holds only this menu.
        popup.contentContainer.removeAllViews();
        popup.contentContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        deleteView = view.findViewById(R.id.del);
        reportView = view.findViewById(R.id.report);
        deleteView.setOnClickListener(this);
        reportView.setOnClickListener(this);
    }

    public void bindPost(IPost post) {
        this.post = post;
        User poster = post.getPoster();
        boolean canDelete = false;
        User loginUser = AppPrefs.getLoginUser();
        // Delete is offered only when both users are known and their jacket ids match; in every
        // other case report is shown instead. Exactly one of the two buttons ends up visible.
        if (poster != null && loginUser != null) {
            canDelete = poster.getJacketId() == loginUser.getJacketId();
        }

        if (canDelete) {
            deleteView.setVisibility(View.VISIBLE);
            reportView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.GONE);
            reportView.setVisibility(View.VISIBLE);
        }

        popup.show();

        //弹窗显示后调暗背景
        PopupWindow window = popup;
        // The view carrying the popup window's WindowManager.LayoutParams sits at a depth that
        // depends on whether a background is set and on the API level, with M and up adding one
        // parent level. The branch walks up accordingly. This has to run after show(), when those
        // views are attached.
        View parent;
        if (window.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                parent = (View) window.getContentView().getParent();
            } else {
                parent = window.getContentView();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            parent = (View) window.getContentView().getParent().getParent();
        } else {
            parent = (View) window.getContentView().getParent();
        }
        WindowManager windowManager = (WindowManager) window.getContentView().getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) parent.getLayoutParams();
        // The dim flag is added to the window's other flags. dimAmount 0.3 darkens the content behind
        // the popup.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.3f;
        windowManager.updateViewLayout(parent, layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.del:
                popup.dismiss();
                if (listener != null) {
                    listener.onDelete(post);
                }
                break;
            case R.id.report:
                popup.dismiss();
                // The not-interested dialog opens only when a listener exists and returns false.
                // With no listener set, the click just dismisses the popup.
                if (listener != null && !listener.onReport(post)) {

                    IPost postCopy = post;
                    // The dialog needs an Activity; if the context has no host activity, the
                    // fallback is skipped.
                    Activity activity = app.util2.AppUtils.findHostActivity(context);
                    if (activity != null) {
                        NoInterestDialog dialog = new NoInterestDialog(activity, null);
                        dialog.listener = new NoInterestReasonCallback(this, postCopy, dialog);
                        dialog.show();
                    }
                }
                break;
        }
    }

    public interface OperationListener {
        boolean onDelete(IPost post);

        boolean onReport(IPost post);

        boolean onEdit(IPost post);

        boolean onCollect(IPost post);

    }
}
