package app;

import app.bootstrap.AppUtils;

/**
 * Feed list helpers (wrapFeeds) under the name the tag feed uses; they are app.bootstrap.AppUtils'.
 */
public class FeedObservables extends AppUtils {
}
