/*
 * Handles the result of a RecBaListLoader request whose failure is reported with the
 * cancle_top_failed string: success closes the progress dialog and reloads the list, and failure
 * closes it and shows the toast, both only while the view is attached.
 */
package app.discover.ba;

import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

public class CancelTopCallback implements RequestCallback {

    public final RecBaListLoader presenter;

    public CancelTopCallback(RecBaListLoader presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast runs before the view check and throws ClassCastException for any other result
        // type.
        EmptyResult result1 = (EmptyResult) result;
        if (!presenter.isViewAttached()) {
            return;
        }else {
            presenter.getView().dismissProgress();
            // Reloading fetches the list again so the change appears.
            presenter.refresh();
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        if (!presenter.isViewAttached()) {
            return;
        }else {
            presenter.getView().dismissProgress();
            presenter.getView().showToast(presenter.getView().getContext().getString(R.string.cancle_top_failed));
        }
    }
}
