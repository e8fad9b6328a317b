/*
 * Binds a card showing a football match summary and a vote on that match, and submits the member's
 * choice. bind stores the ba, member and vote, fills the match area and the vote area, and
 * rebuilds one option row per vote option through renderOptions. A tap on a row runs
 * optionClickListener. That listener either sends the vote through submitVote or, for a member who
 * has not joined, shows a dialog whose confirm button starts a join request carrying the chosen
 * option id. Both pending requests are kept in fields and cancelled when the card's view leaves
 * the window.
 */
package app.feeds.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;
import app.bootstrap.Navigator;
import app.community.util.CommunityApi;
import app.net.http.CommonParams;
import com.zhy.http.okhttp.request.RequestCall;
import app.util.UrlBuilder;
import app.util2.AppUtils;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.BaMember;
import com.community.app.net.bean.MatchData;
import com.community.app.net.bean.MatchVote;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MatchVoteCardHolder extends RecyclerView.ViewHolder {

    public View matchView;
    public TextView eventNameView;
    public TextView dateView;
    public SimpleDraweeView homeLogoView;
    public TextView homeNameView;
    public TextView homeScoreView;
    public SimpleDraweeView awayLogoView;
    public TextView awayNameView;
    public TextView awayScoreView;
    public TextView matchTimeView;

    public View voteView;
    public TextView voteStatusView;
    public LinearLayout optionsContainer;
    public TextView voteDateView;
    public TextView voteCountView;
    public ImageView voteResultView;

    /**
     * Pending vote request, set by submitVote; it is cleared and cancelled when the item view
     * detaches.
     */
    public RequestCall voteRequest;

    /**
     * Pending join request started from the join dialog; it is cancelled the same way on detach.
     */
    public RequestCall joinBaRequest;

    /**
     * Last values given to bind. The click handlers read these fields at tap time, so a recycled
     * card acts on the vote it is currently showing.
     */
    public Ba ba;
    public BaMember baMember;
    public MatchVote matchVote;

    public MatchVoteCardHolder(@NonNull View itemView) {
        super(itemView);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            // Each field is cleared before cancel is called, so the holder no longer points at a
            // cancelled call.
            @Override
            public void onViewDetachedFromWindow(View v) {
                if (voteRequest != null) {
                    RequestCall handle = voteRequest;
                    voteRequest = null;
                    handle.cancel();
                }
                if (joinBaRequest != null) {
                    RequestCall handle = joinBaRequest;
                    joinBaRequest = null;
                    handle.cancel();
                }
            }
        });

        matchView = itemView.findViewById(R.id.match);
        eventNameView = itemView.findViewById(R.id.tv_match_event_name);
        dateView = itemView.findViewById(R.id.tv_match_date);
        homeLogoView = itemView.findViewById(R.id.sdv_home_team_logo);
        homeNameView = itemView.findViewById(R.id.tv_home_team_name);
        homeScoreView = itemView.findViewById(R.id.tv_home_team_score);
        awayLogoView = itemView.findViewById(R.id.sdv_away_team_logo);
        awayNameView = itemView.findViewById(R.id.tv_away_team_name);
        awayScoreView = itemView.findViewById(R.id.tv_away_team_score);

        voteView = itemView.findViewById(R.id.vote);
        voteStatusView = itemView.findViewById(R.id.tv_vote_status);
        optionsContainer = itemView.findViewById(R.id.options_container);
        voteDateView = itemView.findViewById(R.id.tv_vote_date);
        voteCountView = itemView.findViewById(R.id.tv_vote_count);
        voteResultView = itemView.findViewById(R.id.iv_vote_result);
        // Tapping the match area opens the event page for the bound vote's match id in the in-app
        // webview; it does nothing before a vote is bound.
        matchView.setOnClickListener(v -> {
            MatchVote matchVote = MatchVoteCardHolder.this.matchVote;
            if (matchVote == null) {
                return;
            }
            // The link is built from the inside out. The event page URL gets match_id, and that
            // whole URL becomes the url parameter of the webview link. Then page_titlebar=0 and
            // page_statusbar_light=1 are appended.
            String link = UrlBuilder.appendIntParam(UrlBuilder.appendIntParam(UrlBuilder.appendParam("vncommunity://webview", "url",
                    UrlBuilder.appendParam("http://static.forum.example/tool/fballevent", "match_id",
                            String.valueOf(matchVote.getMatchId()))), "page_titlebar", 0), "page_statusbar_light", 1);
            Navigator.openLink(null, null, link, false);
        });
        matchTimeView = itemView.findViewById(R.id.tv_match_time);
    }

    /**
     * ba must not be null, but baMember and matchVote may be. A null vote hides both the match and
     * vote areas, while a vote without match data hides only the match area.
     */
    public void bind(@NonNull Ba ba, BaMember baMember, MatchVote matchVote) {
        this.ba = ba;
        this.baMember = baMember;
        this.matchVote = matchVote;

        MatchData matchData = matchVote != null ? matchVote.getMatchData() : null;
        if (matchData == null) {
            matchView.setVisibility(View.GONE);
        } else {
            matchView.setVisibility(View.VISIBLE);
            eventNameView.setText(matchData.getMatchEventName());
            long t = matchData.getMatchStartTime();
            // Start time is in seconds, so it is multiplied by 1000 as a long, e.g. 1,600,000,000
            // s becomes 1,600,000,000,000 ms. The newline puts the time under the date.
            Date date = new Date(t * 1000);
            // Shown as dd-MM-yyyy with the time on a second line, in the device's default locale
            // and time zone.
            dateView.setText(new SimpleDateFormat("dd-MM-yyyy\nHH:mm", Locale.getDefault()).format(date));
            matchTimeView.setText(matchData.getMatchTime());


            AppUtils.loadImage(homeLogoView, matchData.getHomeTeamLogo(), true, true, 0, 0);
            homeNameView.setText(matchData.getHomeTeamName());
            homeScoreView.setText(String.valueOf(matchData.getHomeTeamScore()));

            AppUtils.loadImage(awayLogoView, matchData.getAwayTeamLogo(), true, true, 0, 0);
            awayNameView.setText(matchData.getAwayTeamName());
            awayScoreView.setText(String.valueOf(matchData.getAwayTeamScore()));
        }

        if (matchVote == null) {
            voteView.setVisibility(View.GONE);
        } else {
            voteView.setVisibility(View.VISIBLE);

            // Open voting takes priority. Otherwise status type 0 shows the waiting text and any
            // other type shows the closed text.
            if (matchVote.isAllowVote()) {
                voteStatusView.setText(R.string.vote_status_allow);
            } else {
                if (matchVote.getVoteStatusType() == 0) {
                    voteStatusView.setText(R.string.vote_status_wait);
                } else {
                    voteStatusView.setText(R.string.vote_status_allow_no);
                }
            }

            // Types 1, 2 and 3 pick the win, lose and pass badges; any other type hides the badge.
            if (matchVote.getVoteStatusType() == 1) {
                voteResultView.setImageResource(R.mipmap.ic_vote_result_win);
                voteResultView.setVisibility(View.VISIBLE);
            } else if (matchVote.getVoteStatusType() == 2) {
                voteResultView.setImageResource(R.mipmap.ic_vote_result_lose);
                voteResultView.setVisibility(View.VISIBLE);
            } else if (matchVote.getVoteStatusType() == 3) {
                voteResultView.setImageResource(R.mipmap.ic_vote_result_pass);
                voteResultView.setVisibility(View.VISIBLE);
            } else {
                voteResultView.setVisibility(View.GONE);
            }

            // Total votes across all options, shown in the count line; renderOptions computes the
            // same sum for its percentages.
            int count = 0;
            MatchVote.VoteOption[] options = matchVote.getOptions();
            if (options != null) {
                for (MatchVote.VoteOption option : options) {
                    count += option.getVoteCnt();
                }
            }

            renderOptions(matchVote);

            // Vote start time in seconds, shown as day/month.
            voteDateView.setText(formatVoteDate(matchVote.getVoteStartUtc()));
            // The summed total is formatted into the count string resource.
            voteCountView.setText(itemView.getResources().getString(R.string.vote_count_format, String.valueOf(count)));
        }
    }

    /**
     * Rebuilds the option rows from scratch on each call. Each row shows the option text, its vote
     * count and a bar with its share of the total. The selected option gets the highlighted bar
     * and white text, and the others use the normal text color.
     */
    public final void renderOptions(MatchVote matchVote) {
        MatchVote.VoteOption[] options = matchVote.getOptions();
        int count = 0;
        if (options != null) {
            for (MatchVote.VoteOption option : options) {
                count += option.getVoteCnt();
            }
        }

        // Removing the old rows first keeps a recycled card from stacking rows from a previous
        // vote.
        optionsContainer.removeAllViews();
        if (options != null) {
            Context context = itemView.getContext();
            // Each row has a fixed height of 30dp, converted to pixels for this device.
            int height = (int) Logger.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 30);
            int i = 0;
            for (MatchVote.VoteOption option : options) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_football_vote_option, optionsContainer, false);
                ProgressBar progressBar = view.findViewById(R.id.vote_option_progress);
                TextView titleView = view.findViewById(R.id.tv_vote_option_title);
                ImageView resultView = view.findViewById(R.id.iv_vote_option_result);
                TextView countView = view.findViewById(R.id.tv_vote_option_count);
                TextView selectedTextView = view.findViewById(R.id.iv_vote_option_selected_text);

                // Integer percentage rounded down: with 7 of 30 votes, 7*100/30 = 23. The zero
                // check avoids dividing by zero when nobody has voted, which leaves every bar
                // empty.
                int progress = count > 0 ? (option.getVoteCnt() * 100 / count) : 0;
                progressBar.setProgress(progress);

                titleView.setText(option.getText());

                // The result marker shows only on the option whose id equals the vote's result id.
                // Its image depends on whether that option is the selected one.
                resultView.setVisibility(option.getOptionId() == matchVote.getResultOptionId() ? View.VISIBLE : View.GONE);
                resultView.setImageResource(option.isSelected() ? R.mipmap.ic_vote_option_result_selected : R.mipmap.ic_vote_option_result);

                countView.setText(String.valueOf(option.getVoteCnt()));

                if (option.isSelected()) {
                    progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.vote_item_selected_progress));
                    titleView.setTextColor(Color.WHITE);
                    countView.setTextColor(Color.WHITE);
                    selectedTextView.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.vote_item_progress));
                    titleView.setTextColor(context.getResources().getColor(R.color.textcolor_normal));
                    countView.setTextColor(context.getResources().getColor(R.color.textcolor_normal));
                    selectedTextView.setVisibility(View.GONE);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                // Rows after the first get a 12dp gap above them.
                if (i > 0) {
                    params.topMargin = (int) Logger.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 12);
                }


                // The option is stored as the tag so the shared listener can tell which row was
                // tapped.
                view.setTag(option);
                view.setOnClickListener(optionClickListener);

                optionsContainer.addView(view, params);
                i++;
            }
        }
    }

    /**
     * Handles a tap on an option row. It returns without action when no vote is bound, voting is
     * not allowed, isVotedByOther is true, the member has already voted, the tag is not an option,
     * or the tapped option is already selected.
     */
    public View.OnClickListener optionClickListener = v -> {
        if (matchVote == null) {
            return;
        }

        if (!matchVote.isAllowVote() || matchVote.isVotedByOther()) {
            return;
        }

        if (matchVote.isVoted()) {
            return;
        }

        if (!(v.getTag() instanceof MatchVote.VoteOption)) {
            return;
        }

        MatchVote.VoteOption option = (MatchVote.VoteOption) v.getTag();

        if (option.isSelected()) {
            return;
        }

        int optionId = option.getOptionId();

        if (matchVote == null) {
            return;
        }

        // Members who have not joined the ba are asked to join before voting
        if (baMember != null && !baMember.isJoin()) {
            // The dialog is built on the activity that hosts this card's context.
            Activity activity = AppUtils.findHostActivity(itemView.getContext());
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_vote_join_ba, null, false);
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // Cancel only closes the dialog, and no request is made.
            view.findViewById(R.id.cancel).setOnClickListener(cancelView -> {
                dialog.cancel();
            });
            // Confirm closes the dialog and starts a join request for the bound ba. The callback
            // is given this holder and the chosen option id.
            view.findViewById(R.id.sure).setOnClickListener(sureView -> {
                dialog.dismiss();
                joinBaRequest = CommunityApi.joinBa(ba.getBaId(), new LikeRequestCallback(this, optionId));
            });
            // Before show, the window gets a transparent background, is centered, and spans full
            // width at content height.
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
            // After show, the width is capped at the screen width minus 40dp per side, up to a
            // maximum of 320dp. For example, a 1080px screen at density 3 gives 1080 - 240 = 840
            // against 960, so the dialog is 840px wide.
            WindowManager.LayoutParams p = new WindowManager.LayoutParams();
            p.copyFrom(dialogWindow.getAttributes());
            Context context = dialog.getContext();
            p.width = Math.min(dialog.getContext().getResources().getDisplayMetrics().widthPixels - (int) Logger.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 40) * 2, (int) Logger.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 320));
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(p);
        } else {
            // Members who have already joined, or cards with no member info, vote directly.
            submitVote(optionId);
        }
    };

    /**
     * Posts vote_id from the bound vote and the chosen option_id as a JSON body. The reply is read
     * as an empty result and passed to a callback holding this holder and the option id. Nothing
     * is sent when no vote is bound.
     */
    public final void submitVote(int optionId) {
        if (matchVote == null) {
            return;
        }

        long voteId = matchVote.getVoteId();
        VoteRequestCallback callback = new VoteRequestCallback(this, optionId);
        CommonParams params = new CommonParams("https://forum.example/api/match_vote/vote_option");
        params.params.put("vote_id", voteId);
        params.params.put("option_id", optionId);
        RequestCall handle = Logger.post(EmptyResult.class, params.url, params.toJson().toString(), callback);
        // Kept so the detach listener can cancel it.
        voteRequest = handle;
    }

    /**
     * Converts seconds to milliseconds for Date and formats the result as day/month in the
     * device's default locale and time zone.
     */
    public static String formatVoteDate(long t) {
        Date date = new Date(t * 1000);
        return new SimpleDateFormat("dd/MM", Locale.getDefault()).format(date);
    }


    /**
     * Reports whether the card's view is in a window. Below KitKat, where that check does not
     * exist, it always answers true.
     */
    public final boolean isItemAttachedToWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return itemView.isAttachedToWindow();
        } else {
            return true;
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public RequestCall getJoinBaRequest() { return joinBaRequest; }
    public void setJoinBaRequest(RequestCall request) { joinBaRequest = request; }
    public RequestCall getVoteRequest() { return voteRequest; }
    public void setVoteRequest(RequestCall request) { voteRequest = request; }
    public MatchVote getMatchVote() { return matchVote; }
    public Ba getBa() { return ba; }
}
