package app.notify2;

/**
 * Clears every persisted notification through the store of the given NotifyStore.
 */
public class PersistClearer implements j.b.g_2<Void> {

    public final NotifyStore notifyStore;

    public PersistClearer(NotifyStore notifyStore) {
        this.notifyStore = notifyStore;
    }

    @Override
    public void a(j.b.f_2<Void> emitter) throws Exception {
        NotifyStore.getStore(notifyStore).clearPersisted();
    }

}
