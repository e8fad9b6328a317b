/*
 * Reads the persisted notification set from shared preferences and parses each JSON entry into a
 * NotifyInfo. It emits the resulting list once and then completes. NotifyStore subscribes it on an
 * IO thread during construction and receives the list on the main thread.
 */
package app.notify2;

import app.prefs.DeeplinkDeferStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class PersistedLoader implements ObservableOnSubscribe<List<NotifyInfo>> {

    public final NotifyStore notifyStore;

    public PersistedLoader(NotifyStore notifyStore) {
        this.notifyStore = notifyStore;
    }

    @Override
    public void subscribe(ObservableEmitter<List<NotifyInfo>> emitter) throws Exception {
        List<NotifyInfo> notifies = null;

        Set<String> serials = DeeplinkDeferStore.getInstance(NotifyStore.getStore(notifyStore).context).getStringSet("key.persisted_notifies", null);
        // A missing or empty set emits no list, only completion, so the subscriber gets no
        // records.
        if (serials != null && !serials.isEmpty()) {
            notifies = new ArrayList<>();
            for (String serial : serials) {
                // A malformed entry is skipped and the rest still load; if every entry fails, an
                // empty list is still emitted.
                try {
                    NotifyInfo notify = PersistStore.gson.fromJson(serial, NotifyInfo.class);
                    if (notify != null) {
                        notifies.add(notify);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            int[] ids = new int[notifies.size()];
            for (int i = 0; i < ids.length; ++i) {
                ids[i] = notifies.get(i).notifyId;
            }
            new StringBuilder().append("loadPersisteds : ").append(Arrays.toString(ids)).toString();
        }

        if (notifies != null) {
            emitter.onNext(notifies);
        }
        emitter.onComplete();
    }
}
