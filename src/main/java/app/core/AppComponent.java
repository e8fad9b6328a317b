package app.core;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

/**
 * App-wide parts that list screens reach while scrolling: the image loading that they pause while
 * the user drags or flings and resume when the list settles. The fields are the names the screens
 * use; all of them are the one {@link ImageLoading} of Fresco's image pipeline.
 */
public final class AppComponent {

    private static volatile AppComponent instance;

    public final ImageLoading imageLoader;
    public final ImageLoading requestManager;
    public final ImageLoading recordManager;
    public final ImageLoading scrollTracker;
    public final ImageLoading scrollState;
    public final ImageLoading flingListener;

    private AppComponent(ImageLoading loading) {
        this.imageLoader = loading;
        this.requestManager = loading;
        this.recordManager = loading;
        this.scrollTracker = loading;
        this.scrollState = loading;
        this.flingListener = loading;
    }

    public static AppComponent getInstance() {
        if (instance == null) {
            synchronized (AppComponent.class) {
                if (instance == null) {
                    instance = new AppComponent(new ImageLoading());
                }
            }
        }
        return instance;
    }

    /** Pauses and resumes the submission of image requests in Fresco's pipeline. */
    public static final class ImageLoading {

        ImageLoading() {
        }

        private static ImagePipeline pipeline() {
            return Fresco.getImagePipeline();
        }

        public void pause() {
            pipeline().pause();
        }

        public void resume() {
            pipeline().resume();
        }

        public void pauseRequests() {
            pause();
        }

        public void resumeRequests() {
            resume();
        }

        public void onScrollStart() {
            pause();
        }

        public void onScrollEnd() {
            resume();
        }

        public void onFlingStart() {
            pause();
        }

        public void onFlingEnd() {
            resume();
        }

        public void start() {
            pause();
        }

        public void stop() {
            resume();
        }
    }
}
