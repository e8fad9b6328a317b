/*
 * Holds a login token with its LoginUser plus enterBaId and enterDp; Lombok's @Data supplies
 * accessors and equality.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import lombok.Data;

@Keep
@Data
public class LoginResult {
    public String loginToken;
    public LoginUser user;
    public long enterBaId;
    public String enterDp;

    public boolean canEqual(Object o) {
        return o instanceof LoginResult;
    }
}
