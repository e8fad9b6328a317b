/*
 * When subscribed, clears every persisted notification through the store's PersistStore, without
 * emitting any item and without signalling completion.
 */
package app.notify2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class PersistClearer implements ObservableOnSubscribe<Void> {

    public final NotifyStore notifyStore;

    public PersistClearer(NotifyStore notifyStore) {
        this.notifyStore = notifyStore;
    }

    @Override
    public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
        NotifyStore.getStore(notifyStore).clearPersisted();
    }

}
