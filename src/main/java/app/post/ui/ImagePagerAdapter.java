/*
 * Page adapter that shows the slides of an ImageSlidersView in an IndicatorViewPager. Each page is
 * a new Fresco drawee that loads the slide's image URI fit-centred, with animations auto-played.
 * Each tab is an inflated indicator layout. The page count is read from the slide array on every
 * call, so it follows whatever slides the view holds.
 */
package app.post.ui;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.community.app.ui.ImageSlidersView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.xb.community.R;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class ImagePagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
    private final ImageSlidersView slidersView;

    public ImagePagerAdapter(ImageSlidersView slidersView) {
        this.slidersView = slidersView;
    }

    @Override
    public View getViewForPage(int position, View view, ViewGroup container) {
        // A fresh view is built for every page; the view passed in is not reused.
        DraweeView<GenericDraweeHierarchy> imageView = new SimpleDraweeView(container.getContext());
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // position must be within the slide array; the image string is parsed as a URI as it is.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(slidersView.getSlides()[position].getImage()));
        // No resize options and no request listener are applied to the request.
        builder.setResizeOptions(null);
        builder.setRequestListener(null);
        ImageRequest request = builder.build();
        PipelineDraweeControllerBuilder controllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
        controllerBuilder.setAutoPlayAnimations(true);
        controllerBuilder.setImageRequest(request);
        imageView.setController(controllerBuilder.build());
        return imageView;
    }

    @Override
    public View getViewForTab(int position, View view, ViewGroup container) {
        // A tab view passed in is reused. Otherwise one is inflated without being attached, since
        // the container adds it.
        if (null == view) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.pageitem_guide_indicator, container, false);
        }

        return view;
    }

    @Override
    public int getCount() {
        return slidersView.getSlides().length;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is the value of PagerAdapter.POSITION_NONE. Returning it for every object makes the
        // pager treat each page as gone and rebuild it when the data changes.
        return -2;
    }
}
