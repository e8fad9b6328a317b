/*
 * Profile data layered on User: gender, sign, birthday and baAge, all set through plain setters
 * with no validation. gender is an int expected to match MALE_GENDER or FEMALE_GENDER. birthday
 * and baAge are kept as strings, so no date or number parsing happens here.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

/**
 * @Package: com.community.app.net.bean
 */
@Keep
public class Identity extends User{
    /**
     * Gender codes. The setter accepts any int, and 0 is what an unset field holds.
     */
    public static final int MALE_GENDER = 1;
    public static final int FEMALE_GENDER = 2;

    public int gender;
    public String sign;

    public String birthday;
    /** 年龄 */
    public String baAge;

    public Identity() {
    }

    public String getBaAge() {
        return baAge;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public String getSign() {
        return sign;
    }

    public void setBaAge(String baAge) {
        this.baAge = baAge;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Prints only the four fields declared here; inherited User fields are left out.
     */
    @Override
    public String toString() {
        return "Identity(" +
                "gender=" + getGender() +
                ", sign=" + getSign() +
                ", birthday=" + getBirthday() +
                ", baAge=" + getBaAge() +
                ")";
    }


}
