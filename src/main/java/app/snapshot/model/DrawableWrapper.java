package app.snapshot.model;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class DrawableWrapper {
    public final Drawable drawable;
    /**
     * tint and mirrored stay mutable after construction.
     */
    public Integer tint;
    public boolean mirrored;
    /**
     * The drawable's gravity inside its view (a bitmap's or its layer's), null when it has none:
     * what CommunityApi's extraction passes as the constructor's second argument.
     */
    public Integer gravity;
    /** the drawable is an ImageView's content (not its background or a compound drawable) */
    public boolean isImageViewDrawable;

    /** A view's drawable for the wireframe renderer, with no tint and not mirrored. */
    public DrawableWrapper(Drawable drawable, boolean isImageViewDrawable) {
        this(drawable, null, false, 6);
        this.isImageViewDrawable = isImageViewDrawable;
    }

    /**
     * Bit 2 of defaults resets tint to null, bit 4 resets mirrored to false.
     */
    public DrawableWrapper(Drawable drawable, Integer tint, boolean mirrored, int defaults) {
        // A set bit discards the passed value and other bits are ignored; defaults 6 yields tint
        // null and mirrored false whatever was passed.
        if ((defaults & 2) != 0) {
            tint = null;
        }
        if ((defaults & 4) != 0) {
            mirrored = false;
        }
        if (drawable == null) {
            Intrinsics.checkParameterIsNotNull(null, "drawable");
            throw null;
        }
        this.drawable = drawable;
        this.tint = tint;
        this.gravity = tint;
        this.mirrored = mirrored;
    }
}
