/*
 * Base activity for screens that show one data set in a content view and swap it with empty,
 * error, login and progress views as a presenter reports. Each of those views is built on first
 * use and added next to the content view in the same parent, then shown or hidden by visibility.
 * The presenter's hasData decides whether progress, error and login appear, so data already on
 * screen stays visible while a reload runs or fails. A login result under request code 10001 hides
 * the login view and loads again, and a chain of data hooks lets each screen override the name it
 * uses.
 */
package app.keno.netError;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.xb.lottery.keno.R;

import app.bootstrap.NavigationService;
import app.component.ComponentRegistry;
import app.component.ServiceComponent;

public abstract class BaseMvpActivity<M, V extends ContentView<M>, P extends NetworkAwarePresenter> extends BaseMvpFragment<V, P> implements ContentView<M> {

    public View contentView;
    public View loginView;
    public View emptyView;
    public ProgressBar progressBar;
    public NetErrorView errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001 is the request code that showLogin and LoginClickListener use to start the login
        // screen; only a successful return reloads, and a cancelled one leaves the login view up.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            this.hideLoginView();
            this.presenter.loadData();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called from each setContentView after the layout is set, so it can find its view there; it
     * must not return null, since every show and hide method and addCenteredView use contentView
     * and its parent.
     */
    @NonNull
    public abstract View createContentView();

    @Override
    public void setContentView(int layoutResId) {
        this.getDelegate().setContentView(layoutResId);
        this.setupToolbar();
        // Every overload ends the same way, so contentView is set whichever one a screen calls.
        this.contentView = this.createContentView();
    }

    @Override
    public void setContentView(View view) {
        this.getDelegate().setContentView(view);
        this.setupToolbar();
        this.contentView = this.createContentView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().setContentView(view, params);
        this.setupToolbar();
        this.contentView = this.createContentView();
    }

    public View createEmptyView() {
        ViewParent parent = this.contentView.getParent();
        // Inflated against the content view's parent with attach set to false, so its layout
        // params fit that parent type while addCenteredView does the adding.
        View emptyView = this.getLayoutInflater().inflate(R.layout.keno_layout_mvp_list_empty, (ViewGroup) parent, false);
        return emptyView;
    }

    public NetErrorView createErrorView() {
        NetErrorView errorView = new NetErrorView(this);
        errorView.setOnNetErrorListener(new NetErrorRetryListener(this));
        return errorView;
    }

    public void showLoginView() {
        // The login view is built once; later calls only make it visible again.
        if (this.loginView == null) {
            ViewParent parent = this.contentView.getParent();
            View view = this.getLayoutInflater().inflate(R.layout.keno_layout_mvp_need_login, (ViewGroup) parent, false);
            view.findViewById(R.id.btn_login).setOnClickListener(new LoginClickListener(this));
            this.loginView = view;
            this.addCenteredView(this.loginView, -1, -1);
        }
        this.loginView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        this.hideProgress();
        this.hideEmptyView();
        this.hideErrorView();
        // The fade-in plays only when the content was hidden, so repeated showContent calls while
        // it is already shown don't restart it.
        if (this.contentView.getVisibility() != View.VISIBLE) {
            contentView.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        }
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        this.hideProgress();
        this.hideContent();
        this.hideErrorView();
        if (this.emptyView == null) {
            this.emptyView = this.createEmptyView();
            this.addCenteredView(this.emptyView, -1, -1);
        }

        this.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        // Without cached data the spinner replaces the other overlays; with data nothing changes,
        // so a reload keeps the current content on screen and shows no spinner.
        if (!((NetworkAwarePresenter) this.presenter).hasData()) {
            this.hideErrorView();
            this.hideEmptyView();
            this.hideLoginView();
            if (this.progressBar == null) {
                this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
                this.addCenteredView(this.progressBar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            this.progressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showError(Throwable error) {
        // Progress and empty are always cleared, but the error view takes over only when there is
        // no data; with data the old content stays and no error appears.
        this.hideProgress();
        this.hideEmptyView();
        if (!((NetworkAwarePresenter) this.presenter).hasData()) {
            this.hideContent();
            if (this.errorView == null) {
                this.errorView = this.createErrorView();
                this.addCenteredView(this.errorView, -1, -1);
            }

            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.showError();
        }

    }

    @Override
    public void showLogin() {
        // The login overlay appears only without data, but the login screen is started either way,
        // and its result comes back to onActivityResult.
        if (!((NetworkAwarePresenter) this.presenter).hasData()) {
            this.hideContent();
            this.showLoginView();
        }

        ServiceComponent service = ComponentRegistry.RegistryHolder.instance.getServiceComponent();
        Context context = this.getContext();
        Intent intent = ((NavigationService) service).createIntent(context, null);
        this.startActivityForResult(intent, 10001);
    }

    public void hideContent() {
        this.contentView.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
        }

    }

    public void hideErrorView() {
        if (this.errorView != null) {
            this.errorView.setVisibility(View.GONE);
        }

    }

    public void hideLoginView() {
        if (this.loginView != null) {
            this.loginView.setVisibility(View.GONE);
        }

    }

    public void hideProgress() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Adds an overlay as a sibling of contentView, centered when the parent is a FrameLayout (by
     * gravity) or a RelativeLayout (by CENTER_IN_PARENT); any other parent gets plain params and
     * no centering. The parent must be a ViewGroup, since the cast fails otherwise.
     */
    public final void addCenteredView(View view, int width, int height) {
        ViewParent parent = this.contentView.getParent();
        if (parent instanceof FrameLayout) {
            ((ViewGroup) parent).addView(view, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((ViewGroup) parent).addView(view, params);
        } else {
            ((ViewGroup) parent).addView(view, new ViewGroup.LayoutParams(width, height));
        }
    }

    public void showToast(String msg) {
        // One toast is kept and reused, so a new message replaces the text of the shown one rather
        // than queuing behind it.
        if (this.toast != null) {
            this.toast.setText(msg);
            this.toast.setDuration(Toast.LENGTH_SHORT);
            this.toast.show();
        } else {
            this.toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            this.toast.show();
        }
    }

    /**
     * The screens of this package name their data hook differently (showData, onDataLoaded,
     * onConfigLoaded, bindData, onHistoryLoaded): each default hands on to the next, so the one a
     * screen overrides runs.
     */
    @Override
    public void showData(M data) {
        onDataLoaded(data);
    }

    public void onDataLoaded(M data) {
        onConfigLoaded(data);
    }

    public void onConfigLoaded(M data) {
        bindData(data);
    }

    public void bindData(M data) {
        onHistoryLoaded(data);
    }

    public void onHistoryLoaded(M data) {
    }

    /** Blocking progress dialog (the one ToolbarActivity shows). */
    public void showProgress(String message, boolean cancelable) {
        showVersionDialog(message, cancelable);
    }

    public void hideProgressDialog() {
        dismissDialog();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * Replaces the empty default of ContentView, so hideLoadMore, which ends in hideLoading,
     * closes the dialog here.
     */
    public void hideLoading() {
        dismissDialog();
    }
}
