/*
 * Handles clicks on rows of the post draft list, where each clickable view is tagged with a post
 * id. Clicking the dismiss view opens a PostOperationPopup whose delete choice goes through
 * PostMenuCallback. Clicking the content looks up the draft with the same id in the presenter's
 * data and opens CreatePostActivity to edit it.
 */
package app.personal.ui;

import android.view.View;

import com.community.app.net.bean.FeedsPost;
import com.community.app.views.postcreate.CreatePostActivity;
import com.xb.community.R;

import app.mvp.ListPresenter;
import app.post.ui.PostOperationPopup;
import draft.PostDraft;

import java.util.List;

public class PostClickListener implements View.OnClickListener {
    public final PostDraftListFragment fragment;

    public PostClickListener(PostDraftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FeedsPost p = null;
        final Object o = v.getTag();
        // Only a Long tag is looked up. Any other tag, or an id the fragment cannot find, ends the
        // click with no effect.
        if (o instanceof Long) {
            p = PostDraftListFragment.findPostById(fragment, (long) o);
        }
        if (p == null) {
            return;
        }

        if (v.getId() == R.id.dismiss) {
            final PostOperationPopup popup = new PostOperationPopup(fragment.getActivity(), v);
            popup.listener = new PostMenuCallback(this);
            popup.bindPost(p);
        } else if (v.getId() == R.id.content) {
            // The presenter must be a PostDraftPresenter, or this cast throws.
            final ListPresenter presenter = (PostDraftPresenter) PostDraftListFragment.getPresenter(fragment);
            final long postId = p.getPostId();
            // Find the draft that belongs to the clicked post
            PostDraft draft = null;
            // The data is scanned as a list of PostDraft, and the first draft whose id equals the
            // post id wins; for example, post 42 opens the draft with id 42. Null data leaves no
            // draft.
            final Object drafts = presenter.data;
            if (drafts != null) {
                for (Object item : (List) drafts) {
                    final PostDraft candidate = (PostDraft) item;
                    if (candidate.id == postId) {
                        draft = candidate;
                        break;
                    }
                }
            }
            // When no draft matches, the click does nothing.
            if (draft != null) {
                // Request code 100 identifies this edit when the result comes back to the
                // fragment.
                fragment.startActivityForResult(CreatePostActivity.createIntent(v.getContext(), draft), 100);
            }
        }
    }
}
