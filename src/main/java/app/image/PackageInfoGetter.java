/*
 * Zero-argument function that looks up this app's PackageInfo, including meta-data, through the
 * application context's PackageManager, using the package name from AppInfo.
 */
package app.image;

import android.content.pm.PackageManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PackageInfoGetter extends Lambda implements Function0 {
  public static final PackageInfoGetter INSTANCE = new PackageInfoGetter();

  public PackageInfoGetter() {
    super(0);
  }

  @Override
  public Object invoke() {
    try {
      return ContextExtractor.appContext()
          .getPackageManager()
          .getPackageInfo(AppInfo.INSTANCE.getPackageName(), PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException unused) {
      return null;
    }
  }
}
