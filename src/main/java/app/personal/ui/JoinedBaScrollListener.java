/*
 * Added to the albums list in JoinedBaFragment.onViewCreated to hold image loading back while a
 * fling settles.
 */
package app.personal.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Pauses Fresco's image pipeline once scrolling settles and resumes it once it comes to rest.
 */
public class JoinedBaScrollListener extends RecyclerView.OnScrollListener {
  /**
   * Set when settling starts, so a resume only follows a pause this listener made; reaching idle
   * after a plain drag with no fling finds it false and does nothing.
   */
  public boolean dragging = false;

  public JoinedBaScrollListener(JoinedBaFragment fragment) {
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
      this.dragging = true;
      Fresco.getImagePipeline().pause();
    } else if (this.dragging && newState == RecyclerView.SCROLL_STATE_IDLE) {
      this.dragging = false;
      Fresco.getImagePipeline().resume();
    }
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
  }
}
