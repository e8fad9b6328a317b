/*
 * Handles clicks on a session row's delete button: the row's SessionData is read from the clicked
 * view's tag, its on-screen position is found, and the fragment removes it.
 */
package app.message.ui;

import android.view.View;

import com.community.app.im.db.SessionData;
import com.xb.community.R;

public class DeleteClickListener implements View.OnClickListener {
    public final MessageListFragment fragment;

    public DeleteClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SessionData session = v.getTag() instanceof SessionData ? (SessionData) v.getTag() : null;
        if (session == null) return;

        switch (v.getId()) {
            case R.id.tv_delete: {
                int position = MessageListFragment.findPosition(fragment, session);
                // findPosition returns -1 when the session is not in a visible row, and then
                // nothing is deleted.
                if (position >= 0) {
                    MessageListFragment.removeSessionAt(fragment, position, session);
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
