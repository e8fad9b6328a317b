/*
 * Immutable-count snapshot of frame rendering statistics that FrameStatsCollector.snapshotAndReset
 * produces: the frame and janky-frame counts, the janky share as a percentage, and per-frame
 * average durations in milliseconds. toString renders a multi-line human-readable report. equals
 * and hashCode compare every field, with floats compared by Float.compare so that the two stay
 * consistent.
 */
package app.render.frame;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class FrameStats {
    public final int frameCount;
    public final int jankyFrameCount;
    /**
     * Percentage from 0 to 100, not a fraction: 1 janky frame out of 4 is stored as 25.0.
     */
    public final float jankyPercent;
    /**
     * The average fields are not final. Changing one after the object is placed in a hash-based
     * collection changes its hashCode.
     */
    public float avgRenderDuration;
    public float avgLayoutMeasureDuration;
    public float avgDrawDuration;
    public float avgGpuCommandsDuration;
    public float avgAnimationDuration;

    public FrameStats(int frameCount, int jankyFrameCount, float jankyPercent, float avgRenderDuration, float avgLayoutMeasureDuration, float avgDrawDuration, float avgGpuCommandsDuration, float avgAnimationDuration) {
        this.frameCount = frameCount;
        this.jankyFrameCount = jankyFrameCount;
        this.jankyPercent = jankyPercent;
        this.avgRenderDuration = avgRenderDuration;
        this.avgLayoutMeasureDuration = avgLayoutMeasureDuration;
        this.avgDrawDuration = avgDrawDuration;
        this.avgGpuCommandsDuration = avgGpuCommandsDuration;
        this.avgAnimationDuration = avgAnimationDuration;
    }

    @Override
    public String toString() {
        Object[] args = new Object[]{Float.valueOf(this.jankyPercent)};
        // Formats with two decimals in the default locale, so 6.5f prints as "6.50", and the
        // decimal separator may be a comma in some locales.
        Object jankyPercentText = String.format("%.2f", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(jankyPercentText, "java.lang.String.format(this, *args)");
        args = new Object[]{Float.valueOf(this.avgRenderDuration)};
        Object avgRenderText = String.format("%.2f", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(avgRenderText, "java.lang.String.format(this, *args)");
        args = new Object[]{Float.valueOf(this.avgLayoutMeasureDuration)};
        Object avgLayoutMeasureText = String.format("%.2f", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(avgLayoutMeasureText, "java.lang.String.format(this, *args)");
        args = new Object[]{Float.valueOf(this.avgDrawDuration)};
        Object avgDrawText = String.format("%.2f", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(avgDrawText, "java.lang.String.format(this, *args)");
        args = new Object[]{Float.valueOf(this.avgGpuCommandsDuration)};
        Object avgGpuCommandsText = String.format("%.2f", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(avgGpuCommandsText, "java.lang.String.format(this, *args)");
        args = new Object[]{Float.valueOf(this.avgAnimationDuration)};
        Object avgAnimationText = String.format("%.2f", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(avgAnimationText, "java.lang.String.format(this, *args)");
        // Each metric goes on its own line ending in "\n", including the last one.
        return "frames rendered: " + this.frameCount + "\n" + "janky frames: " + this.jankyFrameCount + " (" + jankyPercentText + "% of all frames)\n" + "average render duration: " + avgRenderText + " ms\n" + "average layout measure duration: " + avgLayoutMeasureText + " ms\n" + "average draw duration: " + avgDrawText + " ms\n" + "average GPU commands duration: " + avgGpuCommandsText + " ms\n" + "average animation duration: " + avgAnimationText + " ms\n";
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FrameStats) {
                FrameStats other = (FrameStats) obj;
                // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f,
                // unlike ==. This matches Float.hashCode, so equal objects always hash alike.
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

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold over all eight fields in declaration order. Any field that
        // equals compares feeds the hash.
        return (((((((((((((Integer.hashCode(this.frameCount) * 31) + Integer.hashCode(this.jankyFrameCount)) * 31) + Float.hashCode(this.jankyPercent)) * 31) + Float.hashCode(this.avgRenderDuration)) * 31) + Float.hashCode(this.avgLayoutMeasureDuration)) * 31) + Float.hashCode(this.avgDrawDuration)) * 31) + Float.hashCode(this.avgGpuCommandsDuration)) * 31) + Float.hashCode(this.avgAnimationDuration);
    }
}
