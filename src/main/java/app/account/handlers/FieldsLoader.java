package app.account.handlers;

import com.community.app.net.bean.Field;
import com.xb.topnews.net.core.ObservableAdapter;

import app.bootstrap.AppUtils;
import app.cache.JsonCache;
import app.mvp.ListCallback;
import app.mvp.ListPresenter;

import j.b.a.a.b_2;
import j.b.c.d_2;
import j.b.d.e.b.k_2;
import j.b.e_2;
import j.b.g_2;

/**
 * Loads the root fields, first from the local cache and then from the network.
 */
public class FieldsLoader extends ListPresenter<ListCallback<Field[]>, Field[]> {

	/**
	 * A null or zero-length array counts as empty.
	 */
	@Override
	public boolean isEmpty(Object obj) {
		Field[] fields = (Field[]) obj;
		return fields == null || fields.length == 0;
	}

	@Override
	public void loadData() {
		e_2.a(e_2.a((g_2<Object>) emitter -> {
			// Cached fields are read from the file stored under object.root_fields.
			Object readJsonFromFile = JsonCache.readJsonFromFile(((ListCallback) getView()).getContext(), "object.root_fields", Field[].class);
			System.out.println("cache: " + readJsonFromFile);
			// A cache miss emits nothing but still signals completion below.
			if (readJsonFromFile != null) {
				Field[] fields = (Field[]) readJsonFromFile;
				((k_2.a_2) emitter).a(fields);
			}
			((k_2.a_2) emitter).a();
		}), AppUtils.getRootFields().b((d_2<Field[]>) fields -> {
			System.out.println("network: " + fields);
		})).b(j.b.g.b_2.b()).d().a(b_2.a()).a(this::onDataLoaded, e -> {
			// Request errors keep their code and message; any other error goes to onLoadFailed.
			if (e instanceof ObservableAdapter.RequestException) {
				ObservableAdapter.RequestException requestException = (ObservableAdapter.RequestException) e;
				onError(requestException.errorCode, requestException.getMessage());
			} else {
				onLoadFailed();
			}
		});
	}
}
