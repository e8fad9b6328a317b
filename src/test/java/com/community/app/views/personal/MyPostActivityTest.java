/*
 * Exercises the three tabs of the user's own content screen: posts, replies and drafts. open saves
 * a draft through DraftStore, builds the activity and waits for the posts and replies fragments to
 * load. The drafts fragment is looked for only after switching to the third page, and then the
 * pager goes back to the first. The fields hold these fragments for both tests. Deletion goes
 * through each row's popup menu and confirm dialog, and is checked both in the store or DraftStore
 * and in each fragment's list.
 */
package com.community.app.views.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.rich.RichContent;
import com.community.app.views.postcreate.PublishTaskBean;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import app.feeds.ui.FeedsPostViewHolder;
import app.personal.ui.MyReplyFragment;
import app.personal.ui.PostDraftListFragment;
import app.personal.ui.UserPostsFragment;
import draft.DraftStore;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp") // room for a whole row of the lists
public class MyPostActivityTest {
    private MyPostActivity activity;
    private UserPostsFragment posts;
    private MyReplyFragment replies;
    private PostDraftListFragment drafts;

    /** Minh's posts, replies and drafts, as he opens them from his profile (with a draft the editor saved). */
    private void open() throws Exception {
        SeedLogin.asMinh();
        // A draft for jacket 20001 with a title and no content blocks, saved in slot 0 so the
        // drafts tab has one entry.
        PublishTaskBean task = new PublishTaskBean(20001, null);
        task.title = "Bản nháp trận chung kết";
        task.contents = new RichContent[0];
        new DraftStore(RuntimeEnvironment.getApplication()).save(0, task);

        activity = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        SeedLogin.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof UserPostsFragment) posts = (UserPostsFragment) f;
                if (f instanceof MyReplyFragment) replies = (MyReplyFragment) f;
            }
            return posts != null && !posts.posts.isEmpty() && replies != null && !replies.replies.isEmpty();
        });
        // The drafts fragment is searched for only after page 2 is selected.
        activity.viewPager.setCurrentItem(2);
        SeedLogin.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof PostDraftListFragment) drafts = (PostDraftListFragment) f;
            }
            return drafts != null && drafts.drafts != null && !drafts.drafts.isEmpty();
        });
        // Returns to page 0 so the posts list is the one shown when postRow scrolls it.
        activity.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of my posts showing the post, the list scrolled to it. */
    private FeedsPostViewHolder postRow(long postId) {
        // Position of the post in the loaded list, or -1 when it is absent.
        int position = posts.posts.stream().map(p -> p.getPostId()).collect(Collectors.toList()).indexOf(postId);
        posts.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling and idling bind the row, so a holder exists at that position.
        return (FeedsPostViewHolder) posts.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** The first row of a list, laid out. */
    private static View firstRow(RecyclerView list) throws Exception {
        assertTrue(SeedLogin.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Picks "delete" in the menu a row's "more" opened, then confirms it. */
    private static void deleteFromTheMenu() {
        // The latest popup shown is taken as the menu that the preceding "more" click opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        View delete = menu.getContentView().findViewById(R.id.del);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Delete only opens a confirmation; the positive button performs the removal.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsMyPostsRepliesAndDrafts() throws Exception {
        open();

        List<Long> postIds = posts.posts.stream().map(p -> p.getPostId()).collect(Collectors.toList());
        assertTrue(TestServer.server.requests() + " " + postIds, postIds.contains(40001L) && postIds.contains(40006L));
        // A post with no poster passes; any poster that is present must be jacket 20001.
        assertTrue(posts.posts.stream().allMatch(p -> p.getPoster() == null || p.getPoster().getJacketId() == 20001));
        assertEquals(1, replies.replies.size());
        assertEquals(1, drafts.drafts.size());
        assertEquals("Bản nháp trận chung kết", drafts.drafts.get(0).getPostSummary().getTitle());
        // The match post shows with Lan's reply under it.
        FeedsPostViewHolder row = postRow(40001L);
        assertTrue(SeedLogin.texts(activity).toString(), SeedLogin.waitFor(() -> row.repliesContainer.getVisibility() == View.VISIBLE
                && SeedLogin.texts(activity).contains("Lan: Đồng ý, trận quá hay!")));
    }

    @Test
    public void deletesAPostAReplyAndADraftFromTheirMenus() throws Exception {
        open();

        // Opens this post's menu through its dismiss view.
        postRow(40006L).dismissView.performClick();
        deleteFromTheMenu();
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> TestServer.server.store().post(40006L) == null
                && posts.posts.stream().noneMatch(p -> p.getPostId() == 40006L)));
        // Besides leaving the list, the deleted post's text must be gone from the screen.
        assertFalse(SeedLogin.texts(activity).contains("Nội quy ba"));

        activity.viewPager.setCurrentItem(1);
        firstRow(replies.recyclerView).findViewById(R.id.more).performClick();
        deleteFromTheMenu();
        // The reply is checked as post 40102 in the store, along with the now-empty replies list.
        assertTrue(SeedLogin.waitFor(() -> TestServer.server.store().post(40102L) == null && replies.replies.isEmpty()));

        activity.viewPager.setCurrentItem(2);
        firstRow(drafts.recyclerView).findViewById(R.id.dismiss).performClick();
        deleteFromTheMenu();
        assertTrue(SeedLogin.waitFor(() -> drafts.drafts.isEmpty()));
        // Deleting the draft from the list also removes it from DraftStore.
        assertTrue(new DraftStore(RuntimeEnvironment.getApplication()).loadAll().isEmpty());
    }
}
