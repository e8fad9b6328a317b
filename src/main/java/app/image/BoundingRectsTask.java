package app.image;

import android.graphics.Rect;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Ref;

/**
 * Runs on the web view's thread: asks the page for the rectangles of its input elements (inputs,
 * text areas, selects, editable elements: what is typed in, masked like a native text field) and
 * hands them, in screen pixels, to the waiting WebRectFetcher. The latch is released in every
 * case; a page that cannot answer leaves the empty result.
 */
public final class BoundingRectsTask implements Runnable {

    private static final String SCRIPT = "(function(){var r=[];var e=document.querySelectorAll("
            + "'input,textarea,select,[contenteditable=\"\"],[contenteditable=\"true\"]');"
            + "for(var i=0;i<e.length;i++){var b=e[i].getBoundingClientRect();"
            + "if(b.width>0&&b.height>0){r.push([b.left,b.top,b.width,b.height]);}}"
            + "return JSON.stringify(r);})()";

    private final WebView webView;
    private final CountDownLatch latch;
    private final Ref.ObjectRef<List<Rect>> resultRef;

    public BoundingRectsTask(WebView webView, CountDownLatch latch, Ref.ObjectRef<List<Rect>> resultRef) {
        this.webView = webView;
        this.latch = latch;
        this.resultRef = resultRef;
    }

    @Override
    public void run() {
        try {
            webView.evaluateJavascript(SCRIPT, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    try {
                        resultRef.element = toRects(value);
                    } catch (Exception e) {
                        Logger.log(-1, WebRectFetcher.simpleName, "web rects unreadable: " + e);
                    } finally {
                        latch.countDown();
                    }
                }
            });
        } catch (RuntimeException e) {
            latch.countDown();
        }
    }

    /** The page answers a JSON string holding [[left, top, width, height], ...] in CSS pixels. */
    private List<Rect> toRects(String value) throws Exception {
        List<Rect> rects = new ArrayList<>();
        if (value == null || value.equals("null")) {
            return rects;
        }
        String json = value.startsWith("\"") ? new JSONArray("[" + value + "]").getString(0) : value;
        JSONArray items = new JSONArray(json);
        float density = WebRectFetcher.densityOf(WebRectFetcher.instance);
        int[] location = new int[2];
        webView.getLocationOnScreen(location);
        for (int i = 0; i < items.length(); i++) {
            Rect rect = WebRectFetcher.BoundingClientRect.fromJsonArray(items.getJSONArray(i)).toRect();
            rects.add(new Rect(location[0] + (int) (rect.left * density), location[1] + (int) (rect.top * density),
                    location[0] + (int) (rect.right * density), location[1] + (int) (rect.bottom * density)));
        }
        return rects;
    }
}
