package app.recording.masking

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.annotation.ColorInt
import app.image.DeviceInfo
import app.image.Logger
import app.image.WebRectFetcher
import app.image.device.ScreenMetrics
import app.provider.lazy.SdkHandlers
import app.screenshot.capture.NativeScreenshotHandler
import app.snapshot.model.Size
import app.snapshot.traversal.ViewTraversalKt.isVisible
import com.smartlook.sdk.smartlook.R
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.LinkedHashMap
import kotlin.math.min

internal object FrameMasker {

    /** the object as the Java callers reach it */
    @JvmField
    val instance = this

    private val TAG = VideoSize::class.java.simpleName

    @ColorInt
    var maskColor: Int = Color.BLACK

    /**
     * The color is read once, on first access, so later changes to maskColor do not reach this
     * paint.
     */
    val sensitiveViewPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
            color = maskColor
            style = Paint.Style.FILL
        }
    }

    /**
     * Returns a [VideoSize] that represents the maximum size that the recorded frames can have.
     * This value respects only display orientation.
     */
    fun getMaxVideoSize(): VideoSize {
        val screenMonitor = SdkHandlers.INSTANCE.screenLifecycleHandler

        val surfaceRotation = ScreenMetrics.getRotation()
        // Throws if the window size is not yet known.
        val windowSize = screenMonitor.windowSize!!
        val maxDimension = getMaxDimension()

        val ratio = if (surfaceRotation == Surface.ROTATION_0 || surfaceRotation == Surface.ROTATION_180)
            windowSize.x.toFloat() / windowSize.y.toFloat()
        else
            windowSize.y.toFloat() / windowSize.x.toFloat()

        // Height is always maxDimension. Example: a 1080x1920 window at ROTATION_0 with
        // maxDimension 720 gives 405x720.
        return VideoSize((maxDimension * ratio).toInt(), maxDimension).also {
            Logger.d(-1, TAG, "Max video size: ${String.format("width=[%d] height=[%d]", it.width, it.height)}")
        }
    }

    /**
     * Returns maximum of one side (in pixels). The second side is calculated from display aspect ratio.
     */
    fun getMaxDimension(): Int {
        // Half of the display dimension, at most 720 pixels
        return min(
                DeviceInfo.getDisplayDimension() / 2,
                720
        )
    }

    /**
     * Example: 1080x1920 roots at rotation 0 give a ratio of 0.5625; a 405x720 max fits to width,
     * giving 405x720, then 406 (even), then 400 (multiple of 16), so 400x720.
     */
    fun calculateVideoSize(maxVideoSize: VideoSize, surfaceRotation: Int, viewRootsSize: Size): VideoSize {
        // At 90 or 270 degrees width and height are swapped, so the ratio matches the portrait
        // frame that rotateFrame produces.
        val videoRatio =
            (if (surfaceRotation == 90 || surfaceRotation == 270) viewRootsSize.height else viewRootsSize.width) /
                    (if (surfaceRotation == 90 || surfaceRotation == 270) viewRootsSize.width.toFloat() else viewRootsSize.height.toFloat())
        var videoWidth = maxVideoSize.width
        var videoHeight = maxVideoSize.height

        if (videoWidth.toFloat() / videoHeight > videoRatio) {
            // Fit to height
            videoWidth = (videoHeight * videoRatio).toInt()
        } else {
            // Fit to width
            videoHeight = (videoWidth / videoRatio).toInt()
        }

        // Force even width height
        if (videoWidth % 2 == 1) videoWidth++
        if (videoHeight % 2 == 1) videoHeight++

        // Both videoWidth and videoHeight needs to be divisible by 16
        videoWidth -= videoWidth % 16
        videoHeight -= videoHeight % 16

        return VideoSize(videoWidth, videoHeight)
    }

    @JvmStatic
    fun maskFrame(frame: Bitmap, preDrawSensitiveViews: Map<ViewMapKey, Rect>, afterDrawSensitiveViews: Map<ViewMapKey, Rect>): Bitmap {
        Canvas(frame).apply {
            // A view present both before and after drawing is masked by the intersection of its two bounds.
            val finalSensitiveViews: MutableList<Rect> = mutableListOf()

            // Keys matched in both maps, so the passes below skip them and add no second,
            // unintersected rect.
            val animatedViews = mutableSetOf<ViewMapKey>()
            for ((preDrawViewKey, preDrawViewRect) in preDrawSensitiveViews) {
                for ((afterDrawViewKey, afterDrawViewRect) in afterDrawSensitiveViews) {
                    if (preDrawViewKey == afterDrawViewKey) {
                        val intersectedRect = intersectRects(preDrawViewRect, afterDrawViewRect)
                        finalSensitiveViews.add(intersectedRect)
                        animatedViews.add(preDrawViewKey)
                    }
                }
            }

            // Views found in only one of the maps are masked with their own bounds
            preDrawSensitiveViews.forEach {
                if (!animatedViews.contains(it.key)) {
                    finalSensitiveViews.add((it.value))
                }
            }
            afterDrawSensitiveViews.forEach {
                if (!animatedViews.contains(it.key)) {
                    finalSensitiveViews.add((it.value))
                }
            }

            // Dynamically hide sensitive views
            finalSensitiveViews.forEach {
                drawRect(it, sensitiveViewPaint)
            }
        }
        return frame
    }

    fun rotateFrame(frame: Bitmap, surfaceRotation: Int): Bitmap {
        // Rotate frame to portrait
        return if (surfaceRotation == 90 || surfaceRotation == 270) {
            Matrix().apply {
                postRotate(surfaceRotation.toFloat())
            }.let { matrix ->
                Bitmap.createBitmap(frame, 0, 0, frame.width, frame.height, matrix, true)
            }
        } else {
            frame
        }
    }

    fun getViewRootsSize(viewRoots: List<NativeScreenshotHandler.ViewRoot>): Size {
        // An empty list returns Int.MIN_VALUE for both sides. Right and bottom are used, so a
        // root's offset from the origin adds to the size.
        var viewRootsMaxWidth = Int.MIN_VALUE
        var viewRootsMaxHeight = Int.MIN_VALUE
        viewRoots.forEach {
            val right = it.bounds.right
            if (right > viewRootsMaxWidth)
                viewRootsMaxWidth = right
            val bottom = it.bounds.bottom
            if (bottom > viewRootsMaxHeight)
                viewRootsMaxHeight = bottom
        }
        return Size(viewRootsMaxWidth, viewRootsMaxHeight)
    }

    /**
     * The part two rectangles share; empty when they do not meet, so nothing is masked for them.
     */
    private fun intersectRects(first: Rect, second: Rect): Rect =
            Rect(first).apply { if (!intersect(second)) setEmpty() }

    /**
     * The view's rectangle on the screen, the coordinates the view roots' bounds use.
     */
    private fun boundsOf(view: View): Rect {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }

    /**
     * Index is null when the whole view is masked and holds the rect's position for WebView rects,
     * so one WebView can own several entries.
     */
    data class ViewMapKey(
            val view: View,
            val index: Int?
    )

    /**
     * Traverses through the view tree of the [rootView] and returns a collection of screen rectangles
     *   mapped to their corresponding views.
     */
    @JvmStatic
    fun collectSensitiveViews(
        rootView: ViewGroup,
        blacklistedViews: List<WeakReference<View>>,
        whitelistedViews: List<WeakReference<View>>,
        blacklistedClasses: List<Class<*>>
    ): Map<ViewMapKey, Rect> {
        /**
         * Entries keep traversal order; one entry becomes a singletonMap and none becomes an empty
         * map.
         */
        return LinkedHashMap<ViewMapKey, Rect>().apply {
            collectSensitiveViews(rootView, blacklistedViews, whitelistedViews, blacklistedClasses, this)
        }.let { map ->
            when {
                map.size > 1 -> LinkedHashMap(map)
                map.size == 1 -> map.entries.elementAt(0).let { Collections.singletonMap(it.key, it.value) }
                else -> mapOf()
            }
        }
    }

    fun collectSensitiveViews(
        rootView: ViewGroup,
        blacklistedViews: List<WeakReference<View>>,
        whitelistedViews: List<WeakReference<View>>,
        blacklistedClasses: List<Class<*>>,
        collectedSensitiveViews: MutableMap<ViewMapKey, Rect>
    ) {
        // snapshot of the children taken before the traversal
        val children = (0 until rootView.childCount).map { rootView.getChildAt(it) }

        for (view in children) {
            // Skipping here also skips the whole subtree of an invisible view.
            if (!isVisible(view)) continue

            // a blacklist tag always wins; otherwise whitelisting (by reference or tag) prevents masking
            val isBlacklisted = view.getTag(R.id.smartlook_blacklisted_view) != null
                    || (whitelistedViews.none { it.get() == view }
                    && view.getTag(R.id.smartlook_whitelisted_view) == null
                    && (blacklistedClasses.any { it.isAssignableFrom(view.javaClass) }
                    || blacklistedViews.any { it.get() == view }))

            if (isBlacklisted) {
                // A blacklisted WebView is masked whole and its inner rects are not fetched.
                collectedSensitiveViews[ViewMapKey(view, null)] = boundsOf(view)
                // when the view is ViewGroup and its child cannot be out of bounds, we can skip traversing of subviews
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && view is ViewGroup && view.clipChildren) continue
            } else if (view is WebView) {
                WebRectFetcher.instance.fetchBoundingRects(view).forEachIndexed { index, rect ->
                    collectedSensitiveViews[ViewMapKey(view, index)] = rect
                }
            }

            // A blacklisted ViewGroup that does not clip its children still gets here, so its
            // descendants are collected too.
            if (view is ViewGroup) {
                collectSensitiveViews(view, blacklistedViews, whitelistedViews, blacklistedClasses, collectedSensitiveViews)
            }
        }
    }
}
