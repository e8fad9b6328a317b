package app.video.frames;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts files whose names end with "jpg"
 */
public class JpgFileFilter implements FileFilter {
    public JpgFileFilter(EncoderConfig config) {}

    @Override
    public boolean accept(File file) {
        // Case-sensitive and dot-less, so "a.JPG" is rejected and "xjpg" accepted.
        return file.getName().endsWith("jpg");
    }
}
