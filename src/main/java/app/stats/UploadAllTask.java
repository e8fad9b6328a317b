/*
 * Flushes buffered memory events and moves store files to upload slots; uploads nothing.
 */
package app.stats;

public final class UploadAllTask implements Runnable {
    @Override
    public void run() {
        Stats.instance.memoryStore.flushBuffer();
        Stats.instance.fileStore.moveStoresToUpload();
    }
}
