package app.remoteconfig;

/** Holds the listener type of {@link shared.core.app.remote.RemoteConfigHelper}. */
public final class ConfirmHelper {

    /** onAccept: the keyboard came up; onReject: it went away. */
    public interface Listener {
        void onAccept();

        void onReject();
    }

    private ConfirmHelper() {
    }
}
