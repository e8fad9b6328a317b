/*
 * Lets the chat list keep vertical drags inside a scrolling parent, and hands the drag back to the
 * parent once the list cannot scroll further that way.
 */
package app.keno.ui;

import android.view.MotionEvent;
import android.view.View;

class ChatListTouchListener implements View.OnTouchListener {

    /**
     * Y of the previous event, used to tell whether a move goes up or down.
     */
    private float lastY;
    private final ChatFragment fragment;

    public ChatListTouchListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from taking the gesture as soon as a touch starts on the list.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down with the list at its top, or up with it at its bottom, gives the
                // gesture back to the parent.
                if (event.getY() > lastY && !ChatFragment.getListView(this.fragment).canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (event.getY() < lastY && !ChatFragment.getListView(this.fragment).canScrollVertically(1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        lastY = event.getY();
        // The list gets the event itself and true is returned, so the touch is always consumed
        // here.
        v.onTouchEvent(event);
        return true;
    }
}
