/*
 * Gathers view helpers under one name. It inherits those of app.util2.AppUtils and passes three
 * calls straight on to app.util.Logger, adding no logic of its own.
 */
package app.common.util.view;

/**
 * View helpers; those of {@link app.util2.AppUtils} under this name, with the view ones of {@link app.util.Logger}.
 */
public class ViewUtils extends app.util2.AppUtils {

    /**
     * Protected, so the class is used through its static methods.
     */
    protected ViewUtils() {
    }

    public static float toPixels(Object owner, int unit, float value) {
        return app.util.Logger.toPixels(owner, unit, value);
    }

    public static android.view.View inflate(android.view.View view, int layout, android.view.ViewGroup root, boolean attachToRoot) {
        return app.util.Logger.inflate(view, layout, root, attachToRoot);
    }

    public static void addChild(int width, int height, android.view.ViewGroup parent, android.view.View child) {
        app.util.Logger.addChild(width, height, parent, child);
    }

    /**
     * Another name for setEllipsizedText, with the same arguments.
     */
    public static void setExpandableText(android.widget.TextView textView, CharSequence text, android.text.SpannableString suffix) {
        setEllipsizedText(textView, text, suffix);
    }
}
