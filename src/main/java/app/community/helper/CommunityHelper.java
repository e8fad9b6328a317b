package app.community.helper;

/**
 * Community helpers; those of {@link app.common.util.CommonUtils} under this name.
 */
public class CommunityHelper extends app.common.util.CommonUtils {

    protected CommunityHelper() {
    }

}
