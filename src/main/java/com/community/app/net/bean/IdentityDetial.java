/*
 * Extends Identity with baId, ba_name, role, level and field-level data, and makes the whole chain
 * Parcelable. writeToParcel flattens the inherited User fields (jacketId, name, avatar), then the
 * Identity fields, then this class's own fields into one sequence. CREATOR reads that sequence
 * back in the same order into a fresh object. The two lists form the wire format: any field added,
 * removed or retyped must change both at the same position, or every later read picks up the wrong
 * value.
 */
package com.community.app.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * @Package: com.community.app.net.bean
 */
@Keep
public class IdentityDetial extends Identity implements Parcelable {

    /** 板块id */
    public long baId;

    /** 板块Name */
    public String ba_name;

    /** 角色id */
    public long roleId;

    /** 角色名 */
    public String roleName;
    /** 板块等级 */
    public int level;

    /** 板块等级tag */
    public String levelTitle;

    /** 等级图标 */
    public String levelIcon;

    //知识等级
    public int field_level;

    /** 领域名称 */
    public String fieldLevelShowName;

    /** 本次知识挑战完整领域名称 */
    public String fieldName;

    public long getBaId() {
        return baId;
    }

    public String getBa_name() {
        return ba_name;
    }

    public String getFieldLevelShowName() {
        return fieldLevelShowName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public int getField_level() {
        return field_level;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public long getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setBaId(long baId) {
        this.baId = baId;
    }

    public void setBa_name(String ba_name) {
        this.ba_name = ba_name;
    }

    public void setFieldLevelShowName(String fieldLevelShowName) {
        this.fieldLevelShowName = fieldLevelShowName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setField_level(int field_level) {
        this.field_level = field_level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Prints only the fields this class declares. The inherited Identity and User fields are not
     * included, and Identity.toString is not called.
     */
    @Override
    public String toString() {
        return "IdentityDetial(" +
                "baId=" + getBaId() +
                ", ba_name=" + getBa_name() +
                ", roleId=" + getRoleId() +
                ", roleName=" + getRoleName() +
                ", level=" + getLevel() +
                ", levelTitle=" + getLevelTitle() +
                ", levelIcon=" + getLevelIcon() +
                ", field_level=" + getField_level() +
                ", fieldLevelShowName=" + getFieldLevelShowName() +
                ", fieldName=" + getFieldName() +
                ")";
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings go through writeString, which accepts null, so unset string fields round-trip as
     * null. Longs and ints are written at their exact width.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.jacketId);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeInt(this.gender);
        dest.writeString(this.sign);
        dest.writeString(this.birthday);
        dest.writeString(this.baAge);
        // From here on the values come from this class's own fields, after the inherited ones.
        dest.writeLong(this.baId);
        dest.writeString(this.ba_name);
        dest.writeLong(this.roleId);
        dest.writeString(this.roleName);
        dest.writeInt(this.level);
        dest.writeString(this.levelTitle);
        dest.writeString(this.levelIcon);
        dest.writeInt(this.field_level);
        dest.writeString(this.fieldLevelShowName);
        dest.writeString(this.fieldName);
    }

    /**
     * No Parcel constructor exists, so the creator builds through the no-arg constructor and
     * assigns every field directly, including the inherited ones.
     */
    public static final Parcelable.Creator<IdentityDetial> CREATOR = new Parcelable.Creator<IdentityDetial>() {
        @Override
        public IdentityDetial createFromParcel(Parcel source) {
            IdentityDetial identityDetial = new IdentityDetial();
            // Each read must match the type of the write at the same position: readLong for
            // writeLong, readInt for writeInt, readString for writeString.
            identityDetial.jacketId = source.readLong();
            identityDetial.name = source.readString();
            identityDetial.avatar = source.readString();
            identityDetial.name = source.readString();
            identityDetial.gender = source.readInt();
            identityDetial.sign = source.readString();
            identityDetial.birthday = source.readString();
            identityDetial.baAge = source.readString();
            // This class's own fields start here, mirroring the write side.
            identityDetial.baId = source.readLong();
            identityDetial.ba_name = source.readString();
            identityDetial.roleId = source.readLong();
            identityDetial.roleName = source.readString();
            identityDetial.level = source.readInt();
            identityDetial.levelTitle = source.readString();
            identityDetial.levelIcon = source.readString();
            identityDetial.field_level = source.readInt();
            identityDetial.fieldLevelShowName = source.readString();
            identityDetial.fieldName = source.readString();
            return identityDetial;
        }

        // Required by Parcelable.Creator to build typed arrays; the elements start as null.
        @Override
        public IdentityDetial[] newArray(int size) {
            return new IdentityDetial[size];
        }
    };
}
