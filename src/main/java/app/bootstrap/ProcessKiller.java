/*
 * Runnable that kills the current process by its own pid when run; the application argument is
 * ignored.
 */
package app.bootstrap;

import android.os.Process;

import com.community.app.XApplication;

public class ProcessKiller implements Runnable {

    public ProcessKiller(XApplication application) {
    }

    @Override
    public void run() {
        Process.killProcess(Process.myPid());
    }
}
