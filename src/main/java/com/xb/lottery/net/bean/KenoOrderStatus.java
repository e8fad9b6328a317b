/*
 * Carries one Keno lottery order's state between app components as an Android Parcelable, and its
 * enum values map to server JSON strings through Gson's SerializedName. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, because a Parcel has no field
 * names, only positions. Enum fields travel as their ordinal, with -1 standing for null, and the
 * nested UserContact and IssueResult types round-trip their own fields the same way. The CREATOR
 * instances come from separate creator classes.
 */
package com.xb.lottery.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import app.keno.parcel.IssueResultCreator;
import app.keno.parcel.KenoOrderStatusCreator;
import app.keno.parcel.UserContactCreator;

import java.util.Arrays;

@Keep
@lombok.Data
public class KenoOrderStatus implements Parcelable {
    public long orderId;
    public long drawId;
    public int lotteryType;
    public String issue;
    public IssueResult issueResult;  // 开奖结果, if null, 表示未开奖
    public OrderStatus orderStatus; // 订单状态
    public TicketStatus ticketStatus; // 订票状态
    public RefundReason whyRefund;  // 退款原因
    public BetRecord[] betRecords;
    public long orderPayVnd; // 用户付款金额，单位: Vnd
    public long totalBetVnd;  // 总下注金额
    public long handlingFeeVnd;  // 手续费，单位Vnd
    public long orderCreatedAt; // 创建订单时间
    public String payPageUrl;
    public String ticketPhotoUrl;  // 订票后，登记票的照片路径
    public int issueWaitSeconds; // 等待开奖秒数
    public double earnVnd;  // 净赚
    public String storePhone; // 彩店电话
    public String userMomoAccount; // 用户(用来接收奖金)的Momo账号
    public boolean allowChangeMomoAccount;
    public UserContact userContact;  // 用户的基本信息. name， phone
    public StoreInfo store; // 所属门店
    public boolean isGrandPrize; // 是否中得大奖
    public long bonusTimeMillis;
    public LotteryCoupon usedCoupon;  // 使用了的优惠券. nullable

    /**
     * Every read here must match the type and position of the matching write in writeToParcel.
     * Adding, removing or reordering a field on one side only shifts every later value and
     * corrupts the rest of the object.
     */
    public KenoOrderStatus(Parcel in) {
        orderId = in.readLong();
        drawId = in.readLong();
        lotteryType = in.readInt();
        issue = in.readString();
        issueResult = in.readParcelable(IssueResult.class.getClassLoader());
        // writeToParcel stores a null orderStatus as -1, which fails the range check and leaves
        // the field null. For example, PAID is written as 1 and read back as
        // OrderStatus.values()[1].
        final int orderStatusOrdinal = in.readInt();
        if (orderStatusOrdinal >= 0 && orderStatusOrdinal < OrderStatus.values().length) {
            orderStatus = OrderStatus.values()[orderStatusOrdinal];
        }
        final int ticketStatusOrdinal = in.readInt();
        if (ticketStatusOrdinal >= 0 && ticketStatusOrdinal < OrderStatus.values().length) {
            ticketStatus = KenoOrderStatus.TicketStatus.values()[ticketStatusOrdinal];
        }
        final int whyRefundOrdinal = in.readInt();
        // A refund reason of PaidButTimeout is written as 1 and restored as
        // RefundReason.values()[1]. The -1 sentinel for null leaves whyRefund null.
        if (whyRefundOrdinal >= 0 && whyRefundOrdinal < RefundReason.values().length) {
            this.whyRefund = RefundReason.values()[whyRefundOrdinal];
        }
        // Pairs with writeTypedArray, which records a null array so that it reads back as null
        // rather than as an empty array.
        betRecords = in.createTypedArray(BetRecord.CREATOR);
        orderPayVnd = in.readLong();
        totalBetVnd = in.readLong();
        handlingFeeVnd = in.readLong();
        orderCreatedAt = in.readLong();
        payPageUrl = in.readString();
        ticketPhotoUrl = in.readString();
        issueWaitSeconds = in.readInt();
        earnVnd = in.readDouble();
        storePhone = in.readString();
        userMomoAccount = in.readString();
        // Booleans travel as a single byte, 1 or 0, and any positive byte reads as true.
        allowChangeMomoAccount = in.readByte() > 0;
        userContact = in.readParcelable(UserContact.class.getClassLoader());
        store = in.readParcelable(StoreInfo.class.getClassLoader());
        isGrandPrize = in.readByte() > 0;
        bonusTimeMillis = in.readLong();
        usedCoupon = in.readParcelable(LotteryCoupon.class.getClassLoader());
    }

