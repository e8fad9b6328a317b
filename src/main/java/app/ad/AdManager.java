/*
 * Holds app-wide ad state: the application, the config (stored under two names), the app id and
 * the per-source parameter maps. On construction it creates the placement singleton if none exists
 * and registers activity lifecycle tracking. getInstance returns the static instance field, which
 * the constructor does not assign. That field must therefore be set before any caller, such as
 * AdLoader.createInstance, reaches getInstance, or the call throws.
 */
package app.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import ad.placement.PlacementManager;
import ad.ssp.holder.AdItemMarker;
import app.util2.AdConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager implements AdComponent {
   /**
    * Per-source key/value parameters, keyed by source name; AdLoader.createInstance reads the
    * entry for an item's source.
    */
   public Map<String, Map<String, String>> sourceParams = new HashMap<>();

   public static AdManager instance;

   public Application application;
   public AdConfig adConfig;
   /**
    * The same requester as adConfig, under the name the placement code reads.
    */
   public AdConfig requester;
   public String appId;
   public List<Activity> activities;

   /**
    * Built during field initialisation, before the constructor body runs, so the tracker gets this
    * instance while application and the config are still unset.
    */
   public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleTracker(this);

   public AdManager(Application application, AdConfig adConfig, String appId) {
      this.application = application;
      this.adConfig = adConfig;
      this.requester = adConfig;
      this.appId = appId;
      Context context = application.getApplicationContext();
      // The placement singleton is created only when none exists, so a second AdManager reuses the
      // one built from the first context.
      if (PlacementManager.instance == null) {
         PlacementManager.instance = new PlacementManager(context);
      }
      // Every construction registers its own tracker, so two AdManagers mean two trackers on the
      // same application.
      this.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
   }

   public static AdManager getInstance() {
      if (instance == null) {
         throw new RuntimeException("InterstitialAdManager need init");
      }
      return instance;
   }

   public void registerItemMarker(@NonNull String platform, AdItemMarker marker) {
      // Stored in the static AdLoader.markers map, so a later call for the same platform replaces
      // the earlier marker.
      AdLoader.markers.put(platform, marker);
   }

   /**
    * Registers a network adapter as the marker of its platform.
    */
   public void register(@NonNull String platform, AdItemMarker marker) {
      registerItemMarker(platform, marker);
   }
}
