/*
 * Extends User with an integer logged-in flag, which reads as true only when it is above 0.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class PostLikeUser extends User {
    public int isLogined;

    public int getIsLogined() {
        return this.isLogined;
    }

    public boolean isLogined() {
        return this.isLogined > 0;
    }

    public void setIsLogined(int isLogined) {
        this.isLogined = isLogined;
    }

    @Override
    public String toString() {
        // Prints only isLogined; the fields inherited from User are not included.
        return "PostLikeUser(isLogined=" + this.getIsLogined() + ")";
    }
}
