/*
 * Static helpers for the community screens: JSON array conversion, small SharedPreferences stores
 * keyed by id, reduction of a drawable to simple pieces (often one ColorDrawable of its averaged
 * colour), rect and view-group utilities, purchase signature checking, and request builders for
 * the server endpoints. The style store and the read-position store each keep a running total.
 * Once that total passes 200, each drops about half its entries in the order of their stored
 * timestamps. Drawable extraction recurses through extractDrawableEntries$default, samples bitmaps
 * with dominantColor and clones through copyDrawable. Each request method fills a CommonParams
 * map, serialises it to JSON and posts it with a callback, returning the RequestCall handle.
 */
package app.community.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.collection.LongSparseArray;
import androidx.core.graphics.drawable.DrawableCompat;

import app.bootstrap.LongKeyComparatorAlt;
import app.bootstrap.LongKeyComparatorThird;
import app.core.RequestManager;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.net.http.RequestCallback;
import com.zhy.http.okhttp.request.RequestCall;
import app.share.ShareResult;
import app.share.SharePlatform;
import app.json.JsonParser2;
import app.snapshot.json.JsonSerializable;
import app.snapshot.model.DrawableWrapper;
import app.util2.AppUtils;

import com.community.app.net.bean.AlbumListWrapper;
import com.community.app.net.bean.BaDetail;
import com.community.app.net.bean.BaPageV2;
import com.community.app.net.bean.ChapterListWrapper;
import com.community.app.net.bean.DeviceInfo;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostDetail;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.net.bean.ReplyPostWrapper;
import com.community.app.net.bean.TagTree;
import com.community.app.net.bean.TrendTopic;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xb.topnews.net.bean.EmptyResult;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

/**
 * Every member is static and no fields are declared; the persistent state sits in the
 * SharedPreferences files named inside the store methods.
 */
public class CommunityApi {

    @NotNull
    public static final List<String> toStringList(@NotNull JSONArray array) {
        // Walks the indices the range yields and reads each one with optString, which turns a
        // non-string element into its string form instead of throwing; the result keeps the
        // array's order.
        Iterable range = AppUtils.createIntRange(0, array.length());
        List<String> result = new ArrayList<>();
        Iterator iterator = range.iterator();

        while(iterator.hasNext()) {
            String value = array.optString(((IntIterator)iterator).nextInt());
            if (value != null) {
                result.add(value);
            }
        }

        return result;
    }

    @NotNull
    public static final List<JSONObject> toJsonObjectList(@NotNull JSONArray array) {
        // Same walk as toStringList, but optJSONObject returns null for any element that is not an
        // object, so such elements are dropped: for [{"a":1}, "x", 3] the result holds one object.
        Iterable range = AppUtils.createIntRange(0, array.length());
        List<JSONObject> result = new ArrayList<>();
        Iterator iterator = range.iterator();

        while(iterator.hasNext()) {
            JSONObject value = array.optJSONObject(((IntIterator)iterator).nextInt());
            if (value != null) {
                result.add(value);
            }
        }

        return result;
    }

