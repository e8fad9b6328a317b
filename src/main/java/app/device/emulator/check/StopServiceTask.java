package app.device.emulator.check;

import android.app.Service;

/**
 * Stops the emulator check service (posted when it is destroyed, after its worker was told to end).
 */
public class StopServiceTask implements Runnable {

    public final Service service;

    public StopServiceTask(Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopSelf();
    }
}
