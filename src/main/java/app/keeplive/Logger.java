/*
 * Appends timestamped debug lines to a fixed file path, opening and closing the file on every
 * call. Each entry has the form "HH:mm:ss  D/tag: msg". A newline is written before the entry
 * unless the file was just created, so entries never begin with a blank line. If the file cannot
 * be created the message is dropped silently, and write errors are printed without being rethrown.
 */
package app.keeplive;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
    public static String logFilePath = "/sdcard/log.txt";

    public static void log(String tag, String msg) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式
        String s = df.format(new Date());
        // For example, tag "T" and message "m" at 09:05:03 give "09:05:03  D/T: m".
        s = String.format("%s  %s/%s: %s", s, "D", tag, msg);
        File f = new File(logFilePath);
        boolean createNewFile = false;
        if (!f.exists()) {
            try {
                f.createNewFile();
                createNewFile = true;
            } catch (IOException e) {
                return;
            }
        }
        FileOutputStream out = null;
        try {
            // The second argument opens the file in append mode, so earlier entries are kept.
            out = new FileOutputStream(f, true);
            OutputStreamWriter osw = new OutputStreamWriter(out);
            if (!createNewFile) {
                osw.write("\n");
            }
            osw.write(s);
            osw.flush();
            osw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the raw stream on every path, including when an exception skipped
            // osw.close().
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
