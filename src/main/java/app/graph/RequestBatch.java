/*
 * Groups GraphRequest objects into one batch that behaves as a List, sending every element read
 * and write to the inner requests list. execute hands the whole batch to
 * GraphRequest.executeBatchAndWait and returns its responses in a list. Each batch takes a
 * distinct string id from a counter shared by all instances when it is constructed. The timeout,
 * callbacks, handler and name are public fields that this class stores but never reads.
 */
package app.graph;

import android.os.Handler;

import com.facebook.GraphRequest;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestBatch
        extends AbstractList<GraphRequest> {
    public static AtomicInteger idCounter = new AtomicInteger();
    public List<GraphRequest> requests = new ArrayList();
    public int timeoutInMilliseconds = 0;
    public List<Callback> callbacks = new ArrayList();
    /**
     * incrementAndGet gives the first batch id "1" and the second "2", with no repeats even when
     * batches are built on different threads.
     */
    public final String id = Integer.valueOf(idCounter.incrementAndGet()).toString();
    public Handler callbackHandler;
    public String name;

    public RequestBatch(Collection<GraphRequest> paramCollection)
    {
        // The collection is copied, so later changes to the caller's collection do not affect the
        // batch.
        this.requests = new ArrayList(paramCollection);
    }

    public RequestBatch(GraphRequest... paramVarArgs)
    {
        // Arrays.asList gives a fixed-size list backed by the array, so add and remove on a batch
        // built this way throw UnsupportedOperationException, while set still works.
        this.requests = Arrays.asList(paramVarArgs);
    }

    public final List<com.facebook.GraphResponse> execute() {
        // Blocks the calling thread until the batch responses arrive.
        return GraphRequest.executeBatchAndWait(this);
    }

    public final String getId() {
        return id;
    }

    public void add(int paramInt, GraphRequest paramGraphRequest) {
        requests.add(paramInt, paramGraphRequest);
    }

    public final void clear() {
        requests.clear();
    }

    public final GraphRequest get(int paramInt) {
        return requests.get(paramInt);
    }

    public GraphRequest remove(int paramInt) {
        return (GraphRequest) requests.remove(paramInt);
    }

    public GraphRequest set(int paramInt, GraphRequest paramGraphRequest) {
        return (GraphRequest) requests.set(paramInt, paramGraphRequest);
    }

    public final int size() {
        return requests.size();
    }

    public boolean add(GraphRequest paramGraphRequest) {
        return requests.add(paramGraphRequest);
    }

    public static abstract interface ProgressCallback
            extends RequestBatch.Callback {
        public abstract void onProgress(RequestBatch paramRequestBatch, long paramLong1, long paramLong2);
    }

    /**
     * Marker type with no methods; ProgressCallback builds on it.
     */
    public static abstract interface Callback
    {
    }
}
