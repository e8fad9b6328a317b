package app.image;

import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

/**
 * Finds the window a root view belongs to: the Window of a decor view (its mWindow), or the
 * PopupWindow of a popup's decor view (the inner view's outer instance). Null when the view is
 * neither or the fields cannot be read.
 */
public final class ViewWindows {

    private ViewWindows() {
    }

    public static Window windowOf(View view) {
        Object value = readField(view, "mWindow");
        return value instanceof Window ? (Window) value : null;
    }

    public static PopupWindow popupWindowOf(View view) {
        Object value = readField(view, "this$0");
        return value instanceof PopupWindow ? (PopupWindow) value : null;
    }

    private static Object readField(Object target, String name) {
        for (Class<?> type = target.getClass(); type != null && type != View.class; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
