package ad.nativeview;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Subscribed on an io thread by resolveVastUrl. It emits one URL and then completes.
 */
public class RedirectResolver implements ObservableOnSubscribe<String> {
    private final AdVideoView videoView;

    public RedirectResolver(AdVideoView ins){
        this.videoView = ins;
    }

    // Follows 302 redirects one by one and emits the last URL reached
    @Override
    public void subscribe(ObservableEmitter<String> e) throws Exception {
        String tmpUrl = videoView.getVastUrl();
        // Each pass replaces tmpUrl with the Location of a 302 answer. Any other answer, a
        // non-http URL, a non-HTTP connection, an I/O failure or a Location already visited ends the loop.
        Set<String> visited = new HashSet<>();
        while (true) {
            String message = "check redirect = " + tmpUrl;
            String redirectUrl;
            if (TextUtils.isEmpty(tmpUrl) || !tmpUrl.startsWith("http")) {
                redirectUrl = "";
            } else {
                try {
                    URL url = new URL(tmpUrl);
                    URLConnection conn = url.openConnection();
                    if (conn instanceof HttpURLConnection) {
                        HttpURLConnection httpConn = (HttpURLConnection) conn;
                        try {
                            httpConn.setRequestMethod("GET");
                            httpConn.setDoInput(true);
                            //set connect time out to 10 seconds
                            httpConn.setConnectTimeout(10000);
                            //disable automatic redirection
                            httpConn.setInstanceFollowRedirects(false);
                            //get response code
                            if (httpConn.getResponseCode() == 302 && !TextUtils.isEmpty(httpConn.getHeaderField("Location"))) {
                                //get new redirection url
                                redirectUrl = new URL(url, httpConn.getHeaderField("Location")).toString();
                            } else {
                                redirectUrl = "";
                            }
                        } finally {
                            httpConn.disconnect();
                        }
                    } else {
                        redirectUrl = "";
                    }
                } catch (MalformedURLException ex) {
                    redirectUrl = "";
                    ex.printStackTrace();
                } catch (IOException ex) {
                    redirectUrl = "";
                    ex.printStackTrace();
                }
            }
            // The URL emitted is the last one that did not redirect, e.g. A answers 302 to B, B
            // answers 200, so B is emitted.
            visited.add(tmpUrl);
            if (TextUtils.isEmpty(redirectUrl) || visited.contains(redirectUrl)) {
                e.onNext(tmpUrl);
                e.onComplete();
                return;
            }
            tmpUrl = redirectUrl;
        }
    }
}
