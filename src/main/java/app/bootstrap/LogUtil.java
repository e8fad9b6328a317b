package app.bootstrap;

/**
 * The device facts of AppConstants under the name the device-info and stats code uses: its static
 * fields are AppConstants' own (LogUtil.imei is AppConstants.imei).
 */
public class LogUtil extends AppConstants {
}
