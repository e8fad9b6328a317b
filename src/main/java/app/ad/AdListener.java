/*
 * Gives each ad event two names, and each default method calls its partner, so an implementor that
 * overrides either name of a pair receives calls made under both. An implementor must override at
 * least one name of each pair it can receive, because otherwise the two defaults keep calling each
 * other until the stack overflows.
 */
package app.ad;

public interface AdListener {
   default void onLoaded(AdInstance ad) { onAdLoaded(ad); }
   default void onLoadFailed(AdInstance ad, int code, String msg) { onAdLoadError(ad, code, msg); }
   default void onShown(AdInstance ad) { onAdShowed(ad); }
   default void onShowFailed(AdInstance ad, int code, String msg) { onAdDisplayError(ad, code, msg); }
   default void onClicked(AdInstance ad) { onAdClicked(ad); }
   default void onClosed(AdInstance ad) { onAdDismissed(ad); }

   // The same events under the names the placement code implements; an implementor overrides
   // one name of each pair.
   default void onAdLoaded(AdInstance ad) { onLoaded(ad); }

   default void onAdLoadError(AdInstance ad, int errorCode, String errorMsg) { onLoadFailed(ad, errorCode, errorMsg); }

   default void onAdShowed(AdInstance ad) { onShown(ad); }

   default void onAdDisplayError(AdInstance ad, int errorCode, String errorMsg) { onShowFailed(ad, errorCode, errorMsg); }

   default void onAdClicked(AdInstance ad) { onClicked(ad); }

   default void onAdDismissed(AdInstance ad) { onClosed(ad); }
}
