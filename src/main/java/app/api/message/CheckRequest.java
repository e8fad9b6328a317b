/*
 * Holds the fields of a check request and renders them as its JSON body. The caller supplies the
 * API key, vid, uid and user properties, and construction adds an empty PropertyMap, the user
 * agent from PackageNameHolder and the fixed source "mobile". equals, hashCode and toString look
 * only at the four caller-supplied fields, so requests that differ only in props or userAgent
 * compare equal.
 */
package app.api.message;

import app.community.util.CommunityApi;
import app.image.PackageNameHolder;
import app.json.JsonConvertible;
import app.util.Logger;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class CheckRequest implements JsonConvertible {
   public final String apiKey;
   public PropertyMap props;
   public final String source;
   public String userAgent;
   public final String uid;
   public final String userProps;
   public final String vid;

   public CheckRequest(String apiKey, String vid, String uid, String userProps) {
      // Only apiKey is null-checked; a null vid, uid or userProps is kept, and JSONObject.put with
      // a null value removes that key, so it is left out of the JSON.
      if(apiKey == null) {
         Intrinsics.checkParameterIsNotNull(null, "apiKey");
         throw null;
      } else {
         this.apiKey = apiKey;
         this.vid = vid;
         this.uid = uid;
         this.userProps = userProps;
         this.props = new PropertyMap();
         this.userAgent = PackageNameHolder.INSTANCE.getUserAgent();
         this.source = "mobile";
      }
   }

   @Override
   public boolean equals(Object other) {
      boolean same;
      if(this != other) {
         if(other instanceof CheckRequest) {
            CheckRequest request = (CheckRequest)other;
            if(Intrinsics.areEqual(this.apiKey, request.apiKey) && Intrinsics.areEqual(this.vid, request.vid) && Intrinsics.areEqual(this.uid, request.uid) && Intrinsics.areEqual(this.userProps, request.userProps)) {
               return true;
            }
         }

         same = false;
      } else {
         same = true;
      }

      return same;
   }

   @Override
   public int hashCode() {
      String value = this.apiKey;
      // Folds the four fields with multiplier 31, a null counting as 0: apiKey "k" (hash 107) with
      // the rest null gives 107*31*31*31 = 3187637; larger values wrap on int overflow.
      int result = (value != null ? value.hashCode() : 0) * 31;
      value = this.vid;
      result = (result + (value != null ? value.hashCode() : 0)) * 31;
      value = this.uid;
      result = (result + (value != null ? value.hashCode() : 0)) * 31;
      value = this.userProps;
      return result + (value != null ? value.hashCode() : 0);
   }

   @Override
   public JSONObject toJson() {
      try {
         JSONObject json = new JSONObject();
         json.put("key", this.apiKey);
         json.put("vid", this.vid);
         json.put("uid", this.uid);
         json.put("user_props", this.userProps);
         // props is reassignable, so whatever map it holds when toJson runs is the one serialized.
         json.put("props", this.props.toJson());
         json.put("userAgent", this.userAgent);
         json.put("source", this.source);
         return json;
      } catch (Throwable thrown) {
         // sneakyThrow never returns; the throw keyword only satisfies the compiler while a
         // JSONException leaves unchecked.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public String toString() {
      StringBuilder builder = CommunityApi.createStringBuilder("CheckRequest(apiKey=");
      builder.append(this.apiKey);
      builder.append(", vid=");
      builder.append(this.vid);
      builder.append(", uid=");
      builder.append(this.uid);
      builder.append(", userProps=");
      return Logger.build(builder, this.userProps, ")");
   }

   // Rethrows checked exceptions such as JSONException without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
