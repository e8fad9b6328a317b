package com.community.app.bootstrap;

import app.bootstrap.AppUtils;

/**
 * Link opening (openLink) under the name the medal screen uses; it is app.bootstrap.AppUtils'.
 */
public class LinkRouter extends AppUtils {
}
