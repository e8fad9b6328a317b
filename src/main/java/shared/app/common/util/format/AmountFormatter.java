package shared.app.common.util.format;

import android.content.Context;

/** Formats money amounts; see {@link app.util2.AppUtils#formatNumber}. */
public class AmountFormatter extends app.util2.AppUtils {

    public static String format(Context context, double amount) {
        return formatNumber(context, amount);
    }
}
