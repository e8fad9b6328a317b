package com.xb.lottery.net.bean;

import android.os.Parcel;

import androidx.annotation.Keep;

import app.keno.parcel.KenoUserContactCreator;

/**
 * The buyer's contact (name, phone) as the withdraw answers carry it ("user_contact"); the same
 * fields and parcel layout as KenoOrderStatus.UserContact.
 */
@Keep
public class KenoUserContact extends KenoOrderStatus.UserContact {

    public KenoUserContact() {
    }

    public KenoUserContact(Parcel in) {
        super(in);
    }

    public static final Creator<KenoUserContact> CREATOR = new KenoUserContactCreator();
}
