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
import app.ui.TabHostActivity;

/**
 * A list screen that is also a tab of the main screen (or a page of one): MvpListFragment's
 * presenter handling and state views (progress, empty, error, login, beside the content view) on a
 * TabFragment.
 * <p>
 * Subclasses replace the state handling under their own names: onLoadStart (the empty state),
 * onLoadError (the error state), hideLoadingState, hideEmptyState; and tell the tab under
 * getTabIcon, getTabIconSelected, getTabIdentifier / getTabId.
 */
public abstract class BaseListFragment<M, V extends ListCallback<M>, P extends ListPresenter<V, M>>
        extends TabHostActivity.TabFragment implements ListCallback<M> {

    public P presenter;

    public ProgressBar progressBar;
    public View emptyView;
    public ErrorView netErrorView;
    public View contentView;
    public View loginView;

    public abstract P createPresenter();

    /**
     * The view that holds the data; the state views are added beside it. Subclasses give it here
     * or as getRecyclerView.
     */
    @NonNull
    public View createContentView() {
        return getRecyclerView();
    }

    @Override
    public Context getContext() {
        // Application context, as MvpFragment: the presenter cannot hold the activity through it.
        return getActivity().getApplicationContext();
    }

    /**
     * The old state views belonged to the previous view hierarchy; they are recreated on demand.
     * The presenter outlives the view and is attached again to each new one.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = null;
        emptyView = null;
        netErrorView = null;
        loginView = null;

        contentView = createContentView();
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView((V) this);
        presenter.onViewReady((V) this);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy(this.getRetainInstance());
    }

    // ---- tab ----

    @Override
    public String getNormalIconUrl() {
        return getTabIcon();
    }

    @Override
    public String getSelectedIconUrl() {
        return getTabIconSelected();
    }

    @Override
    public String getTabTitle(Context context) {
        return null;
    }

    @Override
    public String getTabTag() {
        return getTabIdentifier();
    }

    public String getTabIcon() {
        return null;
    }

    public String getTabIconSelected() {
        return null;
    }

    public String getTabIdentifier() {
        return getTabId();
    }

    public String getTabId() {
        return homeTab != null ? homeTab.uniqueId() : null;
    }

    /**
     * Tells the subclass when the tab is selected or left (onUserVisibleChanged).
     */
    @Override
    public void setUserVisible(boolean userVisible) {
        super.setUserVisible(userVisible);
        onUserVisibleChanged(userVisible);
    }

    public void onUserVisibleChanged(boolean visible) {
    }

    /**
     * Tapping the selected tab again asks for a refresh.
     */
    @Override
    public void onTabSelected(boolean reselected) {
        super.onTabSelected(reselected);
        if (reselected) {
            onRefreshRequested(true);
        }
    }

    public void onRefreshRequested(boolean isClick) {
        onPullRefresh(isClick);
    }

    public void onPullRefresh(boolean fromAll) {
    }

    /**
     * True when the fragment handled the back press itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    public View getRefreshView() {
        return contentView;
    }

    public View getRecyclerView() {
        return null;
    }

    /**
     * A load starts (ListCallback.onRefresh). In a paged list (PagedListView) this name is also a step
     * of refreshTapState, which hands on to the next name there.
     */
    @Override
    public void onRefresh() {
        if (this instanceof PagedListView) {
            ((PagedListView<?>) this).onReload();
        }
    }

    // ---- texts of the state views; null keeps the layout's own text ----

    public String getEmptyText(Context context) {
        return null;
    }

    public String getLoginText() {
        return null;
    }

    public String getErrorText() {
        return null;
    }

    public String getNetErrorText() {
        return null;
    }

    // ---- states ----

    @Override
    public void showEmpty() {
        onLoadStart();
    }

    /**
     * The empty state: it replaces the content, the progress bar and the error view.
     */
    public void onLoadStart() {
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
        super.showToast(s, Toast.LENGTH_SHORT);
    }

    @Override
    public void showError(Throwable e) {
        onLoadError(e);
    }

    /**
     * With data on screen an error keeps the list and only drops the progress and empty views.
     */
    public void onLoadError(Throwable e) {
        hideProgressBar();
        hideEmptyView();

        if (!presenter.hasData()) {
            hideContent();

            if (netErrorView == null) {
                netErrorView = createNetErrorView();
            }
            if (netErrorView.getParent() == null) {
                addViewToContainer(netErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            netErrorView.setVisibility(View.VISIBLE);
            netErrorView.refresh();
            String text = getNetErrorText();
            if (text != null) {
                netErrorView.messageView.setText(text);
            }
        }
    }

    /**
     * The progress bar appears only on a first load; with data on screen the list stays.
     */
    @Override
    public void showLoading() {
        if (!presenter.hasData()) {
            hideNetErrorView();
            hideEmptyView();
            hideLoginView();

            if (progressBar == null) {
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
        Intent intent = LoginFacebookLauncher.createLoginIntent(getContext(), null);
        startActivityForResult(intent, 10001);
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

    /**
     * 10001 is the login request: a successful login hides the login view and reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            hideLoginView();
            presenter.reload();
        }
    }

    @Override
    public void dismissProgress() {
        hideProgressBar();
    }

    public ErrorView createNetErrorView() {
        ErrorView errorView = new ErrorView(getActivity());
        errorView.setOnNetErrorListener(new TabNetErrorListener(this));
        return errorView;
    }

    public void hideContent() {
        contentView.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        hideEmptyState();
    }

    public void hideEmptyState() {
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

    public void hideProgressBar() {
        hideLoadingState();
    }

    public void hideLoadingState() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * FrameLayout and RelativeLayout parents center the view; any other parent gets plain params.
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

    public View createEmptyView() {
        ViewParent parent = contentView.getParent();
        return LayoutInflater.from(contentView.getContext()).inflate(R.layout.layout_list_empty, (ViewGroup) parent, false);
    }

    public void showLoginView() {
        if (loginView == null) {
            ViewParent parent = contentView.getParent();
            View needLoginView = LayoutInflater.from(contentView.getContext()).inflate(R.layout.layout_need_login, (ViewGroup) parent, false);
            needLoginView.findViewById(R.id.btn_login).setOnClickListener(new TabLoginClickListener(this));
            loginView = needLoginView;
            addViewToContainer(loginView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        loginView.setVisibility(View.VISIBLE);
    }

    /**
     * Error view callbacks: open the system settings, or ask the presenter to load again.
     */
    public static class TabNetErrorListener implements ErrorView.NetErrorListener {
        public final BaseListFragment fragment;

        public TabNetErrorListener(BaseListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onOpenSettings() {
            app.bootstrap.AppUtils.openSettings(fragment.getActivity());
        }

        @Override
        public void onRetry() {
            fragment.presenter.reload();
        }
    }

    /**
     * Starts login with request code 10001, which onActivityResult answers with a reload.
     */
    public static class TabLoginClickListener implements View.OnClickListener {
        public final BaseListFragment fragment;

        public TabLoginClickListener(BaseListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            Intent intent = LoginFacebookLauncher.createLoginIntent(fragment.getActivity(), null);
            fragment.startActivityForResult(intent, 10001);
        }
    }

    public ErrorView createErrorView() {
        return createNetErrorView();
    }

    /** the error view, made once */
    public ErrorView getErrorView() {
        if (netErrorView == null) {
            netErrorView = createNetErrorView();
        }
        return netErrorView;
    }
}
