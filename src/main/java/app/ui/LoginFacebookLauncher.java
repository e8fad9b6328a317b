/*
 * Builds intents for the login screen by delegating to LoginFacebookActivity.createIntent, always
 * with true as its last argument; the two-argument version passes null tip text, and createIntent
 * is an alias.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.community.app.views.account.LoginFacebookActivity;

public class LoginFacebookLauncher extends Activity {

    /**
     * Screens from which login can be started, each holding a fixed paramValue string.
     */
    public enum EntrySource {
        GUIDE("app_guide"),//用户引导
        PERSONAL("app_personal"),//我的界面
        COMMENT("app_comment"),//评论引起的登录
        MY_MESSAGE("app_my_message"),//我的消息界面引起的登录
        MY_COMMENT("app_my_comment"),//我的评论界面引起的登录
        PUBLISH("app_publish"),//发布界面引起的登录
        HOME_TIP("app_home_tip"), //首页tip引起的登录
        SHOP_TAB("app_shop_tab"),//商店tab
        PERSONAL_TAB("app_personal_tab"),//我的tab
        BIGO("app_bigo"),
        ;

        public final String paramValue;

        EntrySource(String paramValue) {
            this.paramValue = paramValue;
        }
    };

    public static Intent createLoginIntent(Context context, String uuid) {
        return createLoginIntent(context, uuid, null);
    }
    
    /** = createLoginIntent */
    public static Intent createIntent(Context context, String uuid, String tipsContent) {
        return createLoginIntent(context, uuid, tipsContent);
    }

    /**
     * Returns the intent without starting it, so callers launch it themselves.
     */
    public static Intent createLoginIntent(Context context, String uuid, String tipsContent) {
        Intent intent = LoginFacebookActivity.createIntent(context, uuid, tipsContent, true);
        return intent;
    }

}
