/*
 * Holds a compound drawable's gravity together with its rect as an immutable value. Equality,
 * hashing and the text form are built from gravity and compoundRect only.
 */
package app.snapshot.model;

import android.graphics.Rect;

import app.util.Logger;
import app.community.util.CommunityApi;

import kotlin.jvm.internal.Intrinsics;

public final class CompoundDrawableMetrics {
    public final int gravity;
    public final Rect compoundRect;
    /** compoundRect under the name the wireframe renderer reads (the same rect) */
    public final Rect rect;

    /**
     * A null rect is rejected with an exception before any field is set. The same Rect instance
     * goes into both rect fields, so mutating it later changes both fields and the hash.
     */
    public CompoundDrawableMetrics(int gravity, Rect compoundRect) {
        if (compoundRect == null) {
            Intrinsics.checkParameterIsNotNull(null, "compoundRect");
            throw null;
        }
        this.gravity = gravity;
        this.compoundRect = compoundRect;
        this.rect = compoundRect;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CompoundDrawableMetrics) {
                CompoundDrawableMetrics other = (CompoundDrawableMetrics) o;
                if (gravity == other.gravity && Intrinsics.areEqual(compoundRect, other.compoundRect)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: gravity 17 with a rect hashing to h gives 17 * 31 + h = 527 + h.
        int result = Integer.hashCode(gravity) * 31;
        Rect rect = this.compoundRect;
        return result + (rect != null ? rect.hashCode() : 0);
    }

    @Override
    public String toString() {
        return Logger.appendAndToString(CommunityApi.createStringBuilder("CompoundDrawableMetrics(gravity=")
                .append(gravity).append(", compoundRect="), compoundRect, ")");
    }
}
