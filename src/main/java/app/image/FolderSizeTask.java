package app.image;

/**
 * Recounts the size of the SDK folder in the background and refreshes the cached size.
 */
public final class FolderSizeTask implements Runnable {

    private final SessionStorage.SdkFolder folder;

    public FolderSizeTask(SessionStorage.SdkFolder folder) {
        this.folder = folder;
    }

    @Override
    public void run() {
        folder.calculateFolderSize();
    }
}
