/*
 * Keeps notification records in memory, keyed by notification id, and can mirror additions and
 * removals to a PersistStore. The constructor starts an asynchronous load of persisted records on
 * an IO thread and hands the result to StoreConsumer on the main thread, so records can arrive
 * after the constructor returns. persistEnabled starts false, so nothing is written to or removed
 * from storage until it is set.
 */
package app.notify2;

import android.content.Context;
import android.graphics.Bitmap;

import com.community.app.net.bean.NoticMsg;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NotifyStore {

    public static final String TAG = "x";

    public boolean persistEnabled = false;
    /**
     * A plain unsynchronized HashMap; helpers reach the same map through getNotifies and getMap.
     */
    public Map<Integer, NotifyInfo> notifies;
    public PersistStore store;

    public NotifyStore(Context context) {
        this.notifies = new HashMap<>();
        this.store = new PersistStore(context);

        Observable.create(new PersistedLoader(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StoreConsumer(this));
    }

    public static Map<Integer, NotifyInfo> getNotifies(NotifyStore notifyStore) {
        return notifyStore.notifies;
    }

    public static PersistStore getStore(NotifyStore notifyStore) {
        return notifyStore.store;
    }

    public static Map<Integer, NotifyInfo> getMap(NotifyStore notifyStore) {
        return getNotifies(notifyStore);
    }

    public void saveNotice(int notifyId, NoticMsg msg, Bitmap icon) {
        add(notifyId, msg, icon);
    }

    public void add(int notifyId, NoticMsg msg, Bitmap icon) {
        // Stamped with the current wall-clock time in milliseconds when the record is added.
        NotifyInfo notify = new NotifyInfo(notifyId, msg, icon, System.currentTimeMillis());
        // Adding an id that is already present replaces the older record, so each id holds at most
        // one record.
        notifies.put(notifyId, notify);
        new StringBuilder()
                .append("add notify: ").append(notifyId)
                .append(", all notify: ").append(Arrays.toString(notifies.keySet().toArray(new Integer[0])))
                .toString();

        if (this.persistEnabled) {
            this.store.persist(notify);
        }
    }

    public Collection<NotifyInfo> getAll() {
        // A live view of the map's values, so later add and remove calls show up through the
        // returned collection.
        return notifies.values();
    }

    public void remove(int notifyId) {
        notifies.remove(notifyId);
        // 存储中也移除
        if (this.persistEnabled) {
            // The storage removal runs on an IO thread and nothing observes it, so it may finish
            // after remove returns, and its errors go to RxJava's global error handler.
            Observable.create(new PersistRemover(this, notifyId))
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
        new StringBuilder()
                .append("remove notify: ").append(notifyId)
                .append(", all notify: ").append(notifies.keySet())
                .toString();
    }

}
