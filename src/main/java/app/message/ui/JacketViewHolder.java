/*
 * Holds the views of one user row in the notice list, looking up the avatar, name, badges, header,
 * date and follow button once. A row click records a click_one_user stats event and opens that
 * user's personal page. Both the row click and showMedal read the jacket field, which must be set
 * first.
 */
package app.message.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.NoticeMessage;
import com.community.app.net.bean.PosterBadge;
import com.community.app.statsevent.ClickEvent;
import com.community.app.ui.FollowButton;
import com.community.app.views.other.MedalDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.bootstrap.AppUtils;
import app.stats.Stats;
import app.stats.StatsEvent;

public class JacketViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView avatarView;
    public TextView nameView;
    public LinearLayout badgesContainer;
    public TextView headerView;
    public TextView dateView;

    public NoticeMessage.JacketInfo jacket;

    public FollowButton followButton;

    public JacketViewHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        badgesContainer = (LinearLayout) itemView.findViewById(R.id.badges_container);
        headerView = (TextView) itemView.findViewById(R.id.tv_header);
        dateView = (TextView) itemView.findViewById(R.id.tv_date);
        followButton = (FollowButton) itemView.findViewById(R.id.btn_follow);

        itemView.setOnClickListener(v -> {
            // Until a jacket is set, clicks on the row do nothing.
            if (jacket == null) {
                return;
            }
            // The read source is always SEARCH; it is sent both as the event source and as the
            // read_src value.
            StatisticsAPI.ReadSource source = StatisticsAPI.ReadSource.SEARCH;
            // Parameters form a flat key, value array: read_src, then to_jacket_id.
            Stats.saveEvents(new StatsEvent[]{new ClickEvent("click_one_user", source,
                    new Object[]{"read_src", source.paramValue,
                            "to_jacket_id", jacket.getJacketId()})});

            AppUtils.openPersonalInfo(v.getContext(), jacket.getJacketId());
        });

    }

    /**
     * The jacket must already be set, since its id is read without a null check; the badge is
     * passed straight into the medal details intent.
     */
    public void showMedal(PosterBadge badge, View view) {
        view.getContext().startActivity(MedalDetailActivity.createIntent(view.getContext(),
                jacket.getJacketId(), badge));
    }
}
