/*
 * Swaps between an embedded chat panel and the assistant view when a toggle changes. The chat
 * fragment is created on the first check, stored on the activity and reused, so later toggles only
 * flip visibility.
 */
package app.keno.ui;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;

import com.xb.lottery.LotteryApp;
import com.xb.lottery.keno.KenoActivity;
import com.xb.lottery.keno.R;

import app.util.Logger;

public class ChatToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final KenoActivity activity;
    public final View chatView;

    public ChatToggleListener(KenoActivity activity, View chatView) {
        this.activity = activity;
        this.chatView = chatView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without a loaded config the toggle is ignored in both directions, leaving both views as
        // they were.
        if (LotteryApp.config == null) {
            return;
        }
        if (isChecked) {
            if (KenoActivity.getChatFragment(activity) == null) {
                long chatRoomPostId = LotteryApp.config.getChatRoomPostId();
                // With no chat room this returns before any view change, so the toggle can end up
                // checked while the chat stays hidden.
                if (chatRoomPostId <= 0) {
                    return;
                }
                ChatFragment fragment = new ChatFragment();
                Logger.putLongArgument("extra.post_id", chatRoomPostId, fragment);
                KenoActivity.setChatFragment(activity, fragment);
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.chat_container, KenoActivity.getChatFragment(activity)).commit();

                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                // Height scales with screen width by 410/375 and is set only when the fragment is
                // first made: a 1080 px wide screen gives 1080*410/375 = 1180 after integer
                // division.
                chatView.getLayoutParams().height = metrics.widthPixels * 410 / 375;
            }
            chatView.setVisibility(View.VISIBLE);
            KenoActivity.getAssistantView(activity).setVisibility(View.GONE);
        } else {
            chatView.setVisibility(View.GONE);
            KenoActivity.getAssistantView(activity).setVisibility(View.VISIBLE);
        }
    }

}
