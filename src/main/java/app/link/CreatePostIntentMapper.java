/*
 * Builds the post composer intent from a create-post link. The target ba and post type are
 * required; optional vote, vote option and discussion ids are attached as extras only when
 * positive.
 */
package app.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.community.app.net.bean.Ba;
import com.community.app.views.postcreate.CreatePostActivity;

import app.util.UrlBuilder;

public final class CreatePostIntentMapper implements UrlIntentMapper {

    @Override
    public Intent createIntent(Context context, String[] params) {
        String url = params[0];

        try {
            Uri uri = Uri.parse(url);

            // Defaults mark absence, -1 for the required values and 0 for the optional ones, so
            // each later check is a plain positive test.
            long baId = UrlBuilder.getParam(uri, "ba_id", -1);
            String baName = UrlBuilder.getParam(uri, "ba_name", null);
            int postType = UrlBuilder.getParam(uri, "post_type", -1);
            long voteId = UrlBuilder.getParam(uri, "match_vote_id", 0L);
            int voteOptionId = UrlBuilder.getParam(uri, "match_vote_option_id", 0);
            long discussionMatchId = UrlBuilder.getParam(uri, "discussion_match_id", 0L);

            // Example: ba_id=12&post_type=3 opens the composer, while a missing post_type stays -1
            // and gives null even with a valid ba.
            if (baId > 0 && postType > 0) {
                // Only id and name are filled; the name is null when ba_name is absent.
                Ba ba = new Ba();
                ba.setBaId(baId);
                ba.setName(baName);
                Intent intent = CreatePostActivity.createIntent(context, postType, ba);
                if (voteId > 0) {
                    intent.putExtra("extra.vote_id", voteId);
                }
                if (voteOptionId > 0) {
                    intent.putExtra("extra.vote_option_id", voteOptionId);
                }
                if (discussionMatchId > 0) {
                    intent.putExtra("extra.discussion_match_id", discussionMatchId);
                }
                return intent;
            }
        } catch (Exception e) {
            // A parse failure gives null, the same as unmet conditions.
            return null;
        }

        return null;
    }
}
