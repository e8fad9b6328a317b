/*
 * Listens for the rich editor page to load and then applies any title and contents set before the
 * page was ready; every other BridgeWebView event is ignored.
 */
package app.postcreate;

import android.webkit.WebView;

import com.community.app.views.postcreate.CreatePostRichEditor;

import app.web.BridgeWebView;

public class RichEditorLoadCallback implements BridgeWebView.ActionListener {

  public final CreatePostRichEditor richEditor;

  public RichEditorLoadCallback(CreatePostRichEditor richEditor) {
    this.richEditor = richEditor;
  }

  @Override public void onLoadStarted(boolean isUrl) {

  }

  @Override public boolean shouldOverrideUrl(WebView view, String url) {
    // Returning false leaves every URL to the WebView's own navigation.
    return false;
  }

  @Override public void onLoadFinished(boolean success) {
    // The editor is marked ready even when loading failed, but pending values are applied only on
    // success.
    CreatePostRichEditor.setReady(richEditor, true);
    if (success) {
      if (CreatePostRichEditor.getPendingTitle(richEditor) != null) {
        // Each pending value is cleared after use, so a later load does not apply it a second
        // time.
        richEditor.setTitle(CreatePostRichEditor.getPendingTitle(richEditor));
        CreatePostRichEditor.setPendingTitle(richEditor, null);
      }

      if (CreatePostRichEditor.getPendingContents(richEditor) != null) {
        richEditor.setContents(CreatePostRichEditor.getPendingContents(richEditor));
        CreatePostRichEditor.setPendingContents(richEditor, null);
      }
    }
  }

  @Override
  public void onReceiveError(boolean isMainFrame, int errorCode, String description, String failingUrl) {

  }

  @Override public void onMessage(String msg) {

  }

  @Override public void onRedirectBlocked() {

  }

  @Override public void onCommitVisible(boolean isReload) {

  }

  @Override public void onCloseRequested() {

  }
}
