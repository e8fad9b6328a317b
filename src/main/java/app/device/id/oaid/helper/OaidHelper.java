package app.device.id.oaid.helper;

import android.content.Context;

/**
 * The device's OAID (the anonymous advertising id of the MSA alliance on Chinese-market phones).
 * No MSA provider is present here, so the id is empty, as on any device without one.
 */
public final class OaidHelper {

    private OaidHelper() {
    }

    public static String getOaid(Context context) {
        return "";
    }
}
