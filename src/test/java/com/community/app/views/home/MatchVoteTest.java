/*
 * Takes one signed-in user through a match vote against the test server's store. The test finds
 * the vote post in the plaza feed, reads its options and counts, and opens its detail. It then
 * votes once, sees a second vote refused, publishes an analysis from the editor the vote opens,
 * then closes the match and reads the profile's vote tab. The helpers share only the test server:
 * voteRow scrolls the feed between polls, minhsVotes counts stored votes and detail waits for a
 * detail screen to bind. The order matters: the stale detail is opened before the vote so that its
 * later tap reaches the server after a vote exists, and the match is closed only after the
 * analysis is stored.
 */
package com.community.app.views.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.views.personal.PersonalInfoActivity;
import com.community.app.views.postcreate.CreatePostActivity;
import com.community.app.views.postdetail.PostDetailActivity;
import com.google.gson.JsonObject;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.discover.ba.PlazaFragment;
import app.feeds.ui.MatchVoteCardHolder;
import app.feeds.ui.MatchVotePostViewHolder;

/** Match votes: the vote post in the plaza feed, voting, the analysis after it, the post's detail and the profile's tab. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class MatchVoteTest {
    /**
     * Returns the bound holder of post 40007 among the rows now attached. Otherwise it scrolls 600
     * px down and returns null, so a polling wait moves through the feed one step per try until
     * the row is laid out.
     */
    private static MatchVotePostViewHolder voteRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (h instanceof MatchVotePostViewHolder && ((MatchVotePostViewHolder) h).post != null && ((MatchVotePostViewHolder) h).post.getPostId() == 40007L) {
                return (MatchVotePostViewHolder) h;
            }
        }
        list.scrollBy(0, 600);
        return null;
    }

    /**
     * Reads one text from the option row at index in the card's options container. A view that is
     * not VISIBLE reads as an empty string, so a count or mark that is not shown never equals an
     * expected non-empty value.
     */
    private static String option(MatchVoteCardHolder vote, int index, int id) {
        View row = vote.optionsContainer.getChildAt(index);
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /**
     * Counts stored votes on vote 95001 cast by jacket 20001, the signed-in user; a size of 1
     * after two taps shows that only the first vote was kept.
     */
    private static long minhsVotes() {
        return TestServer.server.store().where("votes", v -> v.get("vote_id").getAsLong() == 95001L
                && v.get("jacket_id").getAsLong() == 20001L).size();
    }

    /**
     * Builds a fresh detail screen for post 40007 and waits until both the vote card and the
     * analyses container are set, failing the test if they never are.
     */
    private static PostDetailActivity detail(Application app) throws InterruptedException {
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class,
                PostDetailActivity.createIntent(app, 40007L, 0)).setup().get();
        assertTrue(SeedLogin.waitFor(() -> activity.matchVoteHolder != null && activity.analysisPostsContainer != null));
        return activity;
    }

    @Test
    public void votesOnceWritesAnAnalysisAndTheProfileTabKeepsTheRecord() throws Exception {
        SeedLogin.asMinh();
        Application app = RuntimeEnvironment.getApplication();
        PlazaFragment feed = HomeFeedTest.openFeed();
        MatchVotePostViewHolder[] found = new MatchVotePostViewHolder[1];
        assertTrue(SeedLogin.waitFor(() -> (found[0] = voteRow(feed.recyclerView)) != null));
        MatchVoteCardHolder vote = found[0].matchVoteHolder.matchVote;
        // The vote with its options and counts (Lan's vote), and Lan's analysis under it.
        assertEquals("Thái Lan", vote.awayNameView.getText().toString());
        assertEquals(app.getString(R.string.vote_status_allow), vote.voteStatusView.getText().toString());
        assertEquals("Hòa", option(vote, 1, R.id.tv_vote_option_title));
        // Joins the three options' counts in order, so "1|0|0" means one vote on the first option
        // and none on the other two before the tap.
        assertEquals("1|0|0", option(vote, 0, R.id.tv_vote_option_count) + "|" + option(vote, 1, R.id.tv_vote_option_count)
                + "|" + option(vote, 2, R.id.tv_vote_option_count));
        assertTrue(SeedLogin.texts(feed.getActivity()).contains("[Việt Nam thắng] Việt Nam thắng nhờ sân nhà"));

        // The post's detail, opened before the vote, shows the vote and its hot analyses.
        PostDetailActivity stale = detail(app);
        assertEquals("Việt Nam", stale.matchVoteHolder.homeNameView.getText().toString());
        assertTrue(SeedLogin.texts(stale).contains("[Việt Nam thắng] Việt Nam thắng nhờ sân nhà"));

        // A tap votes: the count and the "voted" mark follow, and the analysis editor opens.
        SeedLogin.clickText(found[0].itemView, "Hòa");
        // The wait needs both the stored vote and the second option's count reading "1", so it
        // passes only once the server holds the vote and the row has redrawn.
        assertTrue(SeedLogin.waitFor(() -> minhsVotes() == 1 && "1".equals(option(vote, 1, R.id.tv_vote_option_count))));
        assertEquals(app.getString(R.string.vote_success), option(vote, 1, R.id.iv_vote_option_selected_text));
        // The vote's tap starts the editor; its intent is kept so the editor can be built later
        // with the same extras.
        Intent editorIntent = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(CreatePostActivity.class.getName(), editorIntent.getComponent().getClassName());
        // A second vote: the row keeps the first, and the server refuses one sent from the screen opened before.
        SeedLogin.clickText(found[0].itemView, "Thái Lan thắng");
        // The stale screen was bound before the vote, so its tap still reaches the server, whose
        // refusal arrives as the toast awaited next.
        SeedLogin.clickText(stale, "Thái Lan thắng");
        assertTrue(SeedLogin.waitFor(() -> String.valueOf(SeedLogin.latestToast()).contains("Bạn đã bình chọn")));
        assertEquals(1, minhsVotes());
        // The third option's count stays "0", so neither second tap was counted.
        assertEquals("0", option(vote, 2, R.id.tv_vote_option_count));

        // The analysis is published with its pick and shows it in the vote's detail.
        CreatePostActivity editor = Robolectric.buildActivity(CreatePostActivity.class, editorIntent).setup().get();
        assertTrue(SeedLogin.waitFor(() -> editor.ba != null));
        editor.richEditor.setTitle("Hòa là hợp lý");
        editor.submitButton.performClick();
        // The stored post must carry option id 2, the option voted for, which the detail then
        // shows as the "[Hòa]" prefix of the title.
        assertTrue(SeedLogin.waitFor(() -> !TestServer.server.store().where("posts", p -> p.get("title").getAsString()
                .equals("Hòa là hợp lý") && p.get("match_vote_option_id").getAsInt() == 2).isEmpty()));
        PostDetailActivity after = detail(app);
        assertTrue(SeedLogin.waitFor(() -> SeedLogin.texts(after).contains("[Hòa] Hòa là hợp lý")));
        // An analysis's detail lists its poster's other analyses.
        PostDetailActivity lans = Robolectric.buildActivity(PostDetailActivity.class,
                PostDetailActivity.createIntent(app, 40008L, 0)).setup().get();
        assertTrue(SeedLogin.waitFor(() -> SeedLogin.texts(lans).contains("[Hà Nội thắng] Hà Nội thắng nhờ hàng công")));

        // The match ends with a draw: Minh's profile tab counts the win and lists the analysis.
        JsonObject match = TestServer.server.store().find("match_votes", "vote_id", 95001L);
        // Editing the stored match in place closes voting and sets option 2 as the result; the
        // profile built next reads these values.
        match.addProperty("allow_vote", 0);
        match.addProperty("result_option_id", 2);
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class,
                PersonalInfoActivity.createIntentWithTab(app, 20001L, "match_vote")).setup().get();
        // The record line comes from the resource format with both arguments 1; the tab must also
        // show "100%" and the analysis with its pick label.
        String record = app.getString(R.string.user_vote_tab_recently_vote_format, 1, 1);
        assertTrue(SeedLogin.waitFor(() -> SeedLogin.texts(profile).contains(record)
                && SeedLogin.texts(profile).contains("100%") && SeedLogin.texts(profile).contains("[Hòa] Hòa là hợp lý")));
    }
}
