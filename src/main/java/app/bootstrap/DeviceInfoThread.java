/*
 * Reads device identifiers into static LogUtil fields on its own thread. IMEI and OAID are added
 * only when the saved app setting enables IMEI reporting. The thread then clears the app's
 * init-thread reference.
 */
package app.bootstrap;

import com.community.app.XApplication;
import com.community.app.net.bean.AppConfig;

import app.prefs.AppPrefs;
import app.device.id.oaid.helper.OaidHelper;

public class DeviceInfoThread extends Thread {

    public final XApplication app;

    public DeviceInfoThread(XApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        try {
            LogUtil.androidId = DeviceIds.androidId(app.getApplicationContext());
            LogUtil.serialNumber = DeviceIds.serialNumber(app.getApplicationContext());
            AppConfig.Setting setting = AppPrefs.getAppSetting();
            // A null setting or a null reportStat counts as disabled.
            boolean enImei = setting != null && setting.getReportStat() != null && setting.getReportStat().isImei();
            if (enImei) {
                LogUtil.imei = DeviceIds.imei(app.getApplicationContext());
                LogUtil.oaid = OaidHelper.getOaid(app.getApplicationContext());
            }
        } catch (UnsatisfiedLinkError | ExceptionInInitializerError e) {
            e.getMessage();
        }
        // Reached after success or after either caught error, so the reference is cleared in both
        // cases.
        XApplication.setInitThread(app, null);
    }

}
