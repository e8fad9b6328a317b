/*
 * Merges an array of URLs into the reporter's failed-tracker collection, then asks the reporter to
 * save it.
 */
package app.report.tracker;

import android.webkit.URLUtil;

import io.reactivex.functions.Consumer;

public class AddValidTrackers implements Consumer<String[]> {
    public final ClickTrackReporter store;

    public AddValidTrackers(ClickTrackReporter store) {
        this.store = store;
    }

    @Override
    public void accept(String[] urls) throws Exception {
        for (String url : urls) {
            // Entries that URLUtil.isNetworkUrl rejects, meaning anything not http or https, are
            // dropped.
            if (URLUtil.isNetworkUrl(url)) {
                ClickTrackReporter.getFailedTrackers(this.store).add(url);
            }
        }
        this.store.saveFailedTrackers();
    }
}
