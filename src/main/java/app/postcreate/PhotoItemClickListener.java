/*
 * Handles taps inside a photo item of the upload layout. A tap on the delete icon removes the
 * photo at the position stored in the view's tag and refreshes the adapter. A tap on the cover
 * only reads that tag.
 */
package app.postcreate;

import android.view.View;

import com.community.app.views.postcreate.CreateUploadPicsLayout;
import com.xb.community.R;

public class PhotoItemClickListener implements View.OnClickListener {
    public final CreateUploadPicsLayout uploadLayout;

    public PhotoItemClickListener(CreateUploadPicsLayout uploadLayout) {
        this.uploadLayout = uploadLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_del:
                // The tag must hold a boxed Integer position, or the cast throws.
                int position = (int) v.getTag();
                CreateUploadPicsLayout.getPhotos(uploadLayout).remove(position);
                CreateUploadPicsLayout.getAdapter(uploadLayout).notifyDataSetChanged();
                break;
            case R.id.sdv_cover:
                position = (int) v.getTag();
                break;
        }
    }
}
