/*
 * A pager page that shows one image in a vertical scroll view and reports its scale, edges and
 * size through MediaViewerItem. onCreate reads the URL from the arguments and records the load
 * start time. onCreateView wraps a screen-wide LargeImageView in a FlingScrollView inside a
 * FrameLayout. onViewCreated shows any pending bitmap as a preview and prefetches the image into
 * Fresco's disk cache with a GifLoadListener attached.
 */
package app.mediaviewer.item;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.ui.common.LargeImageView;

public class MediaPageFragment extends Fragment implements MediaViewerItem {

    public String imageUrl;
    public FrameLayout container;
    public ScrollView scrollView;
    public LargeImageView contentView;

    /**
     * Read once in onViewCreated; when it is non-null it is added to the content view as a
     * preview.
     */
    public Bitmap pendingBitmap;

    /**
     * Wall-clock milliseconds taken in onCreate, before any view or request exists.
     */
    public long loadStartTime;

    public static LargeImageView getContentView(MediaPageFragment fragment) {
        return fragment.contentView;
    }

    public static long getLoadStartTime(MediaPageFragment fragment) {
        return fragment.loadStartTime;
    }

    public static String getImageUrl(MediaPageFragment fragment) {
        return fragment.imageUrl;
    }

    @Override
    public float getScale() {
        // The root view is scaled on both axes together, so Y stands for both; with no view the
        // page counts as unscaled, 1.0.
        return getView() != null ? getView().getScaleY() : 1.0f;
    }

    @Override
    public boolean isOverflowingHeight() {
        // Requires onCreateView to have run, because both views are read without null checks.
        return contentView.getHeight() > scrollView.getHeight();
    }

    @Override
    public boolean isAtTopEdge() {
        // An image that fits its scroll view counts as being at both edges; otherwise it is at the
        // top once the view cannot scroll up (-1).
        if (!isOverflowingHeight()) {
            return true;
        } else if (scrollView != null) {
            return !scrollView.canScrollVertically(-1);
        } else {
            return false;
        }
    }

    @Override
    public boolean isAtBottomEdge() {
        if (!isOverflowingHeight()) {
            return true;
        } else if (scrollView != null) {
            // Same rule as the top edge, with direction 1 testing whether the view can still
            // scroll down.
            return !scrollView.canScrollVertically(1);
        } else {
            return false;
        }
    }

    @Override
    public int getContentHeight() {
        // Returns the scroll view's viewport height, not the image's own height, and 0 until the
        // content view exists.
        return contentView == null ? 0 : scrollView.getHeight();
    }

    @Override
    public int getContentWidth() {
        return contentView == null ? 0 : scrollView.getWidth();
    }

    @Override
    public void setActive(boolean isActive) {
    }

    @Override
    public void setScaleX(float scale) {
        if (getView() != null) {
            getView().setScaleX(scale);
        }
    }

    @Override
    public void setScaleY(float scale) {
        if (getView() != null) {
            getView().setScaleY(scale);
        }
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before creation, or the reads below dereference null.
        Bundle args = getArguments();
        String thumbUrl = args.getString("extra.thumb");
        imageUrl = args.getString("extra.url");
        String originalUrl = args.getString("extra.origin");
        loadStartTime = System.currentTimeMillis();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = new FrameLayout(inflater.getContext());
        scrollView = new FlingScrollView(this, this.container.getContext());
        // Programmatic scrolls jump straight to their target instead of animating.
        scrollView.setSmoothScrollingEnabled(false);
        this.container.addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentView = new LargeImageView(getActivity());
        // The width is pinned to the display width and the height wraps the image, so a tall image
        // overflows vertically and isOverflowingHeight becomes true.
        scrollView.addView(contentView, new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT));
        return this.container;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (pendingBitmap != null)
            contentView.addPreview(pendingBitmap);

        // The GifLoadListener is given this fragment, so it can read the view, URL and start time
        // through the static getters above.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl));
        builder.setRequestListener(new GifLoadListener(this));
        com.facebook.imagepipeline.request.ImageRequest request = builder.build();
        // This only fetches the encoded image into the disk cache and decodes nothing; the caller
        // context is passed as null.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToDiskCache(request, null);
    }
}
