package app.postdetail.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * The replies lie over the live video, so a tap on a reply is a tap on the player: it goes to the
 * player controller, which shows or hides its controls.
 */
public class ReplyItemClickListener implements AdapterView.OnItemClickListener {

    public final LiveVideoFragment fragment;

    public ReplyItemClickListener(LiveVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.controller != null) {
            fragment.controller.onClick(fragment.controller);
        }
    }
}
