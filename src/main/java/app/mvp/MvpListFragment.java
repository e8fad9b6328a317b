/*
 * Fragment version of the list screen base: the state views sit beside the content view in its
 * parent, and error, loading and login screens replace the list only while presenter.hasData() is
 * false. On top of this it tracks page visibility for a pager or tab. A page counts as visible
 * while it is user-visible, resumed and has a view. The first visible moment runs onLazyLoad, and
 * each change in visibility reaches onPageShown or onPageHidden. The other page methods are hooks
 * and defaults for subclasses to override.
 */
package app.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import androidx.annotation.Nullable;

import com.xb.community.R;

import app.ui.LoginFacebookLauncher;

/**
 * 列表类的基类
 * <p>
 * onViewCreated方法中
 * <ol>
 *     <li>设置progressBar,emptyView,netErrorView,loginView为null</li>
 *     <li>创建content view</li>
 *     <li>必要时创建presenter，并调用presenter.attachView(this)</li>
 *     <li>调用presenter.onViewReady(this)</li>
 * </ol>
 * <p>
 * 不同状态下，会显示不同的View，它们都位于contentView处于相同的布局下
 */
public abstract class MvpListFragment<M, V extends ListCallback<M>, P extends ListPresenter<V, M>> extends MvpFragment<V, P> implements ListCallback<M> {

    public ProgressBar progressBar;

    public View emptyView;
    public ErrorView netErrorView;
    public View contentView;
    public View loginView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The state views belong to the previous view hierarchy, so they are dropped; otherwise
        // the show methods would toggle views that are no longer on screen.
        progressBar = null;
        emptyView = null;
        netErrorView = null;
        loginView = null;

        contentView = createContentView();
        // A presenter that survives a view recreation is kept; a new one is made only when none
        // exists.
        if (presenter == null) {
            presenter = createPresenter();
        }

