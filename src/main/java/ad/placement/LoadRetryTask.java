/*
 * Increments the loader's retry count and asks it to load the next source; SdkLoadCallback posts
 * this task to the main thread after each load error.
 */
package ad.placement;

/**
 * 加载错误处理，直接尝试下一个广告
 */
public class LoadRetryTask implements Runnable {

    public final SdkLoadCallback callback;

    public LoadRetryTask(SdkLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.loader.retryCount++;
        callback.loader.loadNext();
    }
}
