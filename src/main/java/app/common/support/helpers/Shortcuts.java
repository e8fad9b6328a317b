package app.common.support.helpers;

/** String and request helpers; those of {@link app.util.Logger} under this name. */
public class Shortcuts extends app.util.Logger {

    protected Shortcuts() {
    }

    public static StringBuilder stringBuilder(String text) {
        return builder(text);
    }
}
