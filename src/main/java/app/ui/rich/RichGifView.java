/*
 * Shows a rich-content GIF in one SimpleDraweeView child, which is created on the first successful
 * bind and reused afterwards. A bind hides the view when the GIF data or its URL is missing.
 * Otherwise it sizes the drawee by the GIF's width-to-height ratio and starts the image load.
 */
package app.ui.rich;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.community.app.net.bean.RichGif;
import com.community.app.net.bean.rich.RichGifContent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.shared.common.util.image.ImageUtils;
import app.util.Logger;
import com.facebook.drawee.drawable.ScalingUtils;

public class RichGifView extends FrameLayout {

    public RichGifView(@NonNull Context context) {
        super(context);
    }

    public SimpleDraweeView imageView;

    public void bindGif(RichGifContent richGifContent) {
        RichGif richGif = richGifContent.getData();
        if (richGif == null) {
            setVisibility(View.GONE);
            return;
        }
        if (richGif.getUrl() == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        if (imageView == null) {
            imageView = new SimpleDraweeView(getContext());
            // Placeholder, failure image and center-crop scaling are set once at creation, so
            // later binds only change the ratio and the URL.
            imageView.getHierarchy().setPlaceholderImage(new ColorDrawable(Color.parseColor("#f7f7f7")));
            com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            hierarchy.setFailureImage(R.drawable.draweeview_overlay_failure);
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            // -1 and -2 are the ViewGroup.LayoutParams values MATCH_PARENT and WRAP_CONTENT, which
            // RichTextView passes to the same call by name.
            Logger.addView(-1, -2, this, imageView);
        }

        // Both sides must be positive, which also keeps the division away from zero. For example,
        // 800 by 450 gives a ratio of about 1.78, and unknown sizes fall back to 1.79.
        if (richGif.getW() > 0 && richGif.getH() > 0) {
            float ratio = richGif.getW() / (float)richGif.getH();
            imageView.setAspectRatio(ratio);
        } else {
            imageView.setAspectRatio(1.79f);
        }
        ImageUtils.loadImage(imageView, richGif.getUrl(), true, true, 0, 0);
    }
}