    /**
     * True once draw numbers are attached; the field comment treats null as not yet drawn.
     */
    public boolean isResult() {
        return issueResult != null;
    }

    /**
     * True only for the three settled outcomes: no win, win awaiting payout, and payout done.
     */
    public boolean isBonus() {
        return OrderStatus.WAIT_BONUS == orderStatus || OrderStatus.NO_BONUS == orderStatus || OrderStatus.BONUS_PAID ==
                orderStatus;
    }

    /**
     * The parcel carries these constants by ordinal, so inserting or reordering constants changes
     * how existing parcels decode. JSON uses the SerializedName strings instead.
     */
    public enum OrderStatus {
        @SerializedName("Created")
        CREATED,
        @SerializedName("Paid")
        PAID,
        @SerializedName("WaitRefund")
        WAIT_REFUND,
        @SerializedName("Refunded")
        REFUNDED,
        @SerializedName("Ticketed")
        TICKETED,
        @SerializedName("TicketFailed")
        TICKET_FAILED,
        @SerializedName("NoBonus")
        NO_BONUS,
        @SerializedName("WaitBonus")
        WAIT_BONUS,
        @SerializedName("BonusPaid")
        BONUS_PAID,
        @SerializedName("PaidButTimeout")
        PAID_BUT_TIMEOUT
    }

    @Keep
    @lombok.Data
    public static class UserContact implements Parcelable {
        public String name;
        public String phone;

        /**
         * Allows building a contact without a Parcel.
         */
        public UserContact() {}

        public UserContact(Parcel in) {
            name = in.readString();
            phone = in.readString();
        }

        /**
         * Writes name then phone, the same order the Parcel constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(phone);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UserContact> CREATOR = new UserContactCreator();
    }

    public enum TicketStatus {
        @SerializedName("Timeout")
        TIMEOUT
    }

    public enum RefundReason {
        @SerializedName("TicketTimeout")
        TicketTimeout,
        @SerializedName("PaidButTimeout")
        PaidButTimeout
    }

    @Keep
    @lombok.Data
    public static class IssueResult implements Parcelable {
        /**
         * Read with createIntArray and written with writeIntArray, so a null array stays null
         * across the parcel.
         */
        public int[] numbers; // 开奖序列
        public int smallBigger;
        public int oddEven;

        public IssueResult(Parcel in) {
            numbers = in.createIntArray();
            smallBigger = in.readInt();
            oddEven = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeIntArray(numbers);
            dest.writeInt(smallBigger);
            dest.writeInt(oddEven);
        }

        public static final Creator<IssueResult> CREATOR = new IssueResultCreator();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderId);
        dest.writeLong(drawId);
        dest.writeInt(lotteryType);
        dest.writeString(issue);
        dest.writeParcelable(issueResult, flags);
        // Each enum is written as its ordinal, or as -1 when null; the constructor's range check
        // turns -1 back into null.
        dest.writeInt(orderStatus != null ? orderStatus.ordinal() : -1);
        dest.writeInt(ticketStatus != null ? ticketStatus.ordinal() : -1);
        dest.writeInt(whyRefund != null ? whyRefund.ordinal() : -1);
        dest.writeTypedArray(betRecords, flags);
        dest.writeLong(orderPayVnd);
        dest.writeLong(totalBetVnd);
        dest.writeLong(handlingFeeVnd);
        dest.writeLong(orderCreatedAt);
        dest.writeString(payPageUrl);
        dest.writeString(ticketPhotoUrl);
        dest.writeInt(issueWaitSeconds);
        dest.writeDouble(earnVnd);
        dest.writeString(storePhone);
        dest.writeString(userMomoAccount);
        // Writes 1 for true and 0 for false, matching the constructor's "> 0" test.
        dest.writeByte(allowChangeMomoAccount ? (byte) 1 : (byte) 0);
        dest.writeParcelable(userContact, flags);
        dest.writeParcelable(store, flags);
        dest.writeByte(isGrandPrize ? (byte) 1 : (byte) 0);
        dest.writeLong(bonusTimeMillis);
        dest.writeParcelable(usedCoupon, flags);
    }

    /**
     * The Parcelable framework looks up this static field to rebuild KenoOrderStatus objects from
     * a Parcel.
     */
    public static final Creator<KenoOrderStatus> CREATOR = new KenoOrderStatusCreator();
}
