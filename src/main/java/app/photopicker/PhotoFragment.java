/*
 * A full-screen zoomable viewer for one image URL, read from the "extra.url" argument in onCreate.
 * onCreateView builds a PhotoDraweeView with a fading, fit-center Fresco hierarchy and registers a
 * ResizeLayoutListener. onViewCreated then starts loading the URL through a controller whose
 * listener is FragmentImageListener. The scale field carries an image width from that listener to
 * the layout listener when the view had no width yet, and fitToWidth zooms so the image fills the
 * view's width.
 */
package app.photopicker;

import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welrirel.photopicker.R;

import me.relex.photodraweeview.PhotoDraweeView;

public class PhotoFragment extends Fragment {

    public static final String TAG = "d";
    /**
     * An image width waiting to be fitted after layout, where 0 means nothing is waiting.
     */
    public int scale = 0;

    public String url;

    public PhotoDraweeView photoView;

    public PhotoFragment() {

    }

    public static int getScale(final PhotoFragment photoFragment) {
        return photoFragment.scale;
    }

    public static PhotoDraweeView getPhotoView(final PhotoFragment photoFragment) {
        return photoFragment.photoView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The creator must set arguments; without them getArguments() returns null and this line
        // throws a NullPointerException.
        url = getArguments().getString("extra.url");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        photoView = new PhotoDraweeView(getContext());
        photoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


        int fadeDuration = 300;

        com.facebook.drawee.generic.GenericDraweeHierarchyBuilder hierarchyBuilder = new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(getResources());
        hierarchyBuilder.setFadeDuration(fadeDuration);
        hierarchyBuilder.setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
        // This drawable is shown in place of the image when loading fails.
        hierarchyBuilder.setFailureImage(hierarchyBuilder.getResources().getDrawable(R.drawable.ic_photo_loading));
        com.facebook.drawee.generic.GenericDraweeHierarchy genericProperties = hierarchyBuilder.build();

        photoView.setHierarchy(genericProperties);
        // Lets a parent view take over the drag once the image is panned to its edge.
        photoView.setAllowParentInterceptOnEdge(true);

        // The listener stays registered, so it checks for a waiting width on every layout pass.
        photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ResizeLayoutListener(this));
        return photoView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (url != null) {
            new StringBuilder().append("mUrl").append(url).append(";").append(url);
        }

        com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
        builder.setUri(Uri.parse(url == null ? "" : url));
        // Passing the current controller lets Fresco reuse it instead of building everything from
        // scratch.
        builder.setOldController(photoView.getController());
        builder.setAutoPlayAnimations(true);
        builder.setTapToRetryEnabled(true);

        new StringBuilder().append("lowRequest:").append(url);

        builder.setControllerListener(new FragmentImageListener(this));
        photoView.setController(builder.build());
    }

    public static int setScale(final PhotoFragment fragment, final int scale) {
        fragment.scale = scale;
        return fragment.scale;
    }

    /**
     * Here scale is the image's pixel width. The base factor is view width divided by image width,
     * so a 1080 px view and a 540 px image give 2.0.
     */
    public static void fitToWidth(final PhotoFragment fragment, int scale) {
        float maxZoom = 10;
        float viewWidth = fragment.photoView.getWidth();
        float initialScale = viewWidth / scale;

        RectF displayRect = fragment.photoView.getAttacher().getDisplayRect();
        // When the image is already drawn with a width, the factor is divided by the
        // drawn-to-image ratio. For example, if it is drawn 1080 px wide for a 540 px image, then
        // 2.0 / 2.0 = 1.0.
        if (displayRect != null && displayRect.width() > 0) {
            initialScale /= displayRect.width() / scale;
        }
        // Raises the maximum zoom when the fit factor is above 10, so the maximum is never below
        // the fit scale.
        fragment.photoView.getAttacher().setMaximumScale(Math.max(initialScale, maxZoom));
        // Zooms around the point (0, 0) with no animation.
        fragment.photoView.getAttacher().setScale(initialScale, 0f, 0f, false);
    }


}
