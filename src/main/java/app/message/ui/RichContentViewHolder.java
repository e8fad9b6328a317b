/*
 * Holds a notice row whose body is drawn by a RichContentView, and opens the full-screen media
 * viewer when a medium in it is tapped. The constructor styles the rich view with text size 14,
 * the normal text colour, and no side or paragraph margins. It also registers a
 * RichMediaClickListener, which calls back into openMediaViewer with the tapped index.
 */
package app.message.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.bean.NoticeMessage;
import com.community.app.net.bean.PostMedia;
import com.community.app.ui.rich.RichContentView;
import com.community.app.views.mediaviewer.MediasViewerActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.common.util.CommonUtils;

public class RichContentViewHolder extends RecyclerView.ViewHolder {

    public RichContentView richContentView;
    public TextView dateView;
    public SimpleDraweeView avatarView;
    public TextView nicknameView;
    /**
     * Public and not set here; openMediaViewer reads its content when a medium is tapped, so it
     * has to be set before any tap.
     */
    public NoticeMessage notice;

    public RichContentViewHolder(@NonNull View itemView) {
        super(itemView);

        dateView = itemView.findViewById(R.id.tv_date);
        avatarView = itemView.findViewById(R.id.sdv_avatar);
        nicknameView = itemView.findViewById(R.id.tv_nickname);
        richContentView = itemView.findViewById(R.id.richcontent);
        richContentView.setTextSize(14);
        richContentView.setTextColor(itemView.getResources().getColor(R.color.textcolor_normal));
        richContentView.setMarginLeftRight(0);
        richContentView.setParagraphMargin(0);
        richContentView.setOnMediaClickListener(new RichMediaClickListener(this));
    }

    /**
     * Builds the media list from the notice's rich content and opens the viewer at index. The
     * clicked view supplies its screen x and y plus width and height for the four-slot location,
     * and the cover of the media at index becomes the transition image.
     */
    public static void openMediaViewer(RichContentViewHolder holder, Activity activity, View clickedView, int index) {
        PostMedia[] medias = CommonUtils.toPostMediaArray(holder.notice.getContent().getContent());
        String transitImage = null;
        int[] location = null;
        if (clickedView != null) {
            location = new int[4];
            clickedView.getLocationOnScreen(location);
            location[2] = clickedView.getWidth();
            location[3] = clickedView.getHeight();

            // The bounds check keeps this array read within range, because the index is only
            // validated further down.
            transitImage = index < medias.length ? medias[index].getCover() : null;
        }

        // An index past the media count opens nothing.
        if (index >= medias.length) {
            return;
        }

        Intent intent = MediasViewerActivity.createIntent(activity, 0, 0, medias, index);
        // The location and transition image are added only together, and only when a clicked view
        // was given.
        if (location != null && transitImage != null) {
            intent.putExtra("location", location);
            intent.putExtra("transition_image", transitImage);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
