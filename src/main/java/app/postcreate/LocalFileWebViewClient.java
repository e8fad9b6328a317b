/*
 * Lets the rich-editor WebView load device files by intercepting requests that start with the
 * local-file prefix RichContentPreparer writes. The real location is read from the request's uri
 * query parameter. Content URLs are opened through the activity's ContentResolver and file URLs
 * through a FileInputStream. Anything else, or a file that cannot be opened, falls through to the
 * default handling.
 */
package app.postcreate;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.community.app.views.postcreate.CreatePostRichEditor;

import app.common.util.CommonUtils;
import app.util.UrlBuilder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class LocalFileWebViewClient extends WebViewClient {
  public final Activity activity;

  public LocalFileWebViewClient(CreatePostRichEditor parent, Activity activity) {
    this.activity = activity;
  }

  @Override public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    if (url.startsWith("https://localfile.example")) {
      Uri uri = Uri.parse(url);
      String path = UrlBuilder.getParam(uri, "uri", "");
      String mimeType = CommonUtils.getMimeTypeOf(view.getContext(), path);

      if (URLUtil.isContentUrl(path)) {
        ContentResolver cr = activity.getContentResolver();
        if (cr != null) {
          try {
            InputStream inputStream = cr.openInputStream(Uri.parse(path));
            // The opened stream becomes the response body, and UTF-8 is declared whatever the mime
            // type.
            return new WebResourceResponse(mimeType, "UTF-8", inputStream);
          } catch (FileNotFoundException e) {
            // fall back to the default handling
          }
        }
      } else if (URLUtil.isFileUrl(path)) {
        String localPath = Uri.parse(path).getPath();

        if (localPath != null) {
          try {
            InputStream inputStream = new FileInputStream(localPath);
            return new WebResourceResponse(mimeType, "UTF-8", inputStream);
          } catch (FileNotFoundException e) {
            // fall back to the default handling
          }
        }
      }
    }

    return super.shouldInterceptRequest(view, url);
  }
}
