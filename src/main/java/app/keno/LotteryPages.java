package app.keno;

import android.content.Context;
import android.preference.PreferenceManager;

import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.BetRecordDraft;

import java.util.List;
import java.util.Locale;

import app.component.ComponentRegistry;
import app.net.http.JsonResponseParser;

/**
 * The lottery's web pages (order list, prize page, order detail, opened through the host's
 * openUrl), the draw number text, and the small state the lottery screens keep in the default
 * preferences: the bet drafts of Mega ("power.mega_records") and Power ("power.draft_records"),
 * read back by their records callbacks, the Keno order not to show again ("keno.skip_show_order",
 * read by RecentOrderStatusCallback) and whether a coupon dialog is open and not yet confirmed.
 * Lottery types as the app numbers them: 1 Keno, 2 Power 6/55, 3 Mega 6/45.
 */
public class LotteryPages {

    private static final String PAGES = "https://static-community.lottery.example/lottery/";

    private static void open(String url) {
        ComponentRegistry.Holder.INSTANCE.getServiceComponent().openUrl(url);
    }

    /** The user's orders of one lottery type. */
    public static void openOrderList(int lotteryType) {
        open(PAGES + "orders?lottery_type=" + lotteryType);
    }

    /** The draw results and prizes of one lottery type. */
    public static void openBonusPage(int lotteryType) {
        open(PAGES + "bonus?lottery_type=" + lotteryType);
    }

    /** One order's detail page (refund, ticket, prize). */
    public static void openOrderDetail(long orderId) {
        open(PAGES + "order_detail?order_id=" + orderId);
    }

    /** A draw number as shown beside the game name, e.g. 1234 -> "Kỳ#001234". */
    public static String issueText(long id) {
        return String.format(Locale.US, "Kỳ#%06d", id);
    }

    /** Keeps the Keno screen from opening this order's status again (0 clears it). */
    public static void skipShowOrder(Context context, long orderId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("keno.skip_show_order", orderId).apply();
    }

    /** Set when a coupon dialog opens, cleared when the user confirms it. */
    public static void setCouponDialogOpen(Context context, boolean open) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("lottery.coupon_dialog_open", open).apply();
    }

    /** Saves the Mega bet records of one draw (an empty list drops them). */
    public static void saveMegaDraft(Context context, long drawId, List<BetRecord> records) {
        saveDraft(context, "power.mega_records", drawId, records);
    }

    /** Saves the Power bet records of one draw (an empty list drops them). */
    public static void savePowerDraft(Context context, long drawId, List<BetRecord> records) {
        saveDraft(context, "power.draft_records", drawId, records);
    }

    private static void saveDraft(Context context, String key, long drawId, List<BetRecord> records) {
        String json = JsonResponseParser.gson.toJson(new BetRecordDraft(drawId, records));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, json).apply();
    }
}
