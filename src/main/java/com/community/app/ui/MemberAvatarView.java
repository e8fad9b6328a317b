/*
 * Shows a member's avatar as a circular Fresco image with an optional border, plus a level badge
 * pinned to the bottom-right corner with negative margins. The constructors read size and border
 * from layout attributes, and initViews then builds both child views. setMember later loads images
 * into them and skips reloading when the avatar URL equals the last one loaded. setIconWidth
 * resizes the badge afterwards, and attaching to a window turns off child clipping in the parent.
 */
package com.community.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.community.app.net.bean.BaMember;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.xb.community.R;

import app.util.Logger;

public class MemberAvatarView extends FrameLayout {
    public SimpleDraweeView avatarView;
    public SimpleDraweeView levelIconView;

    /**
     * Read from layout_height, so the avatar is a square of the declared height. It is -1 when the
     * attribute is absent and stays 0 in the context-only constructor.
     */
    public int avatarSize;
    public int borderWidth;
    public int borderColor;

    public int defaultBorderWidth;
    public int defaultBorderColor;
    /**
     * Zero until setIconWidth is called. Since initViews runs inside the constructor, the badge is
     * first sized from avatarSize.
     */
    public int iconWidth;

    /**
     * The avatar URL last given to the view. setMember compares against it to avoid restarting a
     * load for the same URL, and clears it whenever the avatar is emptied so the next call loads
     * again.
     */
    public String avatarUrl;

    public MemberAvatarView(@NonNull Context context) {
        super(context);

        defaultBorderWidth = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 1f);
        // This constructor computes defaults but leaves borderWidth at 0, so getRoundingParams
        // adds no border here.
        defaultBorderColor = Color.parseColor("#f2f2f2");

        initViews();
    }

    public MemberAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.layout_width, android.R.attr.layout_height,
                R.attr.borderWidth, R.attr.borderColor
        });

        array.getDimensionPixelSize(0, -1);
        avatarSize = array.getDimensionPixelSize(1, -1);

        defaultBorderWidth = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 1f);
        defaultBorderColor = Color.parseColor("#f2f2f2");

        // These must be read before initViews, because getRoundingParams reads them when the
        // avatar hierarchy is built.
        borderWidth = array.getDimensionPixelSize(2, defaultBorderWidth);
        borderColor = array.getColor(3, defaultBorderColor);

        array.recycle();

        initViews();
    }

    public MemberAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the same attributes as the two-argument constructor. defStyleAttr goes only to the
        // superclass, not to obtainStyledAttributes.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.layout_width, android.R.attr.layout_height,
                R.attr.borderWidth, R.attr.borderColor
        });

        array.getDimensionPixelSize(0, -1);
        avatarSize = array.getDimensionPixelSize(1, -1);

        defaultBorderWidth = (int) Logger.applyDimension(this, TypedValue.COMPLEX_UNIT_DIP, 1f);
        defaultBorderColor = Color.parseColor("#f2f2f2");

        borderWidth = array.getDimensionPixelSize(2, defaultBorderWidth);
        borderColor = array.getColor(3, defaultBorderColor);

        array.recycle();

        initViews();
    }

    public final void initViews() {
        avatarView = new SimpleDraweeView(getContext());
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setPlaceholderImage(R.drawable.default_avatar)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(getRoundingParams())
                .build();
        avatarView.setHierarchy(hierarchy);
        LayoutParams avatarParams = new LayoutParams(avatarSize, avatarSize);
        avatarParams.gravity = Gravity.LEFT;
        addView(avatarView, avatarParams);

        levelIconView = new SimpleDraweeView(getContext());
        GenericDraweeHierarchy hierarchy2 = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build();
        levelIconView.setHierarchy(hierarchy2);

        // Example: an avatarSize of 100 gives an iconSize of 56, a right margin of -14 and a
        // bottom margin of -7. Integer division truncates toward zero, and the negative margins
        // push the badge past the right and bottom edges.
        int iconSize = iconWidth > 0 ? iconWidth : (int) (avatarSize * 0.56f);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        int marginRight = -iconSize;
        iconParams.rightMargin = marginRight / 4;
        iconParams.bottomMargin = marginRight / 8;
        addView(levelIconView, iconParams);

        // Hidden until setMember finds a non-empty level icon.
        levelIconView.setVisibility(GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on each attach and disables clipping only on the direct parent, and only when that
        // parent is a ViewGroup.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipChildren(false);
        }
    }

    private RoundingParams getRoundingParams() {
        RoundingParams params = new RoundingParams();
        // The border and the inside-border scaling apply only for a positive width. Circular
        // rounding applies in every case.
        if (borderWidth > 0) {
            params.setBorder(borderColor, borderWidth);
            params.setScaleDownInsideBorders(true);
        }

        params.setRoundAsCircle(true);

        return params;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;

        // Zero or negative widths are ignored. Here the right margin uses a third instead of a
        // quarter: a width of 30 gives -10 right and -3 bottom. The layout params are changed in
        // place and take effect on the next layout.
        if (this.iconWidth > 0) {
            int marginRight = -this.iconWidth;
            LayoutParams layoutParams = (LayoutParams) levelIconView.getLayoutParams();
            layoutParams.width = this.iconWidth;
            layoutParams.height = this.iconWidth;
            layoutParams.rightMargin = marginRight / 3;
            layoutParams.bottomMargin = marginRight / 8;
        }
    }

    public void setMember(BaMember member) {
        setMember(member, true);
    }

    public void setMember(BaMember member, boolean loadDefault) {
        if (member != null) {
            // TextUtils.equals treats two nulls as equal. So after a cleared state, a member with
            // a null avatar triggers no request.
            if (!TextUtils.equals(avatarUrl, member.getAvatar())) {
                // A null avatar is parsed as an empty URI. Resizing is requested only when
                // avatarSize is positive.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(member.getAvatar() != null ? member.getAvatar() : ""))
                        .setResizeOptions(avatarSize > 0 ? new ResizeOptions(avatarSize, avatarSize) : null)
                        .build();

                // Without loadDefault the avatar is shown only when it is already cached
                if (loadDefault || Fresco.getImagePipeline().isInBitmapMemoryCache(imageRequest)) {
                    // avatarUrl is recorded only when a controller is actually set. Passing the
                    // old controller lets Fresco reuse it.
                    avatarUrl = member.getAvatar();
                    avatarView.setController(Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(false)
                            .setImageRequest(imageRequest)
                            .setOldController(avatarView.getController())
                            .build());
                } else {
                    // Clearing avatarUrl on a cache miss means a later call with loadDefault true
                    // for the same member will load the image.
                    avatarUrl = null;
                    avatarView.setTag(null);
                    avatarView.setController(null);
                }
            }

            // The level icon is not compared with the previous one and is rebuilt on every call.
            // Unlike the avatar, its animations autoplay.
            if (!TextUtils.isEmpty(member.getLevelIcon())) {
                levelIconView.setController(Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse(member.getLevelIcon()))
                        .build());
                levelIconView.setVisibility(VISIBLE);
            } else {
                levelIconView.setVisibility(GONE);
            }
        } else {
            avatarUrl = null;

            avatarView.setController(null);
            levelIconView.setVisibility(GONE);
        }
    }

    /** = setMember */
    public void setUser(BaMember member) {
        setMember(member);
    }
}