        // Attached on every onViewCreated because the view is new each time; the cast needs the
        // concrete fragment to implement V.
        presenter.attachView((V) this);
        presenter.onViewReady((V) this);
    }

    @NonNull
    public abstract View createContentView();

    @Override
    public void showEmpty() {
        hideProgressBar();
        hideContent();
        hideNetErrorView();

        if (emptyView == null) {
            emptyView = createEmptyView();
            addViewToContainer(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String s) {
        // Shows a short toast through the base fragment's showToast.
        super.showToast(s, Toast.LENGTH_SHORT);
    }

    @Override
    public void showError(Throwable e) {
        hideProgressBar();
        hideEmptyView();

        if (!presenter.hasData()) {
            hideContent();

            // Adding only when the view is created is enough here, because onViewCreated resets
            // the field for each new view.
            if (netErrorView == null) {
                netErrorView = createNetErrorView();
                addViewToContainer(netErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            netErrorView.setVisibility(View.VISIBLE);
            netErrorView.refresh();
        }
    }

    @Override
    public void showLoading() {
        // This hook runs on every load, before the hasData check, so it runs even when a spinner
        // will not be shown.
        onRefreshStart();
        if (!presenter.hasData()) {
            hideNetErrorView();
            hideEmptyView();
            hideLoginView();

            if (progressBar == null) {
                // The spinner uses the host activity as its context.
                progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);
                addViewToContainer(progressBar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requireLogin() {
        if (!presenter.hasData()) {
            hideContent();
            showLoginView();
        }

        // getContext returns the application context here, as overridden in MvpFragment.
        Intent intent = LoginFacebookLauncher.createLoginIntent(getContext(), null);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent,10001);
    }

    @Override
    public void showContent() {
        hideProgressBar();
        hideEmptyView();
        hideNetErrorView();
        if (contentView.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
            contentView.startAnimation(animation);
        }
        contentView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login for request code 10001 reloads; any other result is ignored
        // here.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            hideLoginView();
            presenter.reload();
        }
    }

    public ErrorView createNetErrorView() {
        ErrorView errorView = new ErrorView(getActivity());
        errorView.setOnNetErrorListener(new FragmentNetErrorListener(MvpListFragment.this));
        return errorView;
    }

    public void hideContent() {
        contentView.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void hideLoginView() {
        if (loginView != null) {
            loginView.setVisibility(View.GONE);
        }
    }

    public void hideNetErrorView() {
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Same centering rules as the activity version: gravity CENTER in a FrameLayout,
     * CENTER_IN_PARENT in a RelativeLayout, and only the size otherwise. The content view's parent
     * must be a ViewGroup.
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
        // Inflates with the content view's context against the container, without attaching;
        // showEmpty adds the view.
        return LayoutInflater.from(contentView.getContext()).inflate(R.layout.layout_list_empty, (ViewGroup) parent, false);
    }

    public void showLoginView() {
        if (loginView == null) {
            ViewParent parent = contentView.getParent();
            // Inflated without attaching; its login button starts the login activity from this
            // fragment with request code 10001.
            View needLoginView = LayoutInflater.from(contentView.getContext()).inflate(R.layout.layout_need_login, (ViewGroup) parent, false);
            needLoginView.findViewById(R.id.btn_login).setOnClickListener(new FragmentLoginClickListener(MvpListFragment.this));
            loginView = needLoginView;
            addViewToContainer(loginView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        loginView.setVisibility(View.VISIBLE);
    }

    // ---- a page of a pager or tab: visibility, lazy first load, page facts ----

    /** set by the pager or tab that holds this page */
    public boolean userVisible;
    /** true once onLazyLoad ran (the page was first seen) */
    public boolean lazyLoaded;
    /**
     * True between onResume and onPause.
     */
    public boolean pageResumed;
    /**
     * The last visibility passed to onVisibilityChanged, so that callback fires only when
     * visibility changes.
     */
    public boolean pageVisible;

    public boolean isUserVisible() {
        return userVisible;
    }

    /**
     * Rechecks visibility at once, so a pager marking the page shown while it is resumed triggers
     * the lazy load and onPageShown.
     */
    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
        dispatchPageVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set after super.onResume, so the presenter has resumed before the page is reported
        // shown.
        pageResumed = true;
        dispatchPageVisibility();
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause, so onPageHidden runs before the presenter is paused.
        pageResumed = false;
        dispatchPageVisibility();
        super.onPause();
    }

    /**
     * The page is visible while it is user-visible, resumed and has its view; the first time it
     * is, it loads lazily (onLazyLoad); each change is told to onVisibilityChanged.
     */
    public void dispatchPageVisibility() {
        // For example, user-visible, resumed and with a view on first show: lazyLoaded is false,
        // so onLazyLoad runs, then pageVisible goes from false to true and onPageShown runs. A
        // later setUserVisible(false) turns pageVisible back to false and calls onPageHidden.
        boolean visible = userVisible && pageResumed && getView() != null;
        // The lazy load runs before the visibility callback. An override of onLazyLoad that does
        // not call super leaves lazyLoaded false, and the load then runs again on every dispatch
        // while the page is visible.
        if (visible && !lazyLoaded) {
            // No saved state is passed to the lazy load.
            onLazyLoad(getView(), null);
        }
        if (visible != pageVisible) {
            pageVisible = visible;
            onVisibilityChanged(visible);
        }
    }

    public void onLazyLoad(View view, Bundle savedInstanceState) {
        // Overrides should call super so that lazyLoaded is set.
        lazyLoaded = true;
    }

    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            onPageShown();
        } else {
            onPageHidden();
        }
    }

    public void onPageShown() {
    }

    public void onPageHidden() {
    }

    /** a load starts (the presenter shows loading) */
    public void onRefreshStart() {
    }

    /**
     * Empty by default; a page with a scrolling list overrides it.
     */
    public void scrollToTop(boolean smooth) {
    }

    public View getRefreshView() {
        // Defaults to the content view.
        return contentView;
    }

    public String getPageTitle() {
        // No title by default; the page methods below also default to null.
        return null;
    }

    public String getPageUrl() {
        return null;
    }

    public String getPageTag() {
        return null;
    }

    public String getPageName(Context context) {
        return null;
    }
}
