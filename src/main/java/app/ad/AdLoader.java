/*
 * Creates an AllianceAdInstance from a configured AllianceItem when a marker is registered for the
 * item's source, and records that source for later lookups. getSource checks for a placement ad
 * first, then the per-instance record, then the per-class record. getSourceOrEmpty and
 * getFrequencyControlItems build on getSource to choose the frequency rules for a source.
 */
package app.ad;

import android.content.Context;

import com.xb.topnews.ad.baseplugin.bean.AllianceItem;
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControlItem;

import ad.placement.PlacementAd;
import ad.ssp.holder.AdItemMarker;
import app.ad.alliance.AllianceAdInstance;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Builds ad instances for registered sources and remembers which source each instance, and each
 * instance class, came from.
 */
public class AdLoader {
   /**
    * Keyed by source name and filled by AdManager.registerItemMarker; createInstance returns null
    * for any source missing here.
    */
   public static Map<String, AdItemMarker> markers = new HashMap<>();
   public static Map<Class<? extends AdInstance>, String> sourcesByClass = new HashMap<>();
   /**
    * Weak keys let an instance be garbage-collected without its entry being removed first.
    */
   private static final Map<AdInstance, String> sourcesByInstance = new WeakHashMap<>();


   public static AdInstance createInstance(Context context, AllianceItem item) {
      AdInstance adInstance = null;
      if (item != null && item.getSource() != null) {
         AdItemMarker marker = markers.get(item.getSource());
         // A source with no registered marker yields null instead of an instance.
         if (marker == null)
            return null;
         Map<String, String> kv = AdManager.getInstance().sourceParams.get(item.getSource());
         adInstance = new AllianceAdInstance(context, item.getPlacement(), item.getCacheValidTime());
         sourcesByInstance.put(adInstance, item.getSource());
         // Only the first source that creates an AllianceAdInstance is kept for the class, so if
         // sources a and then b create instances, the class maps to a.
         if (!sourcesByClass.containsKey(AllianceAdInstance.class)) {
            sourcesByClass.put(AllianceAdInstance.class, item.getSource());
         }

      }
      return adInstance;
   }

   /**
    * adInstance must be non-null, because the class fallback calls getClass on it; getSourceName
    * is the null-tolerant entry point.
    */
   public static String getSource(AdInstance adInstance) {
      String source = null;
      // Any PlacementAd reports "mediation", whatever has been recorded for it.
      if (adInstance instanceof PlacementAd) {
         source = "mediation";
      } else if (sourcesByInstance.containsKey(adInstance)) {
         source = sourcesByInstance.get(adInstance);
      } else {
         // Fallback for instances that createInstance did not record; it gives null if the class
         // was never recorded either.
         source = sourcesByClass.get(adInstance.getClass());
      }
      return source;
   }

   public static FrequencyControlItem[] getFrequencyControlItems(FrequencyControl control, AdInstance adInstance) {
      if (control == null) {
         return null;
      }
      // An instance with an unknown source is looked up under the empty string.
      return control.getFrequencyControlItems(getSourceOrEmpty(adInstance));
   }

   public static String getSourceOrEmpty(AdInstance adInstance) {
      String source = getSource(adInstance);
      return source != null ? source : "";
   }

   /**
    * Null for a null instance or an unknown source.
    */
   public static String getSourceName(AdInstance adInstance) {
      return adInstance == null ? null : getSource(adInstance);
   }
}
