package app.render.frame;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

/**
 * Snapshot of one reporting period: counts plus per-frame averages in ms, with jankyPercent on a
 * 0..100 scale.
 */
public final class FrameStats {
    public final int frameCount;
    public final int jankyFrameCount;
    public final float jankyPercent;
    public float avgRenderDuration;
    public float avgLayoutMeasureDuration;
    public float avgDrawDuration;
    public float avgGpuCommandsDuration;
    public float avgAnimationDuration;

    public FrameStats(int i, int i2, float f, float f2, float f3, float f4, float f5, float f6) {
        this.frameCount = i;
        this.jankyFrameCount = i2;
        this.jankyPercent = f;
        this.avgRenderDuration = f2;
        this.avgLayoutMeasureDuration = f3;
        this.avgDrawDuration = f4;
        this.avgGpuCommandsDuration = f5;
        this.avgAnimationDuration = f6;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[]{Float.valueOf(this.jankyPercent)};
        // String.format uses the default locale, so the decimal separator may be a comma. Values
        // round to two places, e.g. 16.666 becomes "16.67".
        Object format = String.format("%.2f", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(this, *args)");
        objArr = new Object[]{Float.valueOf(this.avgRenderDuration)};
        Object format2 = String.format("%.2f", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format2, "java.lang.String.format(this, *args)");
        objArr = new Object[]{Float.valueOf(this.avgLayoutMeasureDuration)};
        Object format3 = String.format("%.2f", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format3, "java.lang.String.format(this, *args)");
        objArr = new Object[]{Float.valueOf(this.avgDrawDuration)};
        Object format4 = String.format("%.2f", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format4, "java.lang.String.format(this, *args)");
        objArr = new Object[]{Float.valueOf(this.avgGpuCommandsDuration)};
        Object format5 = String.format("%.2f", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format5, "java.lang.String.format(this, *args)");
        objArr = new Object[]{Float.valueOf(this.avgAnimationDuration)};
        Object format6 = String.format("%.2f", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull(format6, "java.lang.String.format(this, *args)");
        // Multi-line text with one metric per line and a trailing newline.
        return "frames rendered: " + this.frameCount + "\n" + "janky frames: " + this.jankyFrameCount + " (" + format + "% of all frames)\n" + "average render duration: " + format2 + " ms\n" + "average layout measure duration: " + format3 + " ms\n" + "average draw duration: " + format4 + " ms\n" + "average GPU commands duration: " + format5 + " ms\n" + "average animation duration: " + format6 + " ms\n";
    }

    /**
     * Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
     * Float.hashCode, so equal objects share a hash.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FrameStats) {
                FrameStats other = (FrameStats) obj;
                if (this.frameCount == other.frameCount && this.jankyFrameCount == other.jankyFrameCount
                        && Float.compare(this.jankyPercent, other.jankyPercent) == 0
                        && Float.compare(this.avgRenderDuration, other.avgRenderDuration) == 0
                        && Float.compare(this.avgLayoutMeasureDuration, other.avgLayoutMeasureDuration) == 0
                        && Float.compare(this.avgDrawDuration, other.avgDrawDuration) == 0
                        && Float.compare(this.avgGpuCommandsDuration, other.avgGpuCommandsDuration) == 0
                        && Float.compare(this.avgAnimationDuration, other.avgAnimationDuration) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds all eight fields with a 31 multiplier in declaration order. The avg fields are
     * mutable, so changing one after using the object as a hash key makes it unfindable.
     */
    @Override
    public int hashCode() {
        return (((((((((((((Integer.hashCode(this.frameCount) * 31) + Integer.hashCode(this.jankyFrameCount)) * 31) + Float.hashCode(this.jankyPercent)) * 31) + Float.hashCode(this.avgRenderDuration)) * 31) + Float.hashCode(this.avgLayoutMeasureDuration)) * 31) + Float.hashCode(this.avgDrawDuration)) * 31) + Float.hashCode(this.avgGpuCommandsDuration)) * 31) + Float.hashCode(this.avgAnimationDuration);
    }
}
