/*
 * Holds two arrays of Ba, recentVisited and joined, with getters only. toString prints both
 * through Arrays.deepToString, which shows each element's own toString and prints a null array as
 * "null".
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public class JacketBaWrapper {

    public Ba[] recentVisited
            ; /** 最近访问的版块列表 */
    public Ba[] joined;/** 加入的版块列表 */

    public Ba[] getJoined() {
        return joined;
    }

    public Ba[] getRecentVisited() {
        return recentVisited;
    }

    @Override
    public String toString() {
        return "JacketBaWrapper(" +
                "recentVisited=" + Arrays.deepToString(getRecentVisited()) +
                ", joined=" + Arrays.deepToString(getJoined()) +
                ")";
    }
}
