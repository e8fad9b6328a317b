/*
 * Handles the play button on a video prompt. It removes the prompt, starts playback, and stores
 * that mobile-network playback is allowed, so later autoplay checks play without showing the
 * prompt.
 */
package app.feeds.ui;

import android.view.View;

import app.prefs.TempConfigStore;

public class VideoPromptClickListener implements View.OnClickListener {

    public final VideoAutoplayView autoplayView;

    public VideoPromptClickListener(VideoAutoplayView autoplayView) {
        this.autoplayView = autoplayView;
    }

    @Override
    public void onClick(View v) {
        // promptView is cleared after removal so that hasPromptView is false again and showPrompt
        // can build a new prompt later.
        autoplayView.removeView(VideoAutoplayView.promptViewOf(autoplayView));
        VideoAutoplayView.setPromptView(autoplayView, null);

        autoplayView.play();

        // Remember that playback on mobile networks was confirmed.
        TempConfigStore.getInstance(autoplayView.getContext().getApplicationContext()).setPlayVideoMobile(true);
    }

}
