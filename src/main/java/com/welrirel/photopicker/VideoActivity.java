/*
 * Plays one video from the "extra_url" extra, with a button that toggles playback, and lets the
 * user take that video as the picker's result. The next button returns the URL as a one-item
 * "picker_result" list with RESULT_OK, which PhotoPickerActivity passes on, while back closes
 * without setting a result. onCreate reads rotation and size from the file's metadata to size the
 * view, and prepared and completion events go to separate listener classes.
 */
package com.welrirel.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import app.util.Logger;
import app.photopicker.VideoCompletionListener;
import app.photopicker.VideoPreparedListener;

import java.util.ArrayList;

public class VideoActivity extends Activity implements View.OnClickListener{

    public VideoView videoView;
    public ImageView backView;
    public ImageView playView;
    public TextView nextView;

    public String videoUrl;
    /**
     * getPlayView and getPlayButton are two static names for the same play button, for use from
     * other classes.
     */
    public static ImageView getPlayView(VideoActivity k){
        return k.playView;
    }

    public static ImageView getPlayButton(VideoActivity k) {
        return k.playView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.back){
            finish();
        }else if(id == R.id.iv_play){
            Logger.builder("isPlaying ").append(videoView.isPlaying()).toString();
            // While playing, a tap pauses and shows the play icon; otherwise playback starts and
            // the icon is cleared for as long as it plays.
            if(videoView.isPlaying()) {
                videoView.pause();
                playView.setImageResource(R.drawable.ic_play);
            }
            else {
                videoView.start();

                playView.setImageDrawable(null);
            }
        }else if( id == R.id.tv_next){
            Intent data = new Intent();
            ArrayList<String> selectedPaths = new ArrayList<String>();
            selectedPaths.add(videoUrl);
            data.putStringArrayListExtra("picker_result", selectedPaths);
            setResult(Activity.RESULT_OK, data);
            finish();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer);
        backView = findViewById(R.id.back);
        playView = findViewById(R.id.iv_play);
        nextView = findViewById(R.id.tv_next);
        videoView = findViewById(R.id.video_viewer);

        videoUrl = getIntent().getStringExtra("extra_url");
        // Without the extra, the next button is shown.
        boolean isCropNext = getIntent().getBooleanExtra("extra_next",true);
        if(isCropNext)
            nextView.setVisibility(View.VISIBLE);
        else nextView.setVisibility(View.GONE);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));

        backView.setOnClickListener(this);
        playView.setOnClickListener(this);
        nextView.setOnClickListener(this);

        // Rotation, width and height are read from the file itself, and any exception from release
        // is ignored.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this, Uri.parse(videoUrl));
        String orientation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

        int degree = Integer.parseInt(orientation);
        int videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        try { retriever.release(); } catch (Exception ignored) { }

        // size description, built but not shown
        String orientationDesc = "orientation :"+ degree +";" +videoWidth+"X"+videoHeight+";"+getResources().getDisplayMetrics().widthPixels+"X"+getResources().getDisplayMetrics().heightPixels;
        // unrotated videos fill the screen width, keeping their aspect ratio
        if(degree!=90 && degree!=270) {
            // Videos rotated by 90 or 270 degrees skip this block and keep the size given in the
            // layout.
            videoView.getLayoutParams().width =getResources().getDisplayMetrics().widthPixels;
            // Width is multiplied first to keep integer precision, e.g. a 1920x1080 video on a
            // 1080 px screen gives 1080*1080/1920 = 607. 90 and 270 degrees are excluded, as their
            // stored width and height are swapped.
            videoView.getLayoutParams().height = videoView.getLayoutParams().width * videoHeight / videoWidth;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopPlayback releases the player along with the screen.
        videoView.stopPlayback();
    }
}
