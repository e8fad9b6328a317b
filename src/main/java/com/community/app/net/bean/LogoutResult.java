/*
 * Holds userId and jacketId, with getters only.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class LogoutResult {
    /**
     * Both ids start at -1 and keep that value when parsed data omits them, because the implicit
     * no-arg constructor runs the initializers.
     */
    public long userId = -1;
    public long jacketId = -1;

    public long getUserId() {
        return userId;
    }

    public long getJacketId() {
        return jacketId;
    }

    @NonNull
    @Override
    public String toString() {
        return "LogoutResult(userId=" + getUserId() + ", jacketId=" + getJacketId() + ")";
    }
}
