/*
 * Shows a user's avatar as a circular Fresco image with an optional border. A badge image is
 * anchored at the lower right at 40% of the avatar's size. The two- and three-argument
 * constructors read size, border width and border color from the layout attributes before
 * initViews. This order matters because both child views are sized and rounded from those fields.
 * loadAvatar skips the reload when the URL matches the last one loaded. With always false, it
 * loads only images already in the bitmap memory cache. The badge is created hidden, and nothing
 * here makes it visible.
 */
package com.community.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.community.app.net.bean.User;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.xb.community.R;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

public class AvatarView extends FrameLayout {

    /**
     * Circular avatar child; badgeView is the overlay child, which is kept GONE here.
     */
    public SimpleDraweeView imageView;
    public SimpleDraweeView badgeView;

    /**
     * URL of the image last requested into imageView. It is null after a cleared or skipped load,
     * which forces the next loadAvatar call to build a new request.
     */
    public String avatarUrl;
    /**
     * Side length in pixels, taken from layout_height. It is -1 when that attribute is absent, and
     * 0 with the single-context constructor.
     */
    public int size;
    public int borderWidth;
    public int borderColor;

    public AvatarView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public AvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attribute indexes follow this array order: 0 width, 1 height, 2 borderWidth, 3
        // borderColor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[] {
                        android.R.attr.layout_width,
                        android.R.attr.layout_height,
                        R.attr.borderWidth,
                        R.attr.borderColor
                });
        int width = typedArray.getDimensionPixelSize(0, -1);
        int height = typedArray.getDimensionPixelSize(1, -1);
        // Only the height sets the square size, so the avatar is size by size.
        size = height;
        borderWidth = typedArray.getDimensionPixelSize(2, 0);
        // Border color defaults to white, but a border is drawn only when borderWidth is above 0.
        borderColor = typedArray.getColor(3, Color.WHITE);
        // Recycled before initViews, which uses only the values already copied into fields.
        typedArray.recycle();
        initViews();
    }

    public AvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[] {
                        android.R.attr.layout_width,
                        android.R.attr.layout_height,
                        R.attr.borderWidth,
                        R.attr.borderColor
                });
        int width = typedArray.getDimensionPixelSize(0, -1);
        int height = typedArray.getDimensionPixelSize(1, -1);
        size = height;
        borderWidth = typedArray.getDimensionPixelSize(2, 0);
        borderColor = typedArray.getColor(3, Color.WHITE);
        typedArray.recycle();
        initViews();
    }

    /**
     * Builds both child views from the current size and border fields, so it must run after those
     * fields are set; each call adds another pair of children.
     */
    public final void initViews() {
        imageView = new SimpleDraweeView(getContext());
        GenericDraweeHierarchyBuilder hierarchyBuilder =
                new GenericDraweeHierarchyBuilder(getResources());
        RoundingParams roundingParams = new RoundingParams();
        // A zero or negative borderWidth leaves the circle without a border.
        if (borderWidth > 0) {
            roundingParams.setBorder(borderColor, borderWidth);
        }
        roundingParams.setRoundAsCircle(true);
        // The default avatar drawable shows until an image loads.
        hierarchyBuilder.setPlaceholderImage(hierarchyBuilder.getResources().getDrawable(R.drawable.default_avatar));
        hierarchyBuilder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchyBuilder.setRoundingParams(roundingParams);
        GenericDraweeHierarchy hierarchy = hierarchyBuilder.build();
        imageView.setHierarchy(hierarchy);
        // With size -1 these params equal MATCH_PARENT, and with size 0 the image gets no space.
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = Gravity.LEFT;
        addView(imageView, params);

        badgeView = new SimpleDraweeView(getContext());
        hierarchyBuilder =
                new GenericDraweeHierarchyBuilder(getResources());
        hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        hierarchy = hierarchyBuilder.build();
        badgeView.setHierarchy(hierarchy);
        // Example: size 100 gives a 40-pixel badge; with size -1 the product -0.4 truncates to 0.
        int badgeSize = (int) (size * 0.4f);
        params = new LayoutParams(badgeSize, badgeSize);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(badgeView, params);
        badgeView.setVisibility(GONE);
    }

    public void loadAvatar(User user) {
        loadAvatar(user, null, true);
    }

    public void loadAvatar(User user, ControllerListener<ImageInfo> listener) {
        loadAvatar(user, listener, true);
    }

    /**
     * With always true, the image loads from any source. With always false, it loads only when the
     * resized request is already in Fresco's bitmap memory cache; otherwise the image and
     * avatarUrl are cleared.
     */
    public void loadAvatar(User user, ControllerListener<ImageInfo> listener, boolean always) {

        // A null user clears the image, hides the badge and resets avatarUrl, so the next user
        // always reloads.
        if (user == null) {
            avatarUrl = null;
            imageView.setController(null);
            badgeView.setVisibility(GONE);
        } else {
            // When the URL equals the last loaded one nothing is rebuilt, so a listener passed
            // with a repeated URL is not attached.
            if (!TextUtils.equals(avatarUrl, user.getAvatar())) {
                ImageRequestBuilder builder
                        = ImageRequestBuilder.newBuilderWithSource(Uri.parse(
                                user.getAvatar() != null ? user.getAvatar() : ""
                ));
                // Decoding is downscaled to size by size only when size is positive.
                builder.setResizeOptions(size > 0 ? new ResizeOptions(size, size) : null);
                ImageRequest request = builder.build();
                if (!always && !Fresco.getImagePipeline().isInBitmapMemoryCache(request)) {
                    // avatarUrl is reset so that a later call with always true retries the same
                    // URL.
                    this.avatarUrl = null;
                    imageView.setTag(null);
                    imageView.setController(null);
                } else {
                    this.avatarUrl = user.getAvatar();
                    AbstractDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                    // Animated images are not started automatically.
                    controllerBuilder.setAutoPlayAnimations(false);
                    controllerBuilder.setImageRequest(request);
                    // Passing the old controller lets Fresco reuse it instead of creating a new
                    // one.
                    controllerBuilder.setOldController(imageView.getController());
                    controllerBuilder.setControllerListener(listener);
                    imageView.setController(controllerBuilder.build());
                }
            }
        }
    }

    /** = loadAvatar */
    public void showAvatar(User user, ControllerListener<ImageInfo> listener) {
        loadAvatar(user, listener);
    }
}
