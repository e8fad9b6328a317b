package app.keno.ui;

import android.view.View;

import com.xb.lottery.keno.KenoActivity;
import com.xb.lottery.keno.R;

import f.h.a.a.a.a_2;
import f.h.a.a.a.b_2;
import f.h.a.a.a.c_2;
import f.h.a.a.a.d_2;
import f.h.a.a.a.e_2;

/**
 * Only the state-change callback does anything. The other player callbacks are left empty.
 */
public class PlayerStateListener implements f.h.a.a.a.a.d_2 {

    public final KenoActivity activity;

    public PlayerStateListener(KenoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(e_2 player) {

    }

    @Override
    public void a(e_2 player, d_2 state) {
        // The state is stored before the switch. Ordinals other than 2, 3 and 4 leave the playing
        // flag unchanged.
        KenoActivity.setPlayerState(activity, state);
        // ordinal 3 marks playback as running, 2 and 4 as stopped
        switch (state.ordinal()) {
            case 2:
            case 4:
                KenoActivity.setPlaying(activity, false);
                break;
            case 3:
                KenoActivity.setPlaying(activity, true);
                break;
        }
        // The pause icon shows only while PLAYING, and every other state shows the start icon.
        // BUFFERING hides the button but keeps its space, and UNSTARTED shows it. Other states
        // keep the current visibility.
        if (state == d_2.PLAYING || state == d_2.PAUSED || state == d_2.VIDEO_CUED) {
            KenoActivity.getPlayPauseButton(activity).setVisibility(View.VISIBLE);
            KenoActivity.getPlayPauseButton(activity).setImageResource(
                    state == d_2.PLAYING ? R.mipmap.keno_ic_player_center_pause : R.mipmap.keno_ic_player_center_start);
        } else {
            KenoActivity.getPlayPauseButton(activity).setImageResource(
                    R.mipmap.keno_ic_player_center_start);
            if (state == d_2.BUFFERING) {
                KenoActivity.getPlayPauseButton(activity).setVisibility(View.INVISIBLE);
            }
            if (state == d_2.UNSTARTED) {
                KenoActivity.getPlayPauseButton(activity).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void a(e_2 player, a_2 playbackQuality) {

    }

    @Override
    public void a(e_2 player, b_2 playbackRate) {

    }

    @Override
    public void a(e_2 player, c_2 error) {

    }

    @Override
    public void b(e_2 player) {

    }

    @Override
    public void a(e_2 player, float second) {

    }

    @Override
    public void b(e_2 player, float duration) {

    }

    @Override
    public void c(e_2 player, float loadedFraction) {

    }

    @Override
    public void a(e_2 player, String videoId) {

    }
}
