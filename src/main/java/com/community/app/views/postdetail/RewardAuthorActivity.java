/*
 * Runs a screen where the user picks a reward of 1, 2, 5, 10, 50 or 100 coins for a post's author
 * and sends it. onCreate reads the author and post from the launching intent, binds the six amount
 * views, highlights 1 as the default and then requests the coin balance. CoinBalanceCallback and
 * RewardAuthorCallback each receive this activity and work with its balance, balance view and
 * destroyed flag through the static accessors. The reward button compares the selected amount with
 * the stored balance before posting the reward request.
 */
package com.community.app.views.postdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.common.util.CommonUtils;
import app.util2.AppUtils;
import app.net.http.CommonParams;
import app.postdetail.listener.RewardAuthorCallback;
import app.postdetail.listener.CoinBalanceCallback;
import app.ui.BaseActivity;

/**
 * @函数功能:打赏作者
 */
public class RewardAuthorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys, written by createIntent and read back in onCreate, so both sides change
     * together.
     */
    public static final String EXTRA_AUTH_JACKID = "extra.author.jackid";
    public static final String EXTRA_POST_ID = "extra.postid";
    public static final String EXTRA_AUTH_NAME = "extra.author.name";

    /**
     * Stays 0 when the launching intent lacks the extra, and is sent as to_jacket_id.
     */
    public long authorJackId;
    public long postId;
    public String authorName;
    public TextView coin1Tv;
    public TextView coin2Tv;
    public TextView coin5Tv;
    public TextView coin10Tv;
    public TextView coin50Tv;
    public TextView coin100Tv;
    public TextView coinYueTv;

    /**
     * Set only by selectAmount, to one of the six amounts; onCreate starts it at 1.
     */
    public int selectedAmount;
    /**
     * Turned on in onDestroy and read through isDestroyed or isActivityDestroyed by classes
     * holding this activity.
     */
    public boolean destroyed=false;
    /**
     * Stays 0 until setBalance stores a value, so a reward tapped before then is refused, because
     * every amount is at least 1.
     */
    public float balance;

    // Accessors used by the request callbacks
    public static boolean isDestroyed(RewardAuthorActivity activity) {
        return activity.destroyed;
    }

    public static void reloadBalance(RewardAuthorActivity activity) {
        activity.loadBalance();
    }

    public static float getBalance(RewardAuthorActivity activity) {
        return activity.balance;
    }

    public static TextView getCoinYueTv(RewardAuthorActivity activity) {
        return activity.coinYueTv;
    }

    /**
     * Returns the value it just stored, so a caller can store and use it in one expression.
     */
    public static float setBalance(RewardAuthorActivity activity, float balance) {
        activity.balance = balance;
        return balance;
    }

    /**
     * Puts the author id through AppUtils.newIntent, then adds the post id and name under the keys
     * onCreate reads.
     */
    public static Intent createIntent(Context context, long authorJackId, String authorName, long postid) {
		Intent intent = AppUtils.newIntent(context, RewardAuthorActivity.class, EXTRA_AUTH_JACKID, authorJackId);
        intent.putExtra(EXTRA_POST_ID, postid);
        intent.putExtra(EXTRA_AUTH_NAME, authorName);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewardauthor);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Missing extras give 0 for both ids and null for the name.
        authorJackId =getIntent().getLongExtra(EXTRA_AUTH_JACKID,0);
        postId = getIntent().getLongExtra(EXTRA_POST_ID, 0);
        authorName =getIntent().getStringExtra(EXTRA_AUTH_NAME);

        findViewById(R.id.reward_tv).setOnClickListener(this);
        coinYueTv=findViewById(R.id.coin_yue_tv);
        coin1Tv=findViewById(R.id.coin_1_tv);
        coin2Tv=findViewById(R.id.coin_2_tv);
        coin5Tv=findViewById(R.id.coin_5_tv);
        coin10Tv=findViewById(R.id.coin_10_tv);
        coin50Tv=findViewById(R.id.coin_50_tv);
        coin100Tv=findViewById(R.id.coin_100_tv);

        coin1Tv.setOnClickListener(this);
        coin2Tv.setOnClickListener(this);
        coin5Tv.setOnClickListener(this);
        coin10Tv.setOnClickListener(this);
        coin50Tv.setOnClickListener(this);
        coin100Tv.setOnClickListener(this);

        TextView author_tv=findViewById(R.id.author_tv);
        // A null or empty name hides the author line, which also avoids the span arithmetic below.
        if(TextUtils.isEmpty(authorName)) {
            author_tv.setVisibility(View.GONE);
        }else{
            String desc=getResources().getString(R.string.reward_author_name, authorName);
            SpannableString spanString2=new SpannableString(desc);
            // Finds the name's last occurrence in the formatted text and colours only that range;
            // for "Reward to Ann" with name "Ann", start is 10 and end is 13.
            int start2=desc.lastIndexOf(authorName);
            int end2=start2+authorName.length();
            ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#3474F8"));
            spanString2.setSpan(span2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            author_tv.setText(spanString2);
        }

        // Must come after the coin views are bound, since selectAmount restyles all six.
        selectAmount(1);

        loadBalance();
    }

    /**
     * Results go to CoinBalanceCallback, which holds this activity. reloadBalance calls this
     * again.
     */
    public final void loadBalance(){
        CommonUtils.queryCoinBalance(new CoinBalanceCallback(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.coin_1_tv:
                selectAmount(1);
                break;
            case R.id.coin_2_tv:
                selectAmount(2);
                break;
                case R.id.coin_5_tv:
                    selectAmount(5);
                    break;
                case R.id.coin_10_tv:
                    selectAmount(10);
                    break;
                case R.id.coin_50_tv:
                    selectAmount(50);
                    break;
                case R.id.coin_100_tv:
                    selectAmount(100);
                    break;
            case R.id.reward_tv:
                // Compares the int amount with the float balance; with balance 4.5, choosing 5
                // shows the tip and sends nothing, while a balance equal to the amount is allowed.
                if(selectedAmount >balance){
                    showToast(R.string.reward_tips1,Toast.LENGTH_SHORT);
                    return;
                }
                RewardAuthorCallback callback=new RewardAuthorCallback(this);
                // The request carries the recipient, the post and the selected amount, serialized
                // as a JSON body and posted with the callback that holds this activity.
                CommonParams req = new CommonParams("https://server.example/api/coin/reward_jacket");
                req.params.put("to_jacket_id",authorJackId);
                req.params.put("to_post_id",postId);
                req.params.put("amount_xu",selectedAmount);
                // EmptyResult is passed as the response type for the post.
                AppUtils.post(EmptyResult.class, req.url, req.toJson().toString(), callback);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, so a callback arriving after destruction sees true.
        destroyed=true;
    }

    /**
     * Clears all six views to the normal style first, so only one stays highlighted; an amount
     * outside the six cases leaves none highlighted and selectedAmount unchanged.
     */
    public final void selectAmount(int amount){
        coin1Tv.setTextColor(getResources().getColor(R.color.textcolor_normal));
        coin1Tv.setBackgroundResource(R.drawable.reward_coin_normal_bg);
        coin2Tv.setTextColor(getResources().getColor(R.color.textcolor_normal));
        coin2Tv.setBackgroundResource(R.drawable.reward_coin_normal_bg);
        coin5Tv.setTextColor(getResources().getColor(R.color.textcolor_normal));
        coin5Tv.setBackgroundResource(R.drawable.reward_coin_normal_bg);
        coin10Tv.setTextColor(getResources().getColor(R.color.textcolor_normal));
        coin10Tv.setBackgroundResource(R.drawable.reward_coin_normal_bg);
        coin50Tv.setTextColor(getResources().getColor(R.color.textcolor_normal));
        coin50Tv.setBackgroundResource(R.drawable.reward_coin_normal_bg);
        coin100Tv.setTextColor(getResources().getColor(R.color.textcolor_normal));
        coin100Tv.setBackgroundResource(R.drawable.reward_coin_normal_bg);

        switch (amount){
            case 1:
                coin1Tv.setTextColor(Color.parseColor("#0147D8"));
                coin1Tv.setBackgroundResource(R.drawable.reward_coin_select_bg);
                selectedAmount=1;
                break;
            case 2:
                coin2Tv.setTextColor(Color.parseColor("#0147D8"));
                coin2Tv.setBackgroundResource(R.drawable.reward_coin_select_bg);
                selectedAmount=2;
                break;
            case 5:
                coin5Tv.setTextColor(Color.parseColor("#0147D8"));
                coin5Tv.setBackgroundResource(R.drawable.reward_coin_select_bg);
                selectedAmount=5;
                break;
            case 10:
                coin10Tv.setTextColor(Color.parseColor("#0147D8"));
                coin10Tv.setBackgroundResource(R.drawable.reward_coin_select_bg);
                selectedAmount=10;
                break;
            case 50:
                coin50Tv.setTextColor(Color.parseColor("#0147D8"));
                coin50Tv.setBackgroundResource(R.drawable.reward_coin_select_bg);
                selectedAmount=50;
                break;
            case 100:
                coin100Tv.setTextColor(Color.parseColor("#0147D8"));
                coin100Tv.setBackgroundResource(R.drawable.reward_coin_select_bg);
                selectedAmount=100;
                break;
        }
    }

    // Accessors used by the listener and callback classes of this screen.
    public static boolean isActivityDestroyed(RewardAuthorActivity owner) { return owner.destroyed; }
}
