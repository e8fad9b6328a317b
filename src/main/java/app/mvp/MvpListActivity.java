/*
 * List screen base that switches between a content view and four state views: a progress bar, an
 * empty view, a network error view and a login view. The state views are made lazily and added as
 * siblings of the content view in its parent layout. Each setContentView overload sets contentView
 * through createContentView, so every state method needs setContentView to have run first. The
 * presenter drives the screen through the ListCallback methods. Error, loading and login screens
 * replace the list only while presenter.hasData() is false, and a login that returns RESULT_OK for
 * request code 10001 reloads the data.
 */
package app.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.xb.community.R;

import app.ui.LoginFacebookLauncher;

/**
 * 列表类的基类
 * <p>
 * 不同状态下，会显示不同的View，它们都位于contentView处于相同的布局下
 */
public abstract class MvpListActivity<M, V extends ListCallback<M>, P extends ListPresenter<V, M>> extends MvpActivity<V, P> implements ListCallback<M> {

    /**
     * Created on the first showLoading or showProgress that needs it, and reused after that.
     */
    public ProgressBar progressBar;

    /**
     * Inflated and added once, on the first showEmpty.
     */
    public View emptyView;
    /**
     * May be created by getErrorView without being added to the layout; showError adds it when it
     * has no parent.
     */
    public ErrorView netErrorView;
    /**
     * Inflated and added once, on the first requireLogin made while no data is loaded.
     */
    public View loginView;

    /**
     * Set by setContentView; its parent is the container for every state view.
     */
    public View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    public abstract View createContentView();

    @Override
    public void showEmpty() {
        // Hides the spinner, the content and the error view before showing the empty view; the
        // login view is left as it is.
        hideProgressBar();
        hideContent();
        hideNetErrorView();

        // Inflation and adding happen only once; later calls only make the view visible again.
        if (emptyView == null) {
            emptyView = createEmptyView();
            addViewToContainer(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String s) {
        // One toast is reused, so a new message replaces the text of the one on screen instead of
        // queueing another toast.
        if (toast != null) {
            toast.setText(s);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void showError(Throwable e) {
        hideProgressBar();
        hideEmptyView();

        // With items already loaded, an error only hides the spinner and the empty view and leaves
        // the list on screen.
        if (!presenter.hasData()) {
            hideContent();

            if (netErrorView == null) {
                netErrorView = createNetErrorView();
            }
            // The parent check lets a view made earlier by getErrorView be added here once; adding
            // it a second time would throw, because a view with a parent cannot be added again.
            if (netErrorView.getParent() == null) {
                addViewToContainer(netErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            netErrorView.setVisibility(View.VISIBLE);
            netErrorView.refresh();
        }
    }

    @Override
    public void showLoading() {
        // Loading over data that is already shown leaves the list in place and shows no spinner.
        if (!presenter.hasData()) {
            // 隐藏网络错误、empty view和登录界面，显示loading bar
            hideNetErrorView();
            hideEmptyView();
            hideLoginView();

            if (progressBar == null) {
                createProgressBar();
            }

            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requireLogin() {
        // The login view replaces the content only when nothing is loaded, but the login activity
        // is started either way.
        if (!presenter.hasData()) {
            hideContent();
            showLoginView();
        }

        Intent intent = LoginFacebookLauncher.createLoginIntent(MvpListActivity.this, null);
        startActivityForResult(intent,10001);
    }

    @Override
    public void showContent() {
        hideProgressBar();
        hideEmptyView();
        hideNetErrorView();
        // The fade-in plays only when the content was not visible, so repeated showContent calls
        // do not replay it.
        if (contentView.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            contentView.startAnimation(animation);
        }
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        // Unlike showLoading, this shows the spinner whatever data is loaded and leaves the
        // content view as it is.
        hideNetErrorView();
        hideEmptyView();
        hideLoginView();

        if (progressBar == null) {
            createProgressBar();
        }

        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled login, leaves the login view showing.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            hideLoginView();
            presenter.reload();
        }
        // Called for every request code, so results for other requests still reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each call makes a new view; getErrorView and showError keep the first one in netErrorView.
     */
    public ErrorView createNetErrorView() {
        ErrorView errorView = new ErrorView(this);
        errorView.setOnNetErrorListener(new ActivityNetErrorListener(MvpListActivity.this));
        return errorView;
    }

    /**
     * GONE also frees the space the content view takes in the layout.
     */
    public void hideContent() {
        contentView.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void hideNetErrorView() {
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }
    }

    public void hideLoginView() {
        if (loginView != null) {
            loginView.setVisibility(View.GONE);
        }
    }

    public final void createProgressBar() {
        // Uses the platform's default spinner style; the bar is added to the container as soon as
        // it is made.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        addViewToContainer(progressBar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Builds layout params that match the type of the content view's parent so the added view is
     * centered: gravity CENTER in a FrameLayout, CENTER_IN_PARENT in a RelativeLayout, and only
     * the given size in any other ViewGroup. The parent must be a ViewGroup or the cast fails.
     * Each call adds the view as the last child, which a FrameLayout or RelativeLayout draws above
     * the content.
     */
    public final void addViewToContainer(View view, int width, int height) {
        ViewParent parent = contentView.getParent();
        ViewGroup.LayoutParams lp;
        if (parent instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        } else if (parent instanceof RelativeLayout) {
            lp = new RelativeLayout.LayoutParams(width, height);
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        ((ViewGroup) parent).addView(view, lp);
    }

    @Override
    public void dismissProgress() {
        hideProgressBar();
    }

    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public View createEmptyView() {
        ViewParent parent = contentView.getParent();
        // Inflates against the container so the layout's size attributes apply, but passes false
        // so the view is not attached; showEmpty adds it.
        return getLayoutInflater().inflate(R.layout.layout_list_empty, (ViewGroup) parent, false);
    }

    public void showLoginView() {
        if (loginView == null) {
            ViewParent parent = contentView.getParent();
            // Inflated without attaching, like the empty view; its login button starts the login
            // activity with request code 10001.
            View needLoginView = getLayoutInflater().inflate(R.layout.layout_need_login, (ViewGroup) parent, false);
            needLoginView.findViewById(R.id.btn_login).setOnClickListener(new ActivityLoginClickListener(MvpListActivity.this));
            loginView = needLoginView;
            addViewToContainer(loginView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        loginView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Sets the layout, then the toolbar, and only then asks the subclass for the content view,
        // so createContentView can find views in the new layout.
        getDelegate().setContentView(layoutResID);
        setupToolbar();
        contentView = createContentView();
    }

    @Override
    public void setContentView(View view) {
        // Same order as the layout-resource overload.
        getDelegate().setContentView(view);
        setupToolbar();
        contentView = createContentView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Same order as the layout-resource overload.
        getDelegate().setContentView(view, params);
        setupToolbar();
        contentView = createContentView();
    }

    /**
     * Only hides the spinner; the content and the other state views are left as they are.
     */
    public void hideRefreshing() {
        hideProgressBar();
    }

    /** a spinner for a list footer while the first page loads */
    public View getLoadingView() {
        // Each call makes a new spinner and adds it nowhere; the caller places it.
        return new ProgressBar(this, null, android.R.attr.progressBarStyle);
    }

    /** the error view, made once */
    public ErrorView getErrorView() {
        // Created lazily and not added to the layout here; showError adds it when it has no
        // parent.
        if (netErrorView == null) {
            netErrorView = createNetErrorView();
        }
        return netErrorView;
    }
}
