package app.keno;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Random;

/**
 * Number pools and random picks for the Keno, Mega and Power bet screens, the remembered random
 * count ("keno.random_count", written by RandomCountDialog) and the two login-coupon guide flags.
 */
public class KenoNumbers {

    private static final Random RANDOM = new Random();

    /** The Keno pool 1..80. */
    public static int[] kenoPool() {
        return pool(80);
    }

    /** The pool 1..max (45 for Mega, 55 for Power). */
    public static int[] pool(int max) {
        int[] numbers = new int[max];
        for (int i = 0; i < max; i++) {
            numbers[i] = i + 1;
        }
        return numbers;
    }

    /** count distinct numbers drawn at random from pool; the pool itself is left unchanged. */
    public static int[] pick(int[] pool, int count) {
        int[] copy = pool.clone();
        int n = Math.min(count, copy.length);
        for (int i = 0; i < n; i++) {
            int j = i + RANDOM.nextInt(copy.length - i);
            int t = copy[i];
            copy[i] = copy[j];
            copy[j] = t;
        }
        int[] picked = new int[n];
        System.arraycopy(copy, 0, picked, 0, n);
        return picked;
    }

    /** The remembered random count; -1 when none was ever stored, 0 when remembering was turned off. */
    public static int savedRandomCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("keno.random_count", -1);
    }

    /** Whether the "login coupon begin" guide was shown. */
    public static boolean isBeginGuideShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("lottery.guide_coupon_begin", false);
    }

    public static void setBeginGuideShown(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("lottery.guide_coupon_begin", true).apply();
    }

    /** Whether the "login coupon bet orders" guide was shown. */
    public static boolean isOrdersGuideShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("lottery.guide_coupon_betorders", false);
    }

    public static void setOrdersGuideShown(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("lottery.guide_coupon_betorders", true).apply();
    }
}
