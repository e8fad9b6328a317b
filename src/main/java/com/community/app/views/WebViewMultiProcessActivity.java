/*
 * Adds nothing of its own and serves as a separate launch target for createIntent.
 */
package com.community.app.views;

public class WebViewMultiProcessActivity extends WebViewActivity {
}
