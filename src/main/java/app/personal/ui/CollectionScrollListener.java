package app.personal.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Calls a() once scrolling settles and b() once it comes to rest.
 */
public class CollectionScrollListener extends RecyclerView.OnScrollListener {
  public boolean dragging = false;

  public CollectionScrollListener(CollectionsFragment fragment) {
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int i) {
    // 2 = SCROLL_STATE_SETTLING, 0 = SCROLL_STATE_IDLE
    if (i == 2) {
      this.dragging = true;
      Fresco.getImagePipeline().pause();
    } else if (this.dragging && i == 0) {
      this.dragging = false;
      Fresco.getImagePipeline().resume();
    }
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int i, int i2) {
  }
}
