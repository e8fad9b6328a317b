/*
 * When subscribed, removes one notification's persisted JSON entries from the shared preference
 * set. A class-wide lock makes concurrent removals by this class read and rewrite the set one at a
 * time, so one removal's rewrite does not overwrite another's. It signals neither items nor
 * completion.
 */
package app.notify2;

import app.prefs.DeeplinkDeferStore;

import java.util.HashSet;
import java.util.Set;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class PersistRemover implements ObservableOnSubscribe<Void> {

    private static final Object LOCK = new Object();

    public final NotifyStore notifyStore;
    public final int notifyId;

    public PersistRemover(NotifyStore notifyStore, int notifyId) {
        this.notifyStore = notifyStore;
        this.notifyId = notifyId;
    }

    @Override
    public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
        PersistStore store = NotifyStore.getStore(notifyStore);
        int notifyId = this.notifyId;
        synchronized (LOCK) {
        // Each element of the set is one NotifyInfo serialized as JSON; a missing set means
        // nothing is stored, so there is nothing to do.
        Set<String> serials = DeeplinkDeferStore.getInstance(store.context).getStringSet("key.persisted_notifies", null);
        if (serials != null) {
            // A new set is built instead of editing the set that was read.
            Set<String> newSerials = new HashSet<>();
            for (String serial : serials) {
                try {
                    NotifyInfo info = PersistStore.gson.fromJson(serial, NotifyInfo.class);
                    // Entries that parse to null or carry the target id are dropped; for example,
                    // with entries for ids 3, 5 and 3 and target 3, only the entry for 5 is kept.
                    if (info != null && info.notifyId != notifyId) {
                        newSerials.add(serial);
                    } else {
                        new StringBuilder().append("removePersisted: ").append(info == null ? "null" : info.notifyId).toString();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            // The set is written back only when at least one entry was left out; otherwise storage
            // is not touched.
            if (newSerials.size() != serials.size()) {
                DeeplinkDeferStore.getInstance(store.context).saveStringSet("key.persisted_notifies", newSerials);
            } else {
                new StringBuilder().append("removePersisted: ").append(notifyId).append(" no exists!").toString();
            }
        }
        }
    }
}
