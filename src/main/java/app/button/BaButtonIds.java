/*
 * Collects the values of every String field declared on ExtButton.BaButtonIdentifier into a new
 * HashSet using reflection, so duplicate values collapse into one entry.
 */
package app.button;

import com.community.app.net.bean.ExtButton;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public final class BaButtonIds {

    public static Set<String> getIdentifiers() {
        Set<String> ids = new HashSet<>();
        try {
            Field[] declaredFields = ExtButton.BaButtonIdentifier.class.getDeclaredFields();
            for (Field declaredField : declaredFields) {
                declaredField.setAccessible(true);
                if (declaredField.getType().equals(String.class)) {
                    // get(null) reads only static fields; any exception, such as one from an
                    // instance field, ends the scan and returns the ids gathered so far.
                    Object objVal = declaredField.get(null);
                    if (objVal instanceof String) {
                        ids.add((String) objVal);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return ids;
    }
}
