/*
 * Blocks touches on the chat tab while no chat room id is configured, showing a short toast
 * instead.
 */
package app.keno.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.xb.lottery.LotteryApp;
import com.xb.lottery.keno.KenoActivity;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.KenoInitConfig;

import app.ui.common.ToastHelper;

public class ChatTabTouchListener implements View.OnTouchListener {

    public ChatTabTouchListener(KenoActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KenoInitConfig config = LotteryApp.config;
        long chatRoomPostId = config != null ? config.getChatRoomPostId() : 0;
        if (chatRoomPostId <= 0) {
            // Only ACTION_DOWN shows the toast, so one gesture yields one toast rather than one
            // per move or up event.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ToastHelper.showDefaultToast(v.getContext(), R.string.keno_tab_chat_none_toast, Toast.LENGTH_SHORT);
            }
            // Returning true consumes the event so the tab's own touch handling never runs;
            // returning false lets it proceed.
            return true;
        }
        return false;
    }
}
