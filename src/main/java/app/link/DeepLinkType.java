/*
 * Table of in-app link patterns, each paired with the mapper that turns a match into an intent.
 * createMapIntent walks the constants in declaration order, and a mapper returning null lets later
 * entries try. Patterns are matched with find and anchored at the start, so those without a
 * closing $ accept any trailing text. getParams hands mappers the full match as params[0] plus any
 * capture groups.
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum DeepLinkType {

    DP_HOME(Pattern.compile("^vncommunity://home/?\\S*"), new MainTabRouter()),
    POST_DETAIL(Pattern.compile("^vncommunity://post/detail/?\\?\\S+"), new PostDetailRouter()),
    POST_REPLY_DETAIL(Pattern.compile("^vncommunity://post/reply/detail\\?\\S+"), new ReplyPostDetailRouter()),
    CREATE_POST_SELECTOR(Pattern.compile("^vncommunity://post/create/selector/?\\?\\S+"), new CreatePostBeginRouter()),
    CREATE_POST(Pattern.compile("^vncommunity://post/create/?\\?\\S+"), new CreatePostIntentMapper()),
    BA_HOMEPAGE(Pattern.compile("^vncommunity://ba/homepage/?\\?\\S+"), new BaHomepageIntentMapper()),
    BA_DETAIL(Pattern.compile("^vncommunity://ba/detail/?\\?\\S+"), new BaDetailIntentMapper()),
    BA_MANAGE_APPLY_LIST(Pattern.compile("^vncommunity://ba/manage_apply_list/?\\?\\S+"), new BaManageAppliesIntentMapper()),
    SEARCH(Pattern.compile("^vncommunity://search/?(\\?\\S+)?"), new SearchIntentMapper()),
    COLLECTION(Pattern.compile("^vncommunity://collection/?(\\?\\S+)?"), new CollectionsTabIntentMapper()),
    HISTORY(Pattern.compile("^vncommunity://history/?\\?\\S+"), new CollectionsIntentMapper()),
    USER_HOMEPAGE(Pattern.compile("^vncommunity://user/homepage/?\\?\\S+"), new PersonalInfoIntentMapper()),
    /**
     * The closing $ requires the whole url to be free of whitespace, unlike most entries, which
     * only need a matching prefix.
     */
    WEBVIEW(Pattern.compile("^vncommunity://webview\\?\\S+$"), new WebViewIntentMapper()),
    SETTINGS(Pattern.compile("^vncommunity://settings/?\\?\\S+"), new SettingsIntentMapper()),

    TAG_HOMEPAGE(Pattern.compile("^vncommunity://tag/homepage/?\\?\\S+"), new TagHomepageRouter()),
    HASHTAG_HOMEPAGE(Pattern.compile("^vncommunity://hashtag/homepage/?\\?\\S+"), new HashtagPostsRouter()),
    ALBUM_HOMEPAGE(Pattern.compile("^vncommunity://album/homepage/?\\?\\S+"), new AlbumHomepageRouter()),
    USER_FRIENDS(Pattern.compile("^vncommunity://user/friends/?\\?\\S+"), new UserFriendsRouter()),
    TREND_TOPICS(Pattern.compile("^vncommunity://trend_topics/?(\\?\\S+)?"), new TrendTopicsRouter()),

    //message
    MESSAGE(Pattern.compile("^vncommunity://message/?$"), new MessageRouter()),
    NOTICE_FOLLOW(Pattern.compile("^vncommunity://message/notice/follow/?$"), new NoticeMessageType6Router()),
    NOTICE_LIKE(Pattern.compile("^vncommunity://message/notice/like/?$"), new NoticeMessageType1Router()),
    NOTICE_REPLY(Pattern.compile("^vncommunity://message/notice/reply/?$"), new NoticeMessageType5Router()),
    NOTICE_OTHER(Pattern.compile("^vncommunity://message/notice/other/?$"), new NoticeMessageType234Router()),
    NOTICE_SYSTEM(Pattern.compile("^vncommunity://message/notice/system/?$"), new NoticeMessageType0Router()),
    MESSAGE_CHAT(Pattern.compile("^vncommunity://message/chat/?\\?\\S+"), new ChatRouter()),

    //lucky
    OLD_KENO(Pattern.compile("^vncommunity://keno/?(\\?\\S+)?$"), new KenoOrderRouter()),
    KENO(Pattern.compile("^vncommunity://lottery/keno/?(\\?\\S+)?$"), new KenoOrderFallbackRouter()),
    POWER(Pattern.compile("^vncommunity://lottery/power/?(\\?\\S+)?$"), new PowerRouter()),
    MEGA(Pattern.compile("^vncommunity://lottery/mega/?(\\?\\S+)?$"), new MegaRouter());

    public final Pattern pattern;
    /**
     * Returns null when its conditions are unmet, as UrlIntentMapper allows.
     */
    public final UrlIntentMapper urlMapIntent;

    DeepLinkType(Pattern pattern, UrlIntentMapper urlMapIntent) {
        this.pattern = pattern;
        this.urlMapIntent = urlMapIntent;
    }

    public static Intent createMapIntent(Context context, String url) {
        // Declaration order is the priority order; the first entry whose mapper returns non-null
        // wins.
        for (DeepLinkType urlPattern : values()) {
            String[] params = urlPattern.getParams(url);
            if (params != null) {
                Intent intent = urlPattern.urlMapIntent.createIntent(context, params);
                if (intent != null) {
                    return intent;
                }
            }
        }
        return null;
    }

    public boolean isPattern(String url) {
        return isPatternMatcher(pattern, url);
    }

    /**
     * Null or empty urls never match; with find and a leading ^, a matching prefix is enough
     * unless the pattern ends with $.
     */
    public static boolean isPatternMatcher(Pattern pattern, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    public String[] getParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            // Slot 0 is the whole match, which for \S-based patterns stops at the first
            // whitespace; later slots are capture groups, null when an optional group did not take
            // part.
            String[] params = new String[matcher.groupCount() + 1];
            for (int i = 0; i < params.length; i++) {
                params[i] = matcher.group(i);
            }
            return params;
        }
        return null;
    }

    /**
     * True when any entry's pattern matches, without checking whether its mapper would produce an
     * intent.
     */
    public static boolean match(String url) {
        for (DeepLinkType deepLinkType : DeepLinkType.values()) {
            if (deepLinkType.isPattern(url)) {
                return true;
            }
        }

        return false;
    }

    public Intent createIntent(Context context, String url) {
        // Callers must pass a url this entry matches: getParams returns null otherwise, and the
        // mappers read params[0] before their try blocks.
        return urlMapIntent.createIntent(context, getParams(url));
    }
}
