package app.ad;

/**
 * Ad lifecycle callbacks; the failure callbacks also carry a code and a message.
 */
public interface AdListener {
   void onLoaded(AdInstance ad);
   void onLoadFailed(AdInstance ad, int code, String msg);
   void onShown(AdInstance ad);
   void onShowFailed(AdInstance ad, int code, String msg);
   void onClicked(AdInstance ad);
   void onClosed(AdInstance ad);
}
