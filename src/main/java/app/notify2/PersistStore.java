/*
 * Saves NotifyInfo records as JSON strings in a string set under key.persisted_notifies in
 * DeeplinkDeferStore, and clears that set. Gson writes field names in lower case with underscores.
 */
package app.notify2;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.prefs.DeeplinkDeferStore;

public class PersistStore {

  public static final String TAG = "e";

  public static final Gson gson =
      new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

  public Context context;

  public PersistStore(Context context) {
    this.context = context;
  }

  public void persist(NotifyInfo notifyInfo) {
    // Records that carry an icon bitmap return without saving anything.
    if (notifyInfo.icon != null) {
      // not persisted while an icon bitmap is attached
      return;
    }
    try {
      String serialized = gson.toJson(notifyInfo);
      String message = "persisted: " + notifyInfo.notifyId +
          ", all persisted: " + Arrays.toString(new int[]{notifyInfo.notifyId});
      Set<String> persisted = DeeplinkDeferStore.getInstance(context).getStringSet("key.persisted_notifies", null);
      // The new entry goes into a copy of the stored set, so the set that was read is not changed
      // in place; identical JSON adds nothing, since it is a set.
      Set<String> newSet = persisted == null ? new HashSet<>() : new HashSet<>(persisted);
      newSet.add(serialized);
      DeeplinkDeferStore.getInstance(context).saveStringSet("key.persisted_notifies",
          newSet);
    } catch (Exception e) {
      e.getMessage();
    }
  }

  public void clearPersisted() {
    // Saving null clears every persisted record at once.
    DeeplinkDeferStore.getInstance(context).saveStringSet("key.persisted_notifies", (Set<String>) null);
  }
}
