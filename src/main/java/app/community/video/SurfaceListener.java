/*
 * Ties CardVideoView's player to the lifetime of its TextureView surface. When the surface
 * appears, it is wrapped in a Surface, stored on the owner, and a new player is created and
 * prepared. When the surface is destroyed, the owner's releasePlayer frees the player, surface,
 * receiver and timer.
 */
package app.community.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public class SurfaceListener implements TextureView.SurfaceTextureListener {
    public final CardVideoView owner;

    public SurfaceListener(CardVideoView videoView2) {
        this.owner = videoView2;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        String tag = CardVideoView.getTag( owner);
        // The Surface must be stored before createPlayer runs, because createPlayer passes the
        // owner's surface field to the new player.
        CardVideoView.setSurface( owner, new Surface(surface));
        owner.createPlayer();
        CardVideoView.callPrepareSource( owner);
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        String tag = CardVideoView.getTag( owner);
        owner.releasePlayer();
        // Returning true tells TextureView it may release the SurfaceTexture itself, since nothing
        // here renders to it after releasePlayer.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
