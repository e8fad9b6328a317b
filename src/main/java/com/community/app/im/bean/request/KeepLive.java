/*
 * Builds the keep_alive request; its only payload is a jacket id array, filled once in the
 * constructor from the stored identities and the current jacket id in AppPrefs.
 */
package com.community.app.im.bean.request;

import androidx.annotation.Keep;

import com.community.app.im.bean.BaseRequest;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.User;

import app.prefs.AppPrefs;
import com.annimon.stream.Stream;
import com.annimon.stream.operator.ObjFilter;

@Keep
public class KeepLive extends BaseRequest {

    public Long[] jacketIds;

    public KeepLive(){

        Identity[] identities = AppPrefs.getAllJackets();
        long current = AppPrefs.getJacketId();

        if (identities != null && identities.length > 0){
            // Map every identity to its jacket id, then filter the resulting stream
            Stream jacketIdStream = Stream.of(identities).map((com.annimon.stream.function.Function<Identity, Long>) User::getJacketId);
            // Long.equals compares by value, so every stored id equal to the current jacket is
            // dropped; for stored ids 5 and 7 with current 5, the array is [7].
            jacketIds = Stream.of(new ObjFilter<Long>(jacketIdStream.iterator(),
                    jacketId -> !Long.valueOf(current).equals(jacketId)))
                    .toList()
                    .toArray(new Long[0]);
        }else {
            // When there are no stored identities, the current jacket id is sent on its own.
            jacketIds = new Long[]{current};
        }
    }

    @Override
    public String getCmd() {
        return "keep_alive";
    }
}
