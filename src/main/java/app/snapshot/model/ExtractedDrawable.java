/*
 * Pairs a drawable with a flag marking it as an ImageView's content. The mutable gravity field
 * rides along but takes no part in equality, hashing or the text form.
 */
package app.snapshot.model;

import android.graphics.drawable.Drawable;

import app.community.util.CommunityApi;

import kotlin.jvm.internal.Intrinsics;

public final class ExtractedDrawable {
    public final Drawable drawable;
    public boolean isImageViewDrawable;
    /** the drawable's own gravity (a bitmap's, or a clip/scale wrapper's), null when it has none */
    public Integer gravity;

    /**
     * A null drawable is rejected with an exception, and gravity is left null here.
     */
    public ExtractedDrawable(Drawable drawable, boolean isImageViewDrawable) {
        if (drawable == null) {
            Intrinsics.checkParameterIsNotNull(null, "drawable");
            throw null;
        }
        this.drawable = drawable;
        this.isImageViewDrawable = isImageViewDrawable;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ExtractedDrawable) {
                ExtractedDrawable other = (ExtractedDrawable) o;
                // Two instances that differ only in gravity compare equal, so a hash set keeps
                // just one of them.
                if (Intrinsics.areEqual(drawable, other.drawable) && isImageViewDrawable == other.isImageViewDrawable) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Drawable value = this.drawable;
        // Example: a drawable hashing to 10 gives 310 for a background and 311 for an ImageView's
        // content.
        int result = (value != null ? value.hashCode() : 0) * 31;
        return result + (isImageViewDrawable ? 1 : 0);
    }

    @Override
    public String toString() {
        return CommunityApi.createStringBuilder("ExtractedDrawable(drawable=").append(drawable)
                .append(", isImageViewDrawable=").append(isImageViewDrawable).append(")").toString();
    }
}
