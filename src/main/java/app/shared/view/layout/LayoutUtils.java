package app.shared.view.layout;

/** Layout helpers; those of {@link app.common.util.CommonUtils} under this name. */
public class LayoutUtils extends app.common.util.CommonUtils {

    /** The size of one of {@code count} thumbs; see {@link app.util.Logger#calcCellSize(int, int, int, int)}. */
    public static int calculateThumbSize(int gap, int gaps, int total, int count) {
        return app.util.Logger.calcCellSize(gap, gaps, total, count);
    }
}
