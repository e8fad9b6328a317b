/*
 * Holds the integer resource identifier for the application name string.
 */
package com.xb.topnews.analytics;

public final class R$string {
    public static final int app_name = 2131886180;
}
