/*
 * Loads post drafts from local storage for the draft list and deletes them. refresh reads every
 * stored draft on an I/O thread and keeps those with status 0 whose jacket id belongs to a known
 * identity. It then hands the list to onDataLoaded on the main thread. loadSubscription tracks
 * that load, so onStop can cancel it and clear the loading flag. deleteDraft removes one database
 * row and, on success, removes the same draft from the presenter's data and re-renders the view.
 */
package app.personal.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Pair;

import com.community.app.net.bean.Identity;

import app.bootstrap.AppUtils;
import draft.DraftDbHelper;
import draft.DraftStore;
import draft.PostDraft;
import app.mvp.ListCallback;
import app.mvp.ListPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.SingleEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.SingleOnSubscribe;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class PostDraftPresenter extends ListPresenter<ListCallback<List<PostDraft>>, List<PostDraft>> {
	public Disposable loadSubscription;

	@Override
	public void refresh() {
		// Ignored while a load is in progress or no view is attached. loading is set before any
		// work starts, so repeated calls do not start a second load.
		if (isViewAttached() && !loading) {
			loading = true;
			((ListCallback) getView()).showLoading();

			// If fetching identities fails, this yields an empty set. Every draft is then filtered
			// out, and an empty list is delivered instead of an error.
			final Observable<Set<Long>> identityIdsObs = AppUtils.getAllJacketInfo()
					.onErrorReturnItem(new Identity[0])
					.subscribeOn(Schedulers.io())
					.cache()
					.map(new Function<Identity[], Set<Long>>() {
						@Override
						public Set<Long> apply(Identity[] identities) {
							Set<Long> set = new HashSet<>();
							for (Identity info : identities) {
								set.add(info.getJacketId());
							}
							return set;
						}
					});

			// This body reads the drafts from storage; subscribeOn(io) further down moves it and
			// the rest of the chain off the main thread.
			loadSubscription = Single.create((SingleOnSubscribe<Object>) emitter -> {
				DraftStore store = new DraftStore(((ListCallback) getView()).getContext());
				List<PostDraft> drafts = store.loadAll();
				((SingleEmitter) emitter).onSuccess(drafts);
			}).toObservable()
					.flatMapIterable(DraftListFlattener.INSTANCE)
					// only drafts that were not published yet
					.filter((Predicate<PostDraft>) pd -> pd.status == 0)
					.flatMap((Function) ((Function<PostDraft, ObservableSource>) postDraft ->
							Observable.just(postDraft).zipWith(identityIdsObs, Pair::create)))
					// only drafts of identities still known to the app
					.filter((Predicate<Pair>) draftSetPair ->
							((Set) draftSetPair.second).contains(((PostDraft) draftSetPair.first).publishTaskBean.getJacketId()))
					.map(FirstOfPairMapper.INSTANCE)
					.toList()
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(postDrafts -> {
						onDataLoaded((List<PostDraft>) postDrafts);
						// Clearing the handle after completion lets onStop tell whether a load is
						// still pending.
						loadSubscription = null;
					}, throwable -> {
						// Any failure in the chain ends in onLoadFailed through showError.
						showError();
						loadSubscription = null;
					});
		}
	}

	@Override
	public boolean isEmptyWrapper(List<PostDraft> dataWrapper) {
		List list = (List) dataWrapper;
		// A null or zero-length list counts as empty.
		return list == null || list.size() == 0;
	}

	@Override
	public void onStop() {
		// Acts only while a load is pending. Disposing it drops the result, and resetting loading
		// lets the next refresh start.
		if (loadSubscription != null) {
			loadSubscription.dispose();
			loadSubscription = null;
			loading = false;
		}
	}

	public void deleteDraft(final long id) {
		// Ids of zero or below are ignored without touching the database.
		if (id <= 0) {
			return;
		}

		Single.create((SingleOnSubscribe<Object>) emitter -> {
			Context context = ((ListCallback) getView()).getContext();
			DraftDbHelper draftDbHelper = new DraftDbHelper(context);
			boolean result = false;
			SQLiteDatabase db = null;
			try {
				db = draftDbHelper.getDatabase();
				// Deletes by primary key. count is the number of removed rows, so any value above
				// zero means success.
				int count = db.delete("post_draft", "_id = ?", new String[]{String.valueOf(id)});
				if (count > 0) {
					result = true;
				}
			} catch (SQLiteException e1) {
				// A SQLite failure is printed and reported as false, which leaves the list
				// unchanged.
				e1.printStackTrace();
			} finally {
				// Runs even when getDatabase throws, in which case db is still null.
				draftDbHelper.closeDatabase(db);
			}

			((SingleEmitter) emitter).onSuccess(result);
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(bool -> {
					if ((Boolean) bool) {
						// Removes only the first in-memory draft with this id. It then re-renders
						// the view from the updated data and switches to the empty state when
						// nothing is left.
						if (data != null) {
							for (Iterator<PostDraft> iterator = ((List) data).iterator();
									iterator.hasNext(); ) {
								PostDraft draft = iterator.next();
								if (draft.id == id) {
									iterator.remove();
									break;
								}
							}

							((ListCallback) getView()).onDataLoaded(data);
							List list = (List) data;
							boolean showEmpty = list == null || list.size() == 0;
							if (showEmpty) {
								((ListCallback) getView()).showEmpty();
							}
						}
					}
				});
	}

	/** The load failed without a server answer (database read). */
	public void showError() {
		onLoadFailed();
	}
}
