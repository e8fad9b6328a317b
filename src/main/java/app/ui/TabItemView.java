/*
 * Builds a tab bar item in code, with an icon centered at the top, a title at the bottom and a
 * badge offset to the right of the icon. Icons come from URLs: switchIcon sets currentUrl and
 * loads both the normal and the selected image. loadIcon fetches through AppUtils.prefetchImage,
 * and each result returns through a BitmapCallback into cacheAndShow, which stores it in
 * bitmapCache. A bitmap reaches the screen only when its URL equals currentUrl and the view is
 * attached. onAttachedToWindow shows a cached bitmap that arrived while detached, and iconLoaded
 * records whether the current icon has been shown.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.xb.topnews.framework.R;

import app.util2.AppUtils;
import app.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TabItemView extends FrameLayout {
    public ImageView icon;
    public TextView title;
    public int iconSize;
    public TextView badge;
    /**
     * Bitmaps keyed by URL. switchIcon drops entries for any URL other than the two it is given,
     * so bitmaps for earlier icons do not pile up.
     */
    public Map<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * URL whose bitmap belongs on screen: the selected or normal URL from the last switchIcon
     * call.
     */
    public String currentUrl;
    public boolean iconLoaded = false;
    /**
     * Tracks window attachment; loadIcon and cacheAndShow display a bitmap only while this is
     * true.
     */
    public boolean attached = false;

    public TabItemView(Context context) {
        super(context, null, 0);
        icon = new ImageView(context);
        iconSize = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 22.0F);
        FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        iconLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        iconLayoutParams.topMargin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 7.0F);
        addView(icon, iconLayoutParams);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.tabbar_text_size));
        FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        titleLayoutParams.bottomMargin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 2.0F);
        addView(title, titleLayoutParams);
        badge = new TextView(context);
        badge.setTextSize(9.0F);
        badge.setBackgroundResource(R.drawable.tab_badge);
        badge.setTextColor(Color.WHITE);
        // At density 3.0, 13.5dp is 40.5px, truncated to 40.
        int badgeHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.5F, getResources().getDisplayMetrics());
        LayoutParams badgeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, badgeHeight);
        badgeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // With CENTER_HORIZONTAL gravity, the left margin shifts the badge right of center by half
        // the icon width; for example, an icon size of 66px moves it 33px right.
        badgeLayoutParams.leftMargin = this.iconSize / 2;
        badgeLayoutParams.topMargin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 3.0F);
        // The minimum width equals the height, so a one-character badge is at least as wide as it
        // is tall.
        badge.setMinWidth(badgeHeight);
        badge.setGravity(Gravity.CENTER);
        // Zero horizontal padding here; setBadge(String) replaces it with 4dp for text longer than
        // one character.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0F, getResources().getDisplayMetrics());
        badge.setPadding(padding, (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, -0.5F), padding, 0);
        addView(badge, badgeLayoutParams);
        // Hidden until a setBadge call gives it something to show.
        badge.setVisibility(View.INVISIBLE);
    }

    public void switchIcon(String normalUrl, String selectedUrl, boolean selected, int defaultIconRes) {
        // Reset so that onAttachedToWindow or a finished load can show the new current icon.
        this.iconLoaded = false;
        if (selected) {
            this.currentUrl = selectedUrl;
        } else {
            this.currentUrl = normalUrl;
        }
        Iterator<Map.Entry<String, Bitmap>> iterator = this.bitmapCache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Bitmap> entry = iterator.next();
            String key = entry.getKey();
            if (!TextUtils.equals(key, normalUrl) && !TextUtils.equals(key, selectedUrl)) {
                iterator.remove();
            }
        }
        // Both URLs are loaded, not just the current one, so a later switch between the selected
        // and unselected state finds the other bitmap already cached. currentUrl must be set
        // before these calls because loadIcon compares against it.
        loadIcon(normalUrl, defaultIconRes);
        loadIcon(selectedUrl, defaultIconRes);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // A bitmap that arrived while the view was detached was cached by cacheAndShow but not
        // displayed, so it is shown here if it belongs to currentUrl.
        if (!this.iconLoaded) {
            Bitmap bitmap = this.bitmapCache.get(this.currentUrl);
            if (bitmap != null) {
                this.iconLoaded = true;
                this.icon.setImageBitmap(bitmap);
                this.icon.setAnimation(null);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    public final void loadIcon(String url, int defaultIconRes) {
        // Null or empty URLs are skipped, so an item given only one URL loads just that one.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap bitmap = this.bitmapCache.get(url);
        if (bitmap != null) {
            // A cached bitmap for a URL that is not current, or one found while detached, stays in
            // the cache without being shown.
            if (TextUtils.equals(url, this.currentUrl) && attached) {
                this.iconLoaded = true;
                this.icon.setImageBitmap(bitmap);
                this.icon.setAnimation(null);
            }
        } else {
            // Only the current URL gets a placeholder. If Fresco holds the image neither in its
            // bitmap memory cache nor on disk, the default resource is shown until the download
            // completes; otherwise the icon is left as it was.
            if (TextUtils.equals(url, this.currentUrl)) {
                int size = iconSize;
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(ResizeOptions.forDimensions(size, size)).build();
                // cached either in the bitmap memory cache or in the disk cache
                boolean hasCache = Fresco.getImagePipeline().isInBitmapMemoryCache(imageRequest)
                        || Fresco.getImagePipeline().isInDiskCacheSync(imageRequest);
                if (!hasCache) {
                    Logger.message(url, ", no cache, show default");
                    this.icon.setImageResource(defaultIconRes);
                    this.icon.setAnimation(null);
                }
            }
            // The fetch runs whether or not Fresco had the image. Its BitmapCallback passes the
            // result to cacheAndShow, which shows it only if the URL is still current.
            AppUtils.prefetchImage(getContext(), url, this.iconSize, this.iconSize, new BitmapCallback(this, url));
        }
    }

    public void setBadge(int value) {
        // Positive values show the number, for example 7 shows "7". Any negative value shows a
        // visible badge with no text, and zero hides it.
        if (value > 0) {
            badge.setText(String.valueOf(value));
            badge.setVisibility(View.VISIBLE);
        } else if (value < 0) {
            badge.setText("");
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.INVISIBLE);
        }
    }

    public void setBadge(String text) {
        if (text == null) {
            badge.setVisibility(View.INVISIBLE);
            return;
        }
        int padding = 0;
        // Text of two or more characters, such as "99", gets 4dp horizontal padding. A single
        // character keeps zero padding and relies on the minimum width.
        if (text.length() > 1) {
            padding = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 4.0F);
        }
        badge.setPadding(padding, (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, -0.5F), padding, 0);
        badge.setText(text);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) badge.getLayoutParams();
        // Non-empty text uses a 13.5dp-high badge with wrap-content width. Empty text switches to
        // a 9.2dp square with a 5dp top margin, a textless dot.
        if (!TextUtils.isEmpty(text)) {
            int size = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 13.5F);
            // The layout params are rewritten only when the height changes, so repeated calls in
            // the same mode leave them alone.
            if (lp.height != size) {
                lp.height = size;
                lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                lp.topMargin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 3.0F);
                badge.setMinWidth(size);
            }
        } else {
            int size = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 9.2F);
            if (lp.height != size) {
                lp.height = size;
                lp.width = size;
                lp.topMargin = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 5.0F);
            }
        }
        badge.setVisibility(View.VISIBLE);
    }

    public void setIcon(@DrawableRes int id) {
        // Below API 21 this call does nothing. An AnimationDrawable set as the icon is started
        // right away, so animated tab icons play.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon.setImageResource(id);
            icon.setAnimation(null);
            Drawable drawable = icon.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    public void setTextColor(@ColorInt int color) {
        title.setTextColor(color);
    }

    public void setTitle(CharSequence titleStr) {
        this.title.setText(titleStr);
    }

    /**
     * Static entry point used by BitmapCallback. The bitmap is cached even when the view is
     * detached or the URL is no longer current, so a later attach or loadIcon can use it. Only a
     * match with currentUrl while attached reaches the screen.
     */
    public static void cacheAndShow(TabItemView owner, String url, Bitmap bitmap) {
        owner.bitmapCache.put(url, bitmap);
        if (owner.attached) {
            if (owner.icon != null && TextUtils.equals(url, owner.currentUrl)) {
                owner.iconLoaded = true;
                owner.icon.setImageBitmap(bitmap);
                owner.icon.setAnimation(null);
            }
        }
    }
}
