/*
 * Fills the ba picker from the server reply. It clears the item list it shares with the adapter
 * and appends a "recent" header string with the recent bas, then a "joined" header with the joined
 * bas. Each section is added only when its array is non-empty. It records joined ba ids in
 * selectedIds, then refreshes the list and the empty view.
 */
package app.postcreate;

import android.view.View;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.JacketBaWrapper;
import com.xb.community.R;

import app.net.http.RequestCallback;

import java.util.Arrays;

public class BaListResponseHandler implements RequestCallback<JacketBaWrapper> {
  public final BaSelectDialog dialog;

  public BaListResponseHandler(BaSelectDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onSuccess(JacketBaWrapper wrapper) {
    BaSelectDialog.getItems(this.dialog).clear();
    if (wrapper.getRecentVisited() != null && wrapper.getRecentVisited().length > 0) {
      BaSelectDialog.getItems(this.dialog).add(BaSelectDialog.getContext(this.dialog).getResources().getString(R.string.create_post_switch_ba_dialog_recent));
      BaSelectDialog.getItems(this.dialog).addAll(Arrays.asList(wrapper.getRecentVisited()));
    }
    if (wrapper.getJoined() != null && wrapper.getJoined().length > 0) {
      BaSelectDialog.getItems(this.dialog).add(BaSelectDialog.getContext(this.dialog).getResources().getString(R.string.create_post_switch_ba_dialog_joined));
      BaSelectDialog.getItems(this.dialog).addAll(Arrays.asList(wrapper.getJoined()));
      // These ids decide the checked flag emitted on a click. The set is not cleared here, so ids
      // from earlier replies remain.
      for (Ba ba : wrapper.getJoined()) {
        BaSelectDialog.getSelectedIds(this.dialog).add(ba.getBaId());
      }
    }
    BaSelectDialog.getAdapter(this.dialog).notifyDataSetChanged();
    // Example: two recent bas and no joined ones give three items (one header plus two rows), so
    // the empty view is hidden.
    BaSelectDialog.getEmptyView(this.dialog).setVisibility(BaSelectDialog.getItems(this.dialog).size() > 0 ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onError(int code, String errorMsg) {

  }
}
