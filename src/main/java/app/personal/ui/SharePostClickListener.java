/*
 * Handles share taps in the collections list by sharing the post stored as the tapped view's tag.
 */
package app.personal.ui;

import android.view.View;

import com.community.app.net.bean.FeedsPost;
import com.xb.community.R;

import app.share.LinkShareProvider;
import app.util2.AppUtils;

public class SharePostClickListener implements View.OnClickListener {
  public final CollectionsFragment fragment;

  public SharePostClickListener(CollectionsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.share) {
      Object tag = v.getTag();
      if (tag instanceof FeedsPost) {
        // The helper is made once and kept on the fragment, so later shares reuse it and
        // onActivityResult and onDestroy can reach it; clicks on other views, or without a post
        // tag, are ignored.
        if (CollectionsFragment.getShareHelper(fragment) == null) {
          CollectionsFragment.setShareHelper(fragment, new LinkShareProvider());
        }
        AppUtils.shareFromFragment(fragment, CollectionsFragment.getShareHelper(fragment), (FeedsPost) tag, null);
      }
    }
  }
}
