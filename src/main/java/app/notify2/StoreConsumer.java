/*
 * RxJava consumer that takes a List of NotifyInfo and puts each entry into the store's map under
 * its notifyId; a repeated id overwrites the earlier entry.
 */
package app.notify2;

import androidx.annotation.NonNull;

import java.util.List;
import io.reactivex.functions.Consumer;

public class StoreConsumer implements Consumer {
    @NonNull
    public final NotifyStore store;

    public StoreConsumer(@NonNull final NotifyStore store) {
        this.store = store;
    }

    @Override
    public void accept(Object o) throws Exception {
        List<NotifyInfo> notifications = (List<NotifyInfo>) o;
        for (final NotifyInfo n : notifications) {
            NotifyStore.getMap(store).put(n.notifyId, n);
        }
    }
}
