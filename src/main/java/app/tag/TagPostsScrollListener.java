/*
 * Pauses image loading while the tag posts list is flinging and resumes it when scrolling settles
 * to idle. A drag that never flings leaves loading untouched.
 */
package app.tag;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.views.tag.TagPostsActivity;

import app.core.AppComponent;

public class TagPostsScrollListener extends RecyclerView.OnScrollListener {

    public boolean scrolling = false;

    public TagPostsScrollListener(TagPostsActivity activity) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            scrolling = true;
            AppComponent.getInstance().imageLoader.pause();
        } else {
            if (scrolling) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                    AppComponent.getInstance().imageLoader.resume();
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
