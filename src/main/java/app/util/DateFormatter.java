package app.util;

import java.util.Date;

/** Dates as the server stores them; see {@link app.common.util.CommonUtils#formatDate}. */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(Date date) {
        return app.common.util.CommonUtils.formatDate(date);
    }
}
