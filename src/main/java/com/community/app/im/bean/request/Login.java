/*
 * Builds the login request: a CommonInfo block describing the client, plus a jacket id array
 * computed in the constructor the same way KeepLive computes its array.
 */
package com.community.app.im.bean.request;

import androidx.annotation.Keep;

import com.community.app.im.bean.BaseRequest;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.User;

import app.bootstrap.AppConstants;
import app.prefs.AppPrefs;
import com.annimon.stream.Stream;
import com.annimon.stream.operator.ObjFilter;
import lombok.Data;

@Keep
public class Login extends BaseRequest {

    public CommonInfo common;

    public Long[] jacketIds;

    public Login(){
        common = new CommonInfo();

        Identity[] identities = AppPrefs.getAllJackets();
        long current = AppPrefs.getJacketId();

        if (identities != null && identities.length > 0){
            // Map every identity to its jacket id, then filter the resulting stream
            Stream jacketIdStream = Stream.of(identities).map((com.annimon.stream.function.Function<Identity, Long>) User::getJacketId);
            // Only ids not equal to the current jacket pass the filter, so if the current jacket
            // is among the stored identities, it is left out of the array.
            jacketIds = Stream.of(new ObjFilter<Long>(jacketIdStream.iterator(),
                    jacketId -> !Long.valueOf(current).equals(jacketId)))
                    .toList()
                    .toArray(new Long[0]);
        }else {
            // An absent or empty identity list falls back to a one-element array holding the
            // current jacket id.
            jacketIds = new Long[]{current};
        }
    }

    @Override
    public String getCmd() {
        return "login";
    }

    @Data
    @Keep
    public static class CommonInfo{
        public String appVer = "2.7.0";
        public String client = AppConstants.CLIENT;
        public String did = AppConstants.DID;
        public String advertiseId = AppPrefs.getAdvertiserId();
    }
}
