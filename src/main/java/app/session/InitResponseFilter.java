package app.session;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks the record folders (named by their record number) out of a cached session's settings
 * folder; each holds the init response of that record.
 */
public final class InitResponseFilter implements FileFilter {

    public final CachedSession session;

    public InitResponseFilter(CachedSession session) {
        this.session = session;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() && file.getName().matches("\\d+");
    }
}
