package app.keno;

import com.xb.lottery.net.bean.KenoInitConfig;
import com.xb.lottery.net.bean.KenoOrderStatus;
import com.xb.lottery.net.bean.KenoReplyPost;
import com.xb.lottery.net.bean.KenoSelection;
import com.xb.lottery.net.bean.WalletInfo;
import com.xb.topnews.net.bean.EmptyResult;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

import app.component.ComponentRegistry;
import app.net.http.RequestCallback;

/**
 * The lottery requests the Keno, Mega and Power screens and the wallet share: wallet balance,
 * order count badge, Keno config, open draws of each game, the buyer's contact, one order's
 * status and the Keno chat post's replies. Each goes through the host's signed request
 * (ServiceComponent.request) and answers on the given callback.
 * Lottery types as the app numbers them: 1 Keno, 2 Power 6/55, 3 Mega 6/45.
 */
public class LotteryApi {

    private static final String HOST = "https://community.lottery.example";

    private static <T> RequestCall request(String path, Map<String, Object> params, RequestCallback<T> callback,
                                           Class<T> type, String... fields) {
        return ComponentRegistry.Holder.INSTANCE.getServiceComponent().request(HOST + path, params, callback, type, fields);
    }

    /** Wallet balance and bonus balance of the signed-in user. */
    public static RequestCall walletInfo(RequestCallback<WalletInfo> callback) {
        return request("/api/lottery/wallet/get_wallet_info", new HashMap<>(), callback, WalletInfo.class, "data");
    }

    /** Number of the user's orders of one lottery type still waiting for their draw (the order badge). */
    public static RequestCall orderCount(int lotteryType, RequestCallback<Integer> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("lottery_type", lotteryType);
        return request("/api/lottery/order/get_unread_count", params, callback, Integer.class, "data", "count");
    }

    /** Keno screen config: live link, store, the user's contact. */
    public static RequestCall kenoInitConfig(RequestCallback<KenoInitConfig> callback) {
        return request("/api/lottery/keno_bet/get_init_config", new HashMap<>(), callback, KenoInitConfig.class, "data");
    }

    /** Keno draws open for bets. */
    public static RequestCall kenoSelections(RequestCallback<KenoSelection[]> callback) {
        return selections("/api/lottery/keno_bet/get_selections", callback);
    }

    /** Power 6/55 draws open for bets. */
    public static RequestCall powerSelections(RequestCallback<KenoSelection[]> callback) {
        return selections("/api/lottery/power655/get_selections", callback);
    }

    /** Mega 6/45 draws open for bets. */
    public static RequestCall megaSelections(RequestCallback<KenoSelection[]> callback) {
        return selections("/api/lottery/mega645/get_selections", callback);
    }

    private static RequestCall selections(String path, RequestCallback<KenoSelection[]> callback) {
        return request(path, new HashMap<>(), callback, KenoSelection[].class, "data");
    }

    /** Saves the name and phone the store contacts the buyer under. */
    public static RequestCall saveContact(String name, String phone, RequestCallback<EmptyResult> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("phone", phone);
        return request("/api/lottery/user/set_contact", params, callback, EmptyResult.class);
    }

    /** Status of one order; the returned call lets a poll be cancelled. */
    public static RequestCall orderStatus(long orderId, RequestCallback<KenoOrderStatus> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        return request("/api/lottery/keno_bet/get_order_status", params, callback, KenoOrderStatus.class, "data");
    }

    /** One page (from 1) of the replies to the Keno chat post. */
    public static RequestCall chatReplies(long postId, int page, RequestCallback<KenoReplyPost[]> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("page", page);
        return request("/api/post/reply_list", params, callback, KenoReplyPost[].class, "data");
    }
}
