/*
 * Watches touches on the session list so that, whenever a row is touched, any other row left
 * swiped open is closed.
 */
package app.message.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SessionListTouchListener implements RecyclerView.OnItemTouchListener {
    public final MessageListFragment fragment;

    public SessionListTouchListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null) {
            MessageListFragment.closeOpenedItems(fragment, child);
        }
        // Returning false never takes the gesture, so scrolling and row clicks still work, and
        // onTouchEvent is never called.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
