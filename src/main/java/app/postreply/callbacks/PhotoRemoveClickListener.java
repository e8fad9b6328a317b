/*
 * Removes a picked photo when its remove control is clicked; the clicked view's tag carries the
 * photo URI. The URI's index in the layout's photo list is removed from both the list and the
 * photo container, so the two must stay in the same order. Once the container has no children, the
 * whole layout is made invisible.
 */
package app.postreply.callbacks;

import android.text.TextUtils;
import android.view.View;

import com.community.app.views.postreply.ReplyUploadPicsLayout;

public class PhotoRemoveClickListener implements View.OnClickListener {
    public final ReplyUploadPicsLayout layout;

    public PhotoRemoveClickListener(ReplyUploadPicsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof String) {
            String uri = (String) v.getTag();
            int index = -1;
            // The scan runs to the end without breaking, so with duplicate URIs the last match is
            // the one removed; a tag that is not a String or matches nothing changes nothing.
            for (int i = 0; i < ReplyUploadPicsLayout.getPhotos(layout).size(); i++) {
                if (TextUtils.equals(ReplyUploadPicsLayout.getPhotos(layout).get(i).getUri(), uri)) {
                    index = i;
                }
            }
            if (index >= 0) {
                ReplyUploadPicsLayout.getPhotos(layout).remove(index);
                ReplyUploadPicsLayout.getPhotoContainer(layout).removeViewAt(index);
                if (ReplyUploadPicsLayout.getPhotoContainer(layout).getChildCount() == 0) {
                    layout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
