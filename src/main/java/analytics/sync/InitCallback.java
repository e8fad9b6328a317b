/*
 * Handles the init reply for one record order. A reply carrying both rid and sid goes to
 * SyncManager.handleInitResponse, together with the sid that was sent, which is recovered from the
 * request's query list. A reply missing either value goes to initFailed. A transport failure is
 * sent to checkFailed.
 */
package analytics.sync;

import app.api.ListenerCallbackAdapter;
import app.api.message.InitResponse;
import com.recorder.sdk.core.api.rest.request.QueryParam;

import java.util.Iterator;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class InitCallback implements ListenerCallbackAdapter.ResultListener {
	public final SyncManager manager;
	public final boolean fallback;
	public final String recordOrder;
	/**
	 * The Pair built by sendInitRequest: first is the InitRequest, second is the list of
	 * QueryParams sent with it.
	 */
	public final Pair queries;

	public InitCallback(SyncManager syncManager, boolean fallback, String recordOrder, Pair requestData) {
		this.manager = syncManager;
		this.fallback = fallback;
		this.recordOrder = recordOrder;
		this.queries = requestData;
	}

	@Override
	public void onResponse(Object responseBody) {
		InitResponse initResponse = (InitResponse) responseBody;
		if (initResponse == null) {
			Intrinsics.checkParameterIsNotNull(null, "responseBody");
			throw null;
		}
		if (initResponse.rid != null && initResponse.sid != null) {
			// first query parameter named "sid"
			QueryParam sidParam = null;
			// A list built by sendInitRequest holds lookup=find and then sid, so the loop stops at
			// the second entry. An unknown id was sent as "", so lastSid is "" rather than null
			// and differs from any non-empty sid the server returns.
			Iterator it = ((Iterable) this.queries.getSecond()).iterator();
			while (it.hasNext()) {
				QueryParam next = (QueryParam) it.next();
				if (Intrinsics.areEqual(next.getName(), "sid")) {
					sidParam = next;
					break;
				}
			}
			String lastSid = sidParam != null ? sidParam.getValue() : null;
			SyncManager.handleInitResponse(this.manager, this.fallback, this.recordOrder, initResponse, lastSid);
			return;
		}
		SyncManager.initFailed(this.manager, this.fallback, this.recordOrder);
	}

	@Override
	public void onFailure() {
		SyncManager.checkFailed(this.manager, this.fallback);
	}
}
