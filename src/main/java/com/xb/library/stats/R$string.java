/*
 * Holds a single constant resource identifier for the app_name string.
 */
package com.xb.library.stats;

public final class R$string {
    public static final int app_name = 2131886180;
}
