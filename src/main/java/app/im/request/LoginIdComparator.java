/*
 * Compares Long ids so that an id equal to targetId sorts first; all other pairs compare as equal,
 * so a stable sort leaves their relative order unchanged.
 */
package app.im.request;

import com.community.app.im.bean.request.Login;

import java.util.Comparator;

public class LoginIdComparator implements Comparator {
    public final long targetId;

    public LoginIdComparator(Login login, long targetId) {
        this.targetId = targetId;
    }

    @Override
    public int compare(Object o1, Object o2) {
        Long id1 = (Long) o1;
        Long id2 = (Long) o2;
        if (id1 == targetId) {
            return -1;
        } else if (id2 == targetId) {
            return 1;
        }
        return 0;
    }
}
