package app.util;

/**
 * Display helpers; those of {@link app.util.Logger} under this name.
 */
public class DisplayUtil extends app.util.Logger {

    protected DisplayUtil() {
    }

    public static int calculateColumnWidth(int gap, int gaps, int total, int count) {
        return calcCellSize(gap, gaps, total, count);
    }
}
