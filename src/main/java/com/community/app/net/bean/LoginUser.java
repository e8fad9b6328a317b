/*
 * Extends Identity with account data: a user id, a bound phone and Facebook name, and a
 * first-login flag, each with getters, setters and derived boolean checks.
 */
package com.community.app.net.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class LoginUser extends Identity {
    public long userId;
    public String phone;
    public String facebookName;
    public int firstLogin;

    public long getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * True only when phone is neither null nor empty.
     */
    public boolean isBindPhone() {
        return !TextUtils.isEmpty(phone);
    }

    public String getFacebookName() {
        return facebookName;
    }

    public boolean isBindFacebook() {
        return !TextUtils.isEmpty(facebookName);
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    /**
     * Any positive value counts as a first login; zero or a negative value does not.
     */
    public boolean isFirstLogin() {
        return firstLogin > 0;
    }

    public void setUserId(long value) {
        userId = value;
    }

    public void setPhone(String value) {
        phone = value;
    }

    public void setFacebookName(String value) {
        facebookName = value;
    }

    public void setFirstLogin(int value) {
        firstLogin = value;
    }

    /**
     * Copies jacketId, avatar and name from src onto the inherited fields and leaves the account
     * fields untouched; src must not be null.
     */
    public void switchIdentity(User src) {
        jacketId = src.getJacketId();
        avatar = src.getAvatar();
        name = src.getName();
    }

    @NonNull
    @Override
    public String toString() {
        return "LoginUser(userId=" + getUserId() + ", phone=" + getPhone() + ", facebookName=" + getFacebookName() + ", firstLogin=" + getFirstLogin() + ")";
    }
}
