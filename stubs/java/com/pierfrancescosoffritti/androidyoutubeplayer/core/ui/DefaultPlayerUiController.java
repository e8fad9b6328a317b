/*
 * Stand-in for android-youtube-player (com.pierfrancescosoffritti.androidyoutubeplayer:core). The
 * 10.x API the app is written against is not on Maven Central (11.x, which is, dropped
 * getPlayerUiController), and the real player is a YouTube web page in a WebView. This plain
 * stand-in keeps the player state and tells the listeners; it renders no video.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The player's controls: a container (given the app's id "controls_container" when the app has it)
 * holding the play/pause button, shown or hidden on request.
 * A tap on the player shows or hides the container.
 */
public class DefaultPlayerUiController implements PlayerUiController {
    final LinearLayout controlsContainer;
    final ImageView playPauseButton;

    public DefaultPlayerUiController(FrameLayout parent) {
        Context context = parent.getContext();
        controlsContainer = new LinearLayout(context);
        controlsContainer.setOrientation(LinearLayout.HORIZONTAL);
        controlsContainer.setGravity(Gravity.BOTTOM | Gravity.END);
        int id = context.getResources().getIdentifier("controls_container", "id", context.getPackageName());
        if (id != 0) {
            controlsContainer.setId(id);
        }
        playPauseButton = addButton(context);
        parent.addView(controlsContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        parent.setOnClickListener(v -> controlsContainer.setVisibility(
                controlsContainer.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE));
    }

    private ImageView addButton(Context context) {
        ImageView button = new ImageView(context);
        controlsContainer.addView(button);
        return button;
    }

    public View getRootView() {
        return controlsContainer;
    }

    private PlayerUiController show(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public PlayerUiController showPlayPauseButton(boolean show) {
        return show(playPauseButton, show);
    }
}
