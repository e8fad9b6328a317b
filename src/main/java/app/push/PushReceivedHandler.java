package app.push;

/**
 * Where an opened page came from, as the stat extra "extra_com_xb_topnews_stat_from_id" carries it
 * (0 when the extra is absent).
 */
public class PushReceivedHandler {

    public enum SourceType {
        UNKNOWN(0),
        PUSH(1);

        private final int value;

        SourceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
