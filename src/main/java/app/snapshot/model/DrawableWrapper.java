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
            Intrinsics.throwParameterIsNullException("drawable");
            throw null;
        }
        this.drawable = drawable;
        this.tint = tint;
        this.mirrored = mirrored;
    }
}
