/*
 * Declares one compile-time int constant, app_name, so code can refer to it through this class.
 */
package com.xb.topnews.config;

public final class R$string {
    public static final int app_name = 2131886180;
}