    public static <T> T parseJson(@NotNull JsonParser2<T> parser, String jsonStr) {
        // A null string returns null without calling the parser. A malformed string makes the
        // JSONObject constructor throw the checked JSONException; sneakyThrow passes it, or
        // anything the parser throws, to the caller unwrapped, even though the method declares no
        // exception.
        try {
            return jsonStr == null ? null : parser.parse(new JSONObject(jsonStr));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @NotNull
    public static final <T extends JsonSerializable> JSONArray toJsonArray(@NotNull List<? extends T> list) {
        // Element i of the list becomes element i of the array, holding whatever that element's
        // toJson returns; an empty list gives an empty array.
        JSONArray array = new JSONArray();
        Iterator<? extends T> iterator = list.iterator();

        while(iterator.hasNext()) {
            array.put(iterator.next().toJson());
        }

        return array;
    }

    /**
     * Records the feed display style chosen for one ba id, with a time stamp beside it that the
     * trimming step uses to order entries; total counts how many ba ids are stored.
     */
    public static void saveFeedsShowStyle(@NotNull Context context, long baId, int showStyle) {
        String STORE_NAME = "feeds_show_style.conf";
        String KEY_STYLE_PREFIX = "style_";
        String KEY_TIME_PREFIX = "time_";
        // For baId 42 the keys are style_42 and time_42.
        String keyStyle = KEY_STYLE_PREFIX + baId;
        String keyTime = KEY_TIME_PREFIX + baId;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences(STORE_NAME, 0);
        int total = prefs.getInt("total", 0);
        // total grows only for a ba id not stored before, so saving the same id again just
        // overwrites its style and refreshes its time.
        if (!prefs.contains(keyStyle)) {
            ++total;
        }

        // apply updates the in-memory preferences at once and writes to disk later, so the reread
        // of total below already sees the new count.
        prefs.edit().putInt(keyStyle, showStyle).putLong(keyTime, System.currentTimeMillis()).putInt("total", total).apply();
        String saveLog = "saveShowStyle, baId: " + baId + " style: " + showStyle + " total: " + total;
        int MAX = 200;
        // Trimming starts only once the count passes 200, so saves below the cap do no extra work.
        if (total > MAX) {
            SharedPreferences prefs2 = context.getSharedPreferences(STORE_NAME, 0);
            int total2 = prefs2.getInt("total", 0);
            if (total2 >= MAX) {
                // Trim the store: remove the first half of the entries in timestamp order.
                int delete = total2 / 2;
                // Example: total2 = 201 gives delete = 100. All entries are read once so each
                // time_ key can be mapped back to its ba id.
                Map prefsMap = prefs2.getAll();
                String beginLog = "resizeStores begin, total: " + total2 + " delete: " + delete;
                long timeStart = System.currentTimeMillis();
                LongSparseArray timeMap = new LongSparseArray(10);
                LinkedList timeList = new LinkedList();
                Iterator entries = prefsMap.entrySet().iterator();

                while(entries.hasNext()) {
                    Map.Entry entry = (Map.Entry)entries.next();
                    String k = (String)entry.getKey();
                    // Only time_ keys are gathered; style_ keys and the total counter are skipped.
                    // The id is the text after the first underscore, so time_42 yields "42", which
                    // is later turned back into style_42 and time_42.
                    if (k.startsWith("time")) {
                        String id = k.substring(k.indexOf("_") + 1, k.length());
                        // time_ values are written with putLong above, so they come back as Long.
                        long timeV = ((Long)entry.getValue()).longValue();
                        String entryLog = "baId:" + id + " time:" + timeV;
                        timeList.add(timeV);
                        // timeMap lets each sorted timestamp be looked back up to its ba id.
                        timeMap.put(timeV, id);
                    }
                }

                // The order comes from LongKeyComparatorAlt; the entries that come first in that
                // order are the ones removed below.
                Collections.sort(timeList, new LongKeyComparatorAlt());
                SharedPreferences.Editor edit = prefs2.edit();
                Iterator timeIterator = timeList.iterator();

                int i = 0;
                // i is raised before the checks, so the loop removes positions 1 to delete and
                // stops before the last timestamp in the list; with 201 entries and delete 100 it
                // removes the first 100 and keeps 101.
                while(timeIterator.hasNext()) {
                    Long iTime = (Long)timeIterator.next();
                    ++i;
                    if (i > delete || i >= timeList.size()) {
                        break;
                    }

                    // Both keys of an id are removed together, so a style is not left without its
                    // stamp.
                    String iId = (String)timeMap.get(iTime);
                    String dStyle = KEY_STYLE_PREFIX + iId;
                    String dTime = KEY_TIME_PREFIX + iId;
                    edit.remove(dStyle).remove(dTime);
                }

                // The counter drops by delete: 201 - 100 leaves 101, and Math.max keeps it from
                // going negative.
                int newBa = Math.max(total2 - delete, 0);
                edit.putInt("total", newBa);
                // One apply commits all removals and the new total together.
                edit.apply();
                String endLog = "resizeStores end, total: " + newBa + " used: " + (System.currentTimeMillis() - timeStart) + "ms";
            }
        }

    }

    /**
     * Returns the style saved by saveFeedsShowStyle for this ba id, or -1 when none is stored,
     * either because it was never saved or because trimming removed it.
     */
    public static int getFeedsShowStyle(@NotNull Context context, long baId) {
        String STORE_NAME = "feeds_show_style.conf";
        String KEY_STYLE_PREFIX = "style_";
        String keyStyle = KEY_STYLE_PREFIX + baId;
        SharedPreferences prefs = context.getSharedPreferences(STORE_NAME, 0);
        return prefs.getInt(keyStyle, -1);
    }

    /**
     * Same capped store scheme as saveFeedsShowStyle, in its own file, with three keys per post:
     * position_, y_ and time_.
     */
    public static void saveReadPosition(@NotNull Context context, long postId, int position, int y) {
        String STORE_NAME = "article_read_position.conf";
        String KEY_POSITION_PREFIX = "position_";
        String KEY_Y_PREFIX = "y_";
        String KEY_TIME_PREFIX = "time_";
        String keyPosition = KEY_POSITION_PREFIX + postId;
        String keyY = KEY_Y_PREFIX + postId;
        String keyTime = KEY_TIME_PREFIX + postId;
        SharedPreferences prefs = context.getSharedPreferences(STORE_NAME, 0);
        int total = prefs.getInt("total", 0);
        // Whether the position key is present decides if this post is new to the count.
        if (!prefs.contains(keyPosition)) {
            ++total;
        }

        prefs.edit().putInt(keyPosition, position).putInt(keyY, y).putLong(keyTime, System.currentTimeMillis()).putInt("total", total).apply();
        String saveLog = "saveReadPosition, postId: " + postId + " position: " + position + " y: " + y + " total: " + total;
        int MAX = 200;
        // Same 200-entry cap and halving as the style store.
        if (total > MAX) {
            SharedPreferences prefs2 = context.getSharedPreferences(STORE_NAME, 0);
            int total2 = prefs2.getInt("total", 0);
            if (total2 >= MAX) {
                // Trim the store: remove the first half of the entries in timestamp order.
                int delete = total2 / 2;
                Map prefsMap = prefs2.getAll();
                String beginLog = "resizeStores begin, total: " + total2 + " delete: " + delete;
                long timeStart = System.currentTimeMillis();
                LongSparseArray timeMap = new LongSparseArray(10);
                LinkedList timeList = new LinkedList();
                Iterator entries = prefsMap.entrySet().iterator();

                while(entries.hasNext()) {
                    Map.Entry entry = (Map.Entry)entries.next();
                    String k = (String)entry.getKey();
                    // Only time_ keys are collected; the id after the first underscore rebuilds
                    // all three key names, so time_7 gives position_7, y_7 and time_7.
                    if (k.startsWith("time")) {
                        String id = k.substring(k.indexOf("_") + 1, k.length());
                        long timeV = ((Long)entry.getValue()).longValue();
                        String entryLog = "postId:" + id + " time:" + timeV;
                        timeList.add(timeV);
                        timeMap.put(timeV, id);
                    }
                }

                // The order comes from LongKeyComparatorThird; the first entries in that order are
                // removed.
                Collections.sort(timeList, new LongKeyComparatorThird());
                SharedPreferences.Editor edit = prefs2.edit();
                Iterator timeIterator = timeList.iterator();

                int i = 0;
                while(timeIterator.hasNext()) {
                    Long iTime = (Long)timeIterator.next();
                    ++i;
                    // Same bounds as the style store: at most delete entries, and not the final
                    // one in the list.
                    if (i > delete || i >= timeList.size()) {
                        break;
                    }

                    String iId = (String)timeMap.get(iTime);
                    String dPosition = KEY_POSITION_PREFIX + iId;
                    String dY = KEY_Y_PREFIX + iId;
                    String dTime = KEY_TIME_PREFIX + iId;
                    // All three keys of the post go at once, so no partial record is left.
                    edit.remove(dPosition).remove(dY).remove(dTime);
                }

                // The counter drops by delete and is floored at zero before the single apply.
                int newBa = Math.max(total2 - delete, 0);
                edit.putInt("total", newBa);
                edit.apply();
                String endLog = "resizeStores end, total: " + newBa + " used: " + (System.currentTimeMillis() - timeStart) + "ms";
            }
        }

    }

    /**
     * Returns the long stored under post_id_<albumId> in album_read_chapter.conf, or 0 when none
     * is stored.
     */
    public static long getAlbumReadChapter(@NotNull Context context, long albumId) {
        String STORE_NAME = "album_read_chapter.conf";
        String KEY_POST_ID_PREFIX = "post_id_";
        String keyPostId = KEY_POST_ID_PREFIX + albumId;
        SharedPreferences prefs = context.getSharedPreferences(STORE_NAME, 0);
        return prefs.getLong(keyPostId, 0L);
    }

    // Default-argument bridge: bit 1 of mask selects single = false.
    @NotNull
    public static List extractDrawableEntries$default(@NotNull Drawable drawable, boolean single, int mask) {
        // Every recursive call in this class passes mask 1, so nested drawables are extracted with
        // single off.
        return extractDrawableEntries(drawable, (mask & 1) != 0 ? false : single);
    }

    /**
     * Reduces a drawable to DrawableWrapper pieces according to its runtime class. The branches
     * are tested in order and the first match wins. Unsupported types and failed copies give the
     * shared read-only EmptyList, so callers must not add to the result.
     */
    @NotNull
    public static final List<DrawableWrapper> extractDrawableEntries(@NotNull Drawable drawable, boolean single) {
        List result;
        // The ripple test comes before the LayerDrawable branch because RippleDrawable extends
        // LayerDrawable; in the other order a ripple would be split into its layers. With single
        // off a ripple yields nothing, and with single on it yields one copy of itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable instanceof RippleDrawable) {
            if (single) {
                Drawable copy = copyDrawable(drawable);
                if (copy == null) {
                    return EmptyList.INSTANCE;
                }

                result = AppUtils.singletonListOf(new DrawableWrapper(copy, null, false, 6));
            } else {
                result = EmptyList.INSTANCE;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && drawable instanceof InsetDrawable) {
            // Returns the pieces of the wrapped child, and the inset itself is not recorded. Below
            // API 23 an InsetDrawable skips this branch and is tested against the later ones.
            Drawable inner = ((InsetDrawable)drawable).getDrawable();
            if (inner != null) {
                List innerEntries = extractDrawableEntries$default(inner, false, 1);
                if (innerEntries != null) {
                    return innerEntries;
                }
            }

            return EmptyList.INSTANCE;
        } else if (drawable instanceof StateListDrawable) {
            // Only the drawable for the current state is extracted, so the result reflects the
            // view's state at the time of the call.
            Drawable current = ((StateListDrawable)drawable).getCurrent();
            result = extractDrawableEntries$default(current, false, 1);
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
            ColorFilter filter;
            // getColorFilter exists from API 21; on older versions the bitmap is sampled
            // unfiltered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                filter = bitmapDrawable.getColorFilter();
            } else {
                filter = null;
            }

            Bitmap dsBitmap = bitmapDrawable.getBitmap();
            if (filter != null) {
                // Apply the color filter before sampling the colors.
                Paint paint = new Paint();
                paint.setColorFilter(filter);
                // The filtered copy is a new ARGB_8888 bitmap of the same size, so the source
                // bitmap is left unchanged.
                Bitmap filtered = Bitmap.createBitmap(dsBitmap.getWidth(), dsBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                new Canvas(filtered).drawBitmap(dsBitmap, 0.0F, 0.0F, paint);
                dsBitmap = filtered;
            }

            // Mask 7 takes all defaults: the whole bitmap, a 10 x 10 grid and no inset. A bitmap
            // with no non-transparent sample gives null and so an empty list.
            Integer color = dominantColor$default(dsBitmap, null, 0, 0, 7);
            if (color == null) {
                return EmptyList.INSTANCE;
            }

            ColorDrawable colorDrawable = new ColorDrawable(color);
            // The bitmap's gravity is kept on the wrapper together with the sampled colour.
            Integer gravity = bitmapDrawable.getGravity();
            result = AppUtils.singletonListOf(new DrawableWrapper(colorDrawable, gravity, false, 4));
        } else if (!(drawable instanceof ColorDrawable) && !(drawable instanceof GradientDrawable) && !(drawable instanceof ShapeDrawable) && !(drawable instanceof NinePatchDrawable)) {
            // Plain colour, gradient, shape and nine-patch drawables never reach this block and
            // are copied whole at the final else. A drawer arrow becomes one colour piece in its
            // paint's colour.
            if (drawable instanceof DrawerArrowDrawable) {
                Paint paint = ((DrawerArrowDrawable)drawable).getPaint();
                ColorDrawable colorDrawable = new ColorDrawable(paint.getColor());
                result = AppUtils.singletonListOf(new DrawableWrapper(colorDrawable, null, false, 6));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable instanceof VectorDrawable) {
                VectorDrawable vector = (VectorDrawable)drawable;
                // Renders the vector at its intrinsic size onto a fresh bitmap, then samples it
                // the same way as a bitmap drawable. setBounds changes the bounds of the drawable
                // passed in, not of a copy.
                Bitmap bitmap = Bitmap.createBitmap(vector.getIntrinsicWidth(), vector.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                vector.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                vector.draw(canvas);
                if (bitmap != null) {
                    Integer color = dominantColor$default(bitmap, null, 0, 0, 7);
                    if (color != null) {
                        ColorDrawable colorDrawable = new ColorDrawable(color);
                        return AppUtils.singletonListOf(new DrawableWrapper(colorDrawable, null, false, 6));
                    }
                }

                return EmptyList.INSTANCE;
            } else if (drawable instanceof LayerDrawable) {
                // Each layer is copied before recursing, so branches that set bounds work on the
                // copy rather than on the layer itself.
                LayerDrawable layers = (LayerDrawable)drawable;
                List res = new ArrayList();
                Iterator iterator = AppUtils.createIntRange(0, layers.getNumberOfLayers()).iterator();

                while(iterator.hasNext()) {
                    int index = ((IntIterator)iterator).nextInt();
                    Drawable layer = layers.getDrawable(index);
                    Drawable copy = layer != null ? copyDrawable(layer) : null;
                    if (copy != null) {
                        // Only the topmost entry of each layer is kept.
                        List entries = extractDrawableEntries$default(copy, false, 1);
                        // Layers that yield no piece, through an unsupported type or a failed
                        // copy, are skipped, so the result can be shorter than the layer count.
                        DrawableWrapper last = (DrawableWrapper)(entries.isEmpty() ? null : entries.get(entries.size() - 1));
                        if (last != null) {
                            // getLayerGravity needs API 23; below that the wrapper keeps whatever
                            // gravity the recursion gave it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                last.gravity = layers.getLayerGravity(index);
                            }

                            res.add(last);
                        }
                    }
                }

                result = res;
            } else {
                result = EmptyList.INSTANCE;
            }
        } else {
            // Covers the four simple types: a copy sharing the original's constant state, with the
            // original's bounds.
            Drawable copy = copyDrawable(drawable);
            if (copy == null) {
                return EmptyList.INSTANCE;
            }

            result = AppUtils.singletonListOf(new DrawableWrapper(copy, null, false, 6));
        }

        return result;
    }

    // Default-argument bridge: bits of mask select no rect, 10 samples per side and no inset.
    @ColorInt
    @Nullable
    public static Integer dominantColor$default(Bitmap bitmap, Rect rect, int count, int inset, int mask) {
        return dominantColor(bitmap, (mask & 1) != 0 ? null : rect, (mask & 2) != 0 ? 10 : count, (mask & 4) != 0 ? 0 : inset);
    }

    /**
     * Averages the colour of a count x count grid of sample points spread over the rect, or over
     * the whole bitmap, less inset on each side. It returns null when no sample is
     * non-transparent. count must be positive, because it divides the width and height.
     */
    @ColorInt
    @Nullable
    public static final Integer dominantColor(@NotNull Bitmap bitmap, @Nullable Rect rect, int count, int inset) {
        int width = rect != null ? rect.width() : bitmap.getWidth();
        int doubleInset = inset * 2;
        // Example: width 100, inset 5, count 10 give stepX = (100 - 10) / 10 = 9, so samples fall
        // at x = 5, 14, ..., 86.
        int stepX = (width - doubleInset) / count;
        // A region narrower than count pixels gives a step of 0, which is raised to 1 so the
        // samples still move. With width 4 and count 10 the samples then reach x = 9, past the
        // bitmap's edge.
        if (stepX < 1) {
            stepX = 1;
        }

        int height = rect != null ? rect.height() : bitmap.getHeight();
        int stepY = (height - doubleInset) / count;
        if (stepY < 1) {
            stepY = 1;
        }

        int counter = 0;
        int sumR = 0;
        int sumG = 0;
        int sumB = 0;
        // Average the non-transparent pixels of a count x count sample grid.
        for (int x = 0; x < count; x++) {
            for (int y = 0; y < count; y++) {
                int pixel;
                try {
                    // A point outside the bitmap makes getPixel throw. The catch skips that
                    // sample, so it neither adds colour nor raises counter.
                    pixel = bitmap.getPixel(x * stepX + (rect != null ? rect.left : 0) + inset,
                            y * stepY + (rect != null ? rect.top : 0) + inset);
                } catch (Exception e) {
                    continue;
                }

                // Fully transparent pixels are ignored, so a mostly transparent icon averages only
                // its visible pixels. Partly transparent pixels count at full weight, and their
                // alpha is dropped.
                if (Color.alpha(pixel) != 0) {
                    sumR += Color.red(pixel);
                    sumG += Color.green(pixel);
                    sumB += Color.blue(pixel);
                    ++counter;
                }
            }
        }

        // Each channel sum is divided as an integer, so samples (255,0,0) and (0,0,255) give
        // rgb(127,0,127). Color.rgb sets alpha to 255, so the result is opaque.
        return counter != 0 ? Integer.valueOf(Color.rgb(sumR / counter, sumG / counter, sumB / counter)) : null;
    }

    /**
     * Adds 0.5 after scaling, so a caller that truncates to int gets rounding to nearest: 10 dp at
     * density 2.625 gives 26.75, truncated to 26.
     */
    public static float dpToPx(@NotNull Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5F;
    }

    /**
     * Clones through the drawable's ConstantState, and a drawable without one gives null, which
     * the callers above turn into an empty result. A new drawable starts with empty bounds, so the
     * original's bounds are copied onto it.
     */
    @Nullable
    public static final Drawable copyDrawable(@NotNull Drawable drawable) {
        Drawable copy = null;
        Drawable.ConstantState state = drawable.getConstantState();
        if (state != null) {
            Drawable newDrawable = state.newDrawable();
            if (newDrawable != null) {
                newDrawable.setBounds(drawable.getBounds());
                copy = newDrawable;
            }
        }

        return copy;
    }

    /**
     * On API 21 and up the drawable is tinted directly; older versions go through
     * DrawableCompat.wrap.
     */
    public static final void tintDrawable(@NotNull Drawable drawable, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTint(color);
        } else {
            DrawableCompat.setTint(DrawableCompat.wrap(drawable), color);
        }

    }

    /**
     * Reads the children into a list first and then calls onEach on each one, so a callback that
     * adds or removes children does not shift the indices being walked. It sees only the children
     * present at the start, and its return values are ignored.
     */
    public static final void forEachChild(@NotNull ViewGroup group, @NotNull Function1<? super View, ? extends Object> onEach) {
        Iterable range = AppUtils.createIntRange(0, group.getChildCount());
        List<View> children = new ArrayList<>(AppUtils.sizeOrDefault(range, 10));
        Iterator iterator = range.iterator();

        while(iterator.hasNext()) {
            children.add(group.getChildAt(((IntIterator)iterator).nextInt()));
        }

        for (View child : children) {
            onEach.invoke(child);
        }

    }

    /**
     * Moves each edge inward by its own amount: (0,0,100,50) with 10,5,10,5 becomes (10,5,90,45).
     * Negative amounts push edges outward, and nothing keeps left below right.
     */
    public static final void insetRect(@NotNull Rect rect, int left, int top, int right, int bottom) {
        rect.left += left;
        rect.top += top;
        rect.right -= right;
        rect.bottom -= bottom;
    }

    @NotNull
    public static final RectF toRectF(@NotNull Rect rect) {
        return new RectF(rect);
    }

    /**
     * Works on a copy, so rect is not changed. A null other returns the copy unchanged. Otherwise
     * Rect.intersect trims the copy to the overlap, or returns false when there is no overlap, and
     * then the method returns null. Example: (0,0,10,10) with (5,5,20,20) gives (5,5,10,10).
     */
    @Nullable
    public static final Rect intersectRects(@NotNull Rect rect, @Nullable Rect other) {
        Rect rct = new Rect(rect);
        return other == null || rct.intersect(other) ? rct : null;
    }

    /**
     * Drains the iterator in order, leaving it with no elements.
     */
    public static <T> List<T> toList(@NotNull Iterator<? extends T> iterator) {
        List<T> resultList = new ArrayList<>();

        while(iterator.hasNext()) {
            T element = iterator.next();
            resultList.add(element);
        }

        return resultList;
    }

    @NotNull
    public static StringBuilder createStringBuilder(String lead) {
        return RequestManager.newStringBuilder(lead);
    }

    @NotNull
    public static StringBuilder createStringBuilderChecked(String lead, String first, String text) {
        // checkExpressionValueIsNotNull throws IllegalStateException naming first when lead is
        // null. lead itself is not appended, so the builder starts with text alone.
        Intrinsics.checkExpressionValueIsNotNull(lead, first);
        return new StringBuilder().append(text);
    }

    /**
     * There are two paths. When signed data, key and signature are all non-empty, the result comes
     * from the RSA check alone. When any of them is null or empty, the result is true only for the
     * four android.test product ids listed at the end.
     */
    public static boolean verifyPurchaseSignature(@NotNull String productId, @Nullable String base64PublicKey, @Nullable String signedData, @Nullable String signature) {
        boolean verified = false;
        if (!TextUtils.isEmpty(signedData) && !TextUtils.isEmpty(base64PublicKey) && !TextUtils.isEmpty(signature)) {
            PublicKey key;
            try {
                // The key is Base64 text of an X.509 SubjectPublicKeyInfo encoding. Bad Base64
                // makes decode throw IllegalArgumentException, which is rethrown as is. A
                // malformed key becomes IllegalArgumentException and a missing RSA provider
                // becomes RuntimeException, so key problems surface as exceptions, not as false.
                byte[] keyBytes = Base64.decode(base64PublicKey, 0);
                key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (InvalidKeySpecException e) {
                throw new IllegalArgumentException(e);
            } catch (IllegalArgumentException e) {
                throw e;
            }

            try {
                // Checks SHA1withRSA over the bytes of signedData in the platform default charset
                // against the Base64-decoded signature. Any failure here, including bad Base64 in
                // the signature, leaves verified false.
                Signature sig = Signature.getInstance("SHA1withRSA");
                sig.initVerify(key);
                sig.update(signedData.getBytes());
                if (sig.verify(Base64.decode(signature, 0))) {
                    verified = true;
                }
            } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException | IllegalArgumentException e) {
                // verification failed, verified stays false
            }

            return verified;
        }

        return productId.equals("android.test.purchased") || productId.equals("android.test.canceled") || productId.equals("android.test.refunded") || productId.equals("android.test.item_unavailable");
    }

    public static Bundle getAppLinkData(Intent intent) {
        // Returns the bundle stored under al_applink_data, or null when the intent has no such
        // extra.
        return intent.getBundleExtra("al_applink_data");
    }

    /**
     * The request builders share one pattern. CommonParams is created for the endpoint and
     * paramMap gets the arguments under the server's field names. toJson then serialises the
     * whole, and RequestManager.post sends it with the class the response is parsed into,
     * returning the RequestCall handle.
     */
    public static RequestCall getChapterList(long albumId, int page, int order, final RequestCallback<ChapterListWrapper> callback) {
        CommonParams params = new CommonParams("https://board.example/api/album/get_base_chapter_list");
        params.paramMap.put("album_id", albumId);
        params.paramMap.put("page", page);
        params.paramMap.put("order", order);
        return RequestManager.post(ChapterListWrapper.class, params.path, params.toJson().toString(), callback);
    }

    /**
     * trendId is sent as ba_id. size is sent only when it is positive, so zero or a negative value
     * leaves the field out of the body.
     */
    public static RequestCall getAlbumList(long trendId, long targetJacketId, long page, int size, final RequestCallback<AlbumListWrapper> callback) {
        CommonParams params = new CommonParams("https://board.example/api/album/album_list");
        params.paramMap.put("ba_id", trendId);
        params.paramMap.put("target_jacket_id", targetJacketId);
        params.paramMap.put("page", page);
        if (size > 0) {
            params.paramMap.put("size", size);
        }
        return RequestManager.post(AlbumListWrapper.class, params.path, params.toJson().toString(), callback);
    }

    public static RequestCall getPostDetail(long postId, final RequestCallback<PostDetail> callback) {
        CommonParams params = new CommonParams("https://board.example/api/post/detail_info");
        params.paramMap.put("post_id", postId);
        return RequestManager.post(PostDetail.class, params.path, params.toJson().toString(), callback);
    }

    public static RequestCall deletePost(long postId, final RequestCallback<EmptyResult> callback) {
        CommonParams params = new CommonParams("https://board.example/api/post/delete");
        params.paramMap.put("post_id", postId);
        return RequestManager.post(EmptyResult.class, params.path, params.toJson().toString(), callback);
    }

    /**
     * Same body as deletePost, sent to the manager endpoint.
     */
    public static RequestCall deletePostAsManager(long postId, final RequestCallback<EmptyResult> callback) {
        CommonParams params = new CommonParams("https://board.example/api/manage/ba/delete_post");
        params.paramMap.put("post_id", postId);
        return RequestManager.post(EmptyResult.class, params.path, params.toJson().toString(), callback);
    }

    public static RequestCall getPostReplies(long postId, int page, final RequestCallback<ReplyPostWrapper> callback) {
        CommonParams params = new CommonParams("https://board.example/api/post/reply_list");
        params.paramMap.put("post_id", postId);
        params.paramMap.put("page", page);
        return RequestManager.post(ReplyPostWrapper.class, params.path, params.toJson().toString(), callback);
    }

    public static RequestCall getBaDetail(long baId, final RequestCallback<BaDetail> callback) {
        CommonParams params = new CommonParams("https://board.example/api/ba/detail");
        params.paramMap.put("ba_id", baId);
        return RequestManager.post(BaDetail.class, params.path, params.toJson().toString(), callback);
    }

    public static RequestCall pinBa(long baId, final RequestCallback<EmptyResult> callback) {
        CommonParams params = new CommonParams("https://board.example/api/ba/discover/pin_ba");
        params.paramMap.put("ba_id", baId);
        return RequestManager.post(EmptyResult.class, params.path, params.toJson().toString(), callback);
    }

    public static RequestCall unpinBa(long baId, final RequestCallback<EmptyResult> callback) {
        CommonParams params = new CommonParams("https://board.example/api/ba/discover/unpin_ba");
        params.paramMap.put("ba_id", baId);
        return RequestManager.post(EmptyResult.class, params.path, params.toJson().toString(), callback);
    }

    /**
     * Uses AppUtils.post with a JsonResponseParser built from the array type and the key data,
     * instead of a result class.
     */
    public static RequestCall getRecommendedBas(final RequestCallback<RecBaCardV2[]> callback) {
        CommonParams params = new CommonParams("https://board.example/api/ba/discover/rec_ba_list_v2");
        return AppUtils.post(params.path, params.toJson().toString(), new JsonResponseParser(RecBaCardV2[].class, "data"), callback);
    }

    public static RequestCall getTrendTopics(final RequestCallback<TrendTopic[]> callback) {
        CommonParams params = new CommonParams("https://board.example/api/vn_trend/topic_list");
        return AppUtils.post(params.path, params.toJson().toString(), new JsonResponseParser(TrendTopic[].class, "data"), callback);
    }

    public static RequestCall joinBa(long baId, final RequestCallback<EmptyResult> callback) {
        CommonParams params = new CommonParams("https://board.example/api/ba/join");
        params.paramMap.put("ba_id", baId);
        return RequestManager.post(EmptyResult.class, params.path, params.toJson().toString(), callback);
    }

    public static RequestCall getBaHomepage(long baId, final RequestCallback<BaPageV2> callback) {
        CommonParams params = new CommonParams("https://board.example/api/ba/homepage_v2");
        params.paramMap.put("ba_id", baId);
        return RequestManager.post(BaPageV2.class, params.path, params.toJson().toString(), callback);
    }

    /**
     * The shared gson instance turns the int array into a JSON array tree, so it nests in the body
     * as a JsonElement.
     */
    public static RequestCall disableBaLeads(long baId, int[] leads, final RequestCallback<EmptyResult> callback) {
        CommonParams params = new CommonParams("https://board.example/api/ba/disable_ba_leads");
        params.paramMap.put("ba_id", baId);
        JsonElement leadsE = JsonResponseParser.gson.toJsonTree(leads);
        params.paramMap.put("leads", leadsE);
        return RequestManager.post(EmptyResult.class, params.path, params.toJson().toString(), callback);
    }

    /**
     * result is optional; without it the report carries only the post id and the platform fields
     * medium and share_dest_name.
     */
    public static RequestCall reportPostShare(long postId, SharePlatform platform, @Nullable ShareResult result, final RequestCallback<EmptyResult> callback) {
        CommonParams params = new CommonParams("https://board.example/api/share/post/report");
        params.paramMap.put("post_id", postId);
        params.paramMap.put("medium", platform.paramValue);
        params.paramMap.put("share_dest_name", platform.destName);
        if (result != null) {
            params.paramMap.put("result", result.paramValue);
        }
        return RequestManager.post(EmptyResult.class, params.path, params.toJson().toString(), callback);
    }

    /**
     * Sends both the reply id and the id of the post it belongs to.
     */
    public static RequestCall reportReplyShare(long replyId, long postId, SharePlatform platform, @Nullable ShareResult result, final RequestCallback<EmptyResult> callback) {
        CommonParams params = new CommonParams("https://board.example/api/share/reply/report");
        params.paramMap.put("post_id", postId);
        params.paramMap.put("reply_id", replyId);
        params.paramMap.put("medium", platform.paramValue);
        params.paramMap.put("share_dest_name", platform.destName);
        if (result != null) {
            params.paramMap.put("result", result.paramValue);
        }
        return RequestManager.post(EmptyResult.class, params.path, params.toJson().toString(), callback);
    }

    public static RequestCall reportBaShare(long baId, SharePlatform platform, @Nullable ShareResult result, final RequestCallback<EmptyResult> callback) {
        CommonParams params = new CommonParams("https://board.example/api/share/ba/report");
        params.paramMap.put("ba_id", baId);
        params.paramMap.put("medium", platform.paramValue);
        params.paramMap.put("share_dest_name", platform.destName);
        if (result != null) {
            params.paramMap.put("result", result.paramValue);
        }
        RequestCall handle = RequestManager.post(EmptyResult.class, params.path, params.toJson().toString(), callback);
        return handle;
    }

    public static RequestCall reportAppShare(SharePlatform platform, @Nullable ShareResult result, final RequestCallback<EmptyResult> callback) {
        CommonParams params = new CommonParams("https://board.example/api/share/app/report");
        params.paramMap.put("medium", platform.paramValue);
        params.paramMap.put("share_dest_name", platform.destName);
        if (result != null) {
            params.paramMap.put("result", result.paramValue);
        }
        return RequestManager.post(EmptyResult.class, params.path, params.toJson().toString(), callback);
    }

    /**
     * A DeviceInfo that does not serialise to a JSON object adds no fields, and the request goes
     * out with only what CommonParams already holds.
     */
    public static RequestCall reportClientInfo(final DeviceInfo info, final RequestCallback<EmptyResult> callback) {
        CommonParams params = new CommonParams("https://board.example/api/user/report_client_info");
        JsonElement jsonE = JsonResponseParser.gson.toJsonTree(info);
        if (jsonE.isJsonObject()) {
            // Every top-level field of the device info becomes a request parameter.
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) jsonE).entrySet()) {
                JsonElement value = entry.getValue();
                String key = entry.getKey();
                params.paramMap.put(key, value);
            }
        }
        return RequestManager.post(EmptyResult.class, params.path, params.toJson().toString(), callback);
    }

    /**
     * The parser is given the key path data then post_infos. start and count are sent unchanged.
     */
    public static RequestCall getManualAuditPosts(long baId, int start, int count, final RequestCallback<FeedsPost[]> callback) {
        CommonParams params = new CommonParams("https://board.example/api/post/get_manual_audit_post_list");
        params.paramMap.put("ba_id", baId);
        params.paramMap.put("start", start);
        params.paramMap.put("count", count);
        return AppUtils.post(params.path, params.toJson().toString(), new JsonResponseParser(FeedsPost[].class, "data", "post_infos"), callback);
    }

    public static RequestCall auditPost(long baId, long postId, int auditStatus, String auditReason, final RequestCallback<EmptyResult> callback) {
        CommonParams params = new CommonParams("https://board.example/api/post/manual_audit_post");
        params.paramMap.put("ba_id", baId);
        params.paramMap.put("post_id", postId);
        params.paramMap.put("audit_status", auditStatus);
        params.paramMap.put("audit_reason", auditReason);
        return RequestManager.post(EmptyResult.class, params.path, params.toJson().toString(), callback);
    }

    public static RequestCall getBaTagTree(long baId, final RequestCallback<TagTree[]> callback) {
        CommonParams params = new CommonParams("https://board.example/api/ba/tags/get_tag_tree");
        params.paramMap.put("ba_id", baId);
        return AppUtils.post(params.path, params.toJson().toString(), new JsonResponseParser(TagTree[].class, "data"), callback);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no cast happens at run time and the throwable
        // leaves unchanged. The RuntimeException return type lets callers write throw
        // sneakyThrow(e), so the compiler sees that path end.
        throw (T) thrown;
    }

    // The same requests under the names the ba homepage and the live post screen call them by.
    public static RequestCall loadBaPage(long baId, final RequestCallback<BaPageV2> callback) { return getBaHomepage(baId, callback); }
    public static RequestCall ignoreLeads(long baId, int[] leads, final RequestCallback<EmptyResult> callback) { return disableBaLeads(baId, leads, callback); }
    public static RequestCall getReplies(long postId, int page, final RequestCallback<ReplyPostWrapper> callback) { return getPostReplies(postId, page, callback); }
    public static RequestCall forceDeletePost(long postId, final RequestCallback<EmptyResult> callback) { return deletePostAsManager(postId, callback); }

    // Helpers of the recording SDK (frame capture logging, web rects, wireframe rendering).

    /** A builder holding prefix; value, named name, is checked not to be null first (a Kotlin string template). */
    public static StringBuilder checkedStringBuilder(Object value, String name, String prefix) {
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, name);
        return new StringBuilder().append(prefix);
    }

    /**
     * Plain builder starting with prefix, with no null check.
     */
    public static StringBuilder startBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    /**
     * The pieces of a view's drawable for the wireframe renderer (extractDrawableEntries: layers
     * with their gravity, the current state, bitmaps as their dominant colour ...); single keeps
     * a ripple (a button's background) as one piece.
     */
    public static List<app.snapshot.model.ExtractedDrawable> extractDrawables(Drawable drawable, boolean single) {
        // A null drawable gives an empty list that the caller may add to.
        List<app.snapshot.model.ExtractedDrawable> pieces = new ArrayList<>();
        if (drawable == null) {
            return pieces;
        }
        for (DrawableWrapper entry : extractDrawableEntries(drawable, single)) {
            // gravity is set after construction, because the constructor call carries only the
            // drawable and the flag.
            app.snapshot.model.ExtractedDrawable piece = new app.snapshot.model.ExtractedDrawable(entry.drawable, entry.isImageViewDrawable);
            piece.gravity = entry.gravity;
            pieces.add(piece);
        }
        return pieces;
    }
}
