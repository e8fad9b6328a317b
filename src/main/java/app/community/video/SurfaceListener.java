package app.community.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public class SurfaceListener implements TextureView.SurfaceTextureListener {
    public final VideoView2 owner;

    public SurfaceListener(VideoView2 videoView2) {
        this.owner = videoView2;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        String tag = VideoView2.getTag( owner);
        VideoView2.setSurface( owner, new Surface(surface));
        owner.createPlayer();
        VideoView2.callPrepareSource( owner);
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        String tag = VideoView2.getTag( owner);
        owner.release2();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
