package com.community.app.util2;

/**
 * app.util2.AppUtils under the package name the medal screen writes out in full.
 */
public class AppUtils extends app.util2.AppUtils {
}
