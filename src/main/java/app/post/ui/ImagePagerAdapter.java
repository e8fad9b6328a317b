package app.post.ui;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.community.app.ui.ImageSlidersView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.xb.community.R;

import f.f.e.c.e_2;
import f.f.e.e.s;
import f.f.e.f.a_2;
import f.f.e.i.c;
import f.f.g.p.b_2;
import f.j.a.a.g_2;

/**
 * Builds one image page per slide in slidersView. The row count reads getSlides() directly, so it
 * must not be null here.
 */
public class ImagePagerAdapter extends g_2.b_2 {
    private final ImageSlidersView slidersView;

    public ImagePagerAdapter(ImageSlidersView slidersView) {
        this.slidersView = slidersView;
    }

    @Override
    public View a(int position, View view, ViewGroup container) {
        // A new image view is made on every call; the view passed in is never reused.
        c<a_2> imageView = new SimpleDraweeView(container.getContext());
        imageView.getHierarchy().a(s.c);
        // position must be inside the slides array or this throws.
        ImageRequestBuilder builder = ImageRequestBuilder.a(Uri.parse(slidersView.getSlides()[position].getImage()));
        builder.c_3 = null;
        builder.n = null;
        b_2 request = builder.a();
        e_2 controllerBuilder = f.f.e.a.a.b_2.d();
        controllerBuilder.n = true;
        controllerBuilder.g = request;
        imageView.setController(controllerBuilder.a());
        return imageView;
    }

    @Override
    public View b(int position, View view, ViewGroup container) {
        if (null == view) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.pageitem_guide_indicator, container, false);
        }

        return view;
    }

    @Override
    public int a() {
        return slidersView.getSlides().length;
    }

    @Override
    public int a(Object object) {
        return -2;
    }
}
