/*
 * Base fragment with the same single reusable Toast and lazily built waiting dialog as
 * BaseActivity, plus a list of lifecycle listeners. Each start, resume, hidden change, pause, stop
 * and destroy is passed to every registered listener after the superclass call. On destroy the
 * listeners are told and the list is cleared, so registrations do not outlive the fragment.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.xb.topnews.framework.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 客户端 Fragment 的 Base
 */
public class BaseFragment extends Fragment implements DialogInterface.OnCancelListener {

    public Toast toast;

    /**
     * Copy-on-write list, so listeners may add or remove themselves while being notified without
     * disturbing the loop.
     */
    public List<FragmentLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public BaseFragment() {

    }

    /**
     * Duplicates are not checked, so a listener added twice is notified twice.
     */
    public void addListener(FragmentLifecycleListener listener) {
        listeners.add(listener);
    }
    public void removeListener(FragmentLifecycleListener listener) {
        listeners.remove(listener);
    }

    public String getPageName() {
        return null;
    }

    /**
     * The first call needs the fragment attached, because the Toast is made from the host
     * activity's application context.
     */
    public void showToast(CharSequence text, int duration) {
        if (toast != null) {
            toast.setText(text);
            toast.setDuration(duration);
            toast.show();
        } else {
            toast = Toast.makeText(getActivity().getApplication(), text, duration);
            toast.show();
        }
    }

    public void showToast(@StringRes int resId, int duration) {
        if (toast != null) {
            toast.setText(resId);
            toast.setDuration(duration);
            toast.show();
        } else {
            toast = Toast.makeText(getActivity().getApplication(), resId, duration);
            toast.show();
        }
    }

    public Dialog versionDialog;
    /**
     * Must be called while attached, since both the dialog and its layout inflater come from
     * getActivity().
     */
    public void showVersionDialog(String versionText, boolean cancelable) {
        if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.dismiss();
        }
        // Built on first use and then reused; later calls only update the cancelable flag and the
        // text.
        if (null == versionDialog) {
            versionDialog = new Dialog(getActivity(), R.style.CheckVersionDialog);
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_check_new_version, null);
            versionDialog.setContentView(v);
            versionDialog.setCanceledOnTouchOutside(false);
            versionDialog.setOnCancelListener(this);
        }
        versionDialog.setCancelable(cancelable);
        TextView textView = versionDialog.findViewById(R.id.tv_check_version);
        // Null or empty text hides the message view.
        if (!TextUtils.isEmpty(versionText)) {
            textView.setText(versionText);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        versionDialog.show();
    }

    /** The screens name the waiting dialog (text + cancelable) in several ways; all are this one dialog. */
    public void showProgressDialog(String text, boolean cancelable) { showVersionDialog(text, cancelable); }
    public void showLoadingDialog(String text, boolean cancelable) { showVersionDialog(text, cancelable); }
    public void showLoading(String text, boolean cancelable) { showVersionDialog(text, cancelable); }
    public void dismissProgressDialog() { dismissVersionDialog(); }
    public void hideProgressDialog() { dismissVersionDialog(); }
    public void dismissLoading() { dismissVersionDialog(); }
    public void hideLoading() { dismissVersionDialog(); }

    public void dismissVersionDialog() {
        if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each listener hears about the destroy before the list is emptied.
        for (FragmentLifecycleListener listener : listeners) {
            listener.onFragmentDestroy(this);
        }
        listeners.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Iterates an array snapshot, so listeners added or removed during the callbacks take
        // effect from the next event.
        FragmentLifecycleListener[] copy = listeners.toArray(new FragmentLifecycleListener[0]);
        for (FragmentLifecycleListener listener : copy) {
            listener.onFragmentHiddenChanged(this, hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentLifecycleListener[] copy = listeners.toArray(new FragmentLifecycleListener[0]);
        for (FragmentLifecycleListener listener : copy) {
            listener.onFragmentPause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentLifecycleListener[] copy = listeners.toArray(new FragmentLifecycleListener[0]);
        for (FragmentLifecycleListener listener : copy) {
            listener.onFragmentResume(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentLifecycleListener[] copy = listeners.toArray(new FragmentLifecycleListener[0]);
        for (FragmentLifecycleListener listener : copy) {
            listener.onFragmentStart(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        FragmentLifecycleListener[] copy = listeners.toArray(new FragmentLifecycleListener[0]);
        for (FragmentLifecycleListener listener : copy) {
            listener.onFragmentStop(this);
        }
    }

    /**
     * Receives lifecycle events of any BaseFragment it is registered with; the fragment is passed
     * so one listener can watch several.
     */
    public interface FragmentLifecycleListener {
        void onFragmentResume(BaseFragment fragment);

        void onFragmentHiddenChanged(BaseFragment fragment, boolean hidden);

        void onFragmentPause(BaseFragment fragment);

        void onFragmentStop(BaseFragment fragment);

        void onFragmentDestroy(BaseFragment fragment);

        void onFragmentStart(BaseFragment fragment);
    }


}
