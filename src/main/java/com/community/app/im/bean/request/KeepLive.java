package com.community.app.im.bean.request;

import androidx.annotation.Keep;

import com.community.app.im.bean.BaseRequest;
import com.community.app.net.bean.Identity;
import com.community.app.net.bean.User;

import app.prefs.AppPrefs;
import f.c.a.c_2;
import f.c.a.d.d_2;

@Keep
public class KeepLive extends BaseRequest {

    public Long[] jacketIds;

    public KeepLive(){

        Identity[] identities = AppPrefs.getAllJackets();
        long current = AppPrefs.getJacketId();

        if (identities != null && identities.length > 0){
            // Map every identity to its jacket id, then filter the resulting stream
            c_2 jacketIdStream = c_2.a(identities).a((f.c.a.a.a_2<Identity, Long>) User::getJacketId);
            // Only ids other than the current one pass the predicate, so 5, 7, 9 with current 7
            // give 5, 9. equals compares boxed values, where == could compare references.
            jacketIds = new c_2<>(null, new d_2(jacketIdStream.a,
                    jacketId -> !Long.valueOf(current).equals(jacketId)))
                    .b()
                    .toArray(new Long[0]);
        }else {
            // With no stored identities, the current id is sent on its own.
            jacketIds = new Long[]{current};
        }
    }

    @Override
    public String getCmd() {
        return "keep_alive";
    }
}
