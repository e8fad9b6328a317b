/*
 * Click handler for MyBaFragment's joined-Ba list that tells clicks apart by view id and tag. The
 * option button opens a one-item OptionsDialog to pin or unpin a Ba and wires it to
 * PinTopCallback. Any other view tagged with a Ba opens that Ba through the parent
 * MyBaTabFragment.
 */
package app.discover.ba;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.RecBaCardV2;
import com.xb.community.R;

import app.post.ui.OptionsDialog;

class JoinedBaClickListener implements View.OnClickListener {

    /**
     * Package-visible so PinTopCallback can reach the fragment's loader through this listener.
     */
    final MyBaFragment fragment;

    JoinedBaClickListener(MyBaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.option) {
            // The option button's tag must be a BaWrapper, since the cast has no type check.
            final RecBaCardV2.BaWrapper wrapper = (RecBaCardV2.BaWrapper) view.getTag();
            final Ba ba = wrapper.getBaInfo();
            final boolean pin = wrapper.isPin();
            final OptionsDialog dialog = new OptionsDialog(fragment.getActivity(), null);
            // The single option reads as unpin when the Ba is pinned and as pin otherwise. The
            // pinned state at click time goes to PinTopCallback, which acts on that state rather
            // than on the chosen position.
            final String[] options = new String[]{fragment.getString(
                    pin ? R.string.cancle_top : R.string.to_top)};
            dialog.listener = new PinTopCallback(this,
                    pin, ba);
            dialog.buildOptions(null, null, options);
            dialog.dialog.show();
        } else if (view.getTag() instanceof Ba) {
            final Ba ba = (Ba) view.getTag();
            final Fragment p = fragment.getParentFragment();
            if (p instanceof MyBaTabFragment) {
                ((MyBaTabFragment) p).showBaWithPreview(ba.getBaId(), null);
            }
        }
    }
}
