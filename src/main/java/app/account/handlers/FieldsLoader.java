/*
 * Loads the root Field array for a list view and hands it to onDataLoaded on the main thread. The
 * cached copy is used when one exists, and the network result otherwise. Cache and network are
 * concatenated, and firstOrError keeps only the first emitted value, so the network source is
 * subscribed only when the cache emits nothing.
 */
package app.account.handlers;

import com.community.app.net.bean.Field;
import com.xb.topnews.net.core.ObservableAdapter;

import app.bootstrap.AppUtils;
import app.cache.JsonCache;
import app.mvp.ListCallback;
import app.mvp.ListPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the root fields, first from the local cache and then from the network.
 */
public class FieldsLoader extends ListPresenter<ListCallback<Field[]>, Field[]> {

	@Override
	public boolean isEmpty(Field[] fields) {
		return fields == null || fields.length == 0;
	}

	@Override
	public void loadData() {
		// subscribeOn puts both the cache file read and the network subscription on the io
		// scheduler.
		Observable.concat(Observable.create((ObservableOnSubscribe<Field[]>) emitter -> {
			Field[] cachedFields = JsonCache.readJsonFromFile(getView().getContext(), "object.root_fields", Field[].class);
			System.out.println("cache: " + cachedFields);
			// A null cache read emits nothing and just completes, which lets concat move on to the
			// network source.
			if (cachedFields != null) {
				emitter.onNext(cachedFields);
			}
			emitter.onComplete();
		}), AppUtils.getRootFields().doOnNext((Consumer<Field[]>) fields -> {
			System.out.println("network: " + fields);
		})).subscribeOn(Schedulers.io()).firstOrError().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onDataLoaded, e -> {
			if (e instanceof ObservableAdapter.RequestException) {
				ObservableAdapter.RequestException requestException = (ObservableAdapter.RequestException) e;
				onError(requestException.errorCode, requestException.getMessage());
			} else {
				onLoadFailed();
			}
		});
	}
}
