package app.video.frames;

import app.image.Logger;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files ascending by the number before the first dot in their names,
 * assuming that the filenames' semantic is [index]\.[extension]
 */
public class FrameFileComparator implements Comparator<File> {

    public FrameFileComparator(EncoderConfig config) {}

    @Override
    public int compare(File firstFile, File secondFile) {
        final int result = parseFrameIndex(firstFile.getName()) - parseFrameIndex(secondFile.getName());
        Logger.log(-1, EncoderConfig.getTag(), String.format(
                "Comparing file times: firstFile=[%d] secondFile=[%d]",
                parseFrameIndex(firstFile.getName()),
                parseFrameIndex(secondFile.getName())
        ));
        // Collapses the difference to -1, 0 or 1.
        return result > 0 ? 1 : result == 0 ? 0 : -1;
    }

    public final int parseFrameIndex(String filename) {
        // The text before the first dot must be an integer: "12.jpg" gives 12 and a name with no
        // dot is parsed whole. Otherwise NumberFormatException escapes compare and aborts any
        // sort.
        return Integer.parseInt(filename.split("\\.")[0]);
    }
}
