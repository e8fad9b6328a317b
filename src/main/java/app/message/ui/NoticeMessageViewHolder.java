/*
 * Holds the views of one notice row: a header with avatar, name and date, the notice text, four
 * media views with a more view, and a quoted root post with cover, title and text. The constructor
 * finds every view and attaches one shared NoticeItemClickListener to the content area, avatar and
 * root post, so a tap is routed by which view was hit. The notice field is public and is not set
 * in this class; the listener reads it at tap time. bindMedia fills a single thumbnail, and
 * subscriptions started for the row go into disposables, which Helper.release clears.
 */
package app.message.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.ui.image.util.UiUtils;
import com.community.app.net.bean.NoticeMessage;
import com.community.app.net.bean.PostMedia;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import io.reactivex.disposables.CompositeDisposable;

public class NoticeMessageViewHolder extends RecyclerView.ViewHolder {

    public TextView nicknameView;

    public SimpleDraweeView avatarView;
    public TextView dateView;
    public TextView contentView;

    public View mediasLayout;
    public SimpleDraweeView media1View;
    public SimpleDraweeView media2View;
    public SimpleDraweeView media3View;
    public SimpleDraweeView media4View;
    public View mediaMoreView;

    public View rootPostView;
    public SimpleDraweeView rootCoverView;
    public TextView rootTitleView;

    /**
     * The notice currently bound. It is null until set, and NoticeItemClickListener ignores taps
     * while it is null.
     */
    public NoticeMessage notice;
    /**
     * Created during field initialisation, before the constructor body runs, so it already exists
     * when the constructor attaches it to the three views.
     */
    public View.OnClickListener clickListener = new NoticeItemClickListener(this);
    /**
     * Collects this row's subscriptions so they can all be ended together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /** The quoted text of the reply this notice refers to (under root_post). */
    public TextView rootContentView;
    /** Ends the holder's pending work when it leaves the screen or is recycled. */
    public final Helper helper = new Helper();

    /**
     * Inner (non-static) class, so release can reach the holder's disposables.
     */
    public class Helper {
        public void release() {
            // clear disposes every collected subscription but leaves the container usable, so the
            // holder can add new ones after it is rebound.
            disposables.clear();
        }
    }

    public NoticeMessageViewHolder(@NonNull View itemView) {
        super(itemView);

        nicknameView = itemView.findViewById(R.id.tv_header);
        avatarView = itemView.findViewById(R.id.sdv_avatar);
        dateView = itemView.findViewById(R.id.tv_date);
        contentView = itemView.findViewById(R.id.tv_content);

        mediasLayout = itemView.findViewById(R.id.medias_layout);
        media1View = itemView.findViewById(R.id.sdv_media1);
        media2View = itemView.findViewById(R.id.sdv_media2);
        media3View = itemView.findViewById(R.id.sdv_media3);
        media4View = itemView.findViewById(R.id.sdv_media4);
        mediaMoreView = itemView.findViewById(R.id.media_more);

        rootPostView = itemView.findViewById(R.id.root_post);
        rootCoverView = itemView.findViewById(R.id.sdv_root_cover);
        rootTitleView = itemView.findViewById(R.id.tv_root_title);
        rootContentView = itemView.findViewById(R.id.tv_root_content);

        // The content area is looked up only to attach the listener; no field keeps it.
        itemView.findViewById(R.id.content).setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        rootPostView.setOnClickListener(clickListener);
    }

    public static NoticeMessage getNotice(NoticeMessageViewHolder holder) {
        return holder.notice;
    }

    public static View getRootPostView(NoticeMessageViewHolder holder) {
        return holder.rootPostView;
    }

    public static SimpleDraweeView getAvatarView(NoticeMessageViewHolder holder) {
        return holder.avatarView;
    }

    public void recycle() {
    }

    /**
     * Shows one media thumbnail, or hides the view when the media or its cover URL is missing.
     * Video media get a play icon overlay, and other media have the overlay cleared, so a reused
     * view does not keep the icon from an earlier video.
     */
    public static void bindMedia(SimpleDraweeView imageView, PostMedia media) {
        if (media == null) {
            imageView.setVisibility(View.GONE);
            return;
        }

        String cover = media.getCover();
        if (TextUtils.isEmpty(cover)) {
            imageView.setVisibility(View.GONE);
            return;
        }

        imageView.setVisibility(View.VISIBLE);
        UiUtils.loadImage(imageView, cover, true, true, 0, 0);

        if (media.isVideo()) {
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            Drawable playDrawable = imageView.getResources().getDrawable(R.drawable.simple_video_overlay_play);
            hierarchy.setOverlayImage(playDrawable);
        } else {
            imageView.getHierarchy().setOverlayImage(null);
        }
    }
}
