package app.image;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by their last modification, the oldest first.
 */
public final class ByLastModifiedDate implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
