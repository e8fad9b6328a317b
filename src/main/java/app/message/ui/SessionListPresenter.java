/*
 * Loads the current account's session list from the local store on an io thread and delivers it on
 * the main thread. loadSubscription marks a load in flight, so a resume does not start a second
 * one, and detaching disposes it.
 */
package app.message.ui;

import android.content.Context;

import com.community.app.im.db.SessionData;

import app.im.store.SessionStore;
import app.mvp.ListCallback;
import app.mvp.ListPresenter;
import app.prefs.AppPrefs;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SessionListPresenter extends ListPresenter<ListCallback<List<SessionData>>, List<SessionData>> {
    public Disposable loadSubscription;

    @Override
    public void onResume() {
        super.onResume();
        // The field is null again after a load finishes, so each resume reloads the list.
        if (loadSubscription == null) {
            loadData();
        }
    }

    @Override
    public void loadData() {
        // Needs an attached view, because the view's context opens the store.
        ListCallback<List<SessionData>> view = getView();
        Context context = view.getContext();
        loadSubscription = Single.create((SingleOnSubscribe<List<SessionData>>) emitter -> {
            List<SessionData> sessions = SessionStore.getInstance(context, AppPrefs.getJacketId()).getSessions();
            emitter.onSuccess(sessions);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDataLoaded,
                        error -> {
                            showError();
                            // Also cleared on error, so the next resume can retry.
                            loadSubscription = null;
                        });
    }

    @Override
    public void detach(boolean keepViewRef) {
        super.detach(keepViewRef);
        if (loadSubscription != null) {
            // Disposing keeps a pending result from reaching a detached view.
            loadSubscription.dispose();
            loadSubscription = null;
        }
    }

    @Override
    public void onDataLoaded(List<SessionData> data) {
        super.onDataLoaded(data);
        loadSubscription = null;
    }

    @Override
    public boolean isEmpty(List<SessionData> obj) {
        // A null list and a list of size 0 both count as empty.
        return obj == null || obj.size() == 0;
    }

    /** The load failed without a server answer (database read, timeout, lost connection). */
    public void showError() {
        onLoadFailed();
    }
}
