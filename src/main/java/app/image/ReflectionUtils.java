package app.image;

import java.lang.reflect.Field;

/** Reads fields the platform keeps private. */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * The value of the field {@code name} declared by the class of {@code target} or one of its
     * superclasses; null when there is no such field or it cannot be read.
     */
    public static Object getFieldValue(String name, Object target) {
        if (target == null) {
            return null;
        }
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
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
