/*
 * Shared media click handler: it reads the clicked view's tag and passes that index, with the
 * view, to the adapter's listener.
 */
package app.adapter.holder;

import android.view.View;

public class TagClickListener implements View.OnClickListener {
    public final RichContentAdapter adapter;

    public TagClickListener(RichContentAdapter richContentAdapter) {
        adapter = richContentAdapter;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the media index of the clicked view.
        int position = (v.getTag() instanceof Integer) ? (int) v.getTag() : -1;
        // A missing or non-integer tag gives -1, and the click is ignored.
        if (position < 0) {
            return;
        }
        if (adapter.listener != null) {
            adapter.listener.onMediaClick(v, position);
        }
    }
}
