/*
 * Extends User with one member's standing in a ba: experience, level with its title and icon, age,
 * role and join flag. Role checks compare roleId against the ROLE_ constants. Join state is stored
 * as an int but read as a boolean through isJoin(). updatTo refreshes only the level, role and
 * join fields from another instance and leaves the rest as they were.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

@Keep
public class BaMember extends User {
    /**
     * Role ids 1, 2 and 3; isManager accepts the first two, and ROLE_AUDIT is checked by neither
     * isManager nor isRoot.
     */
    public static final int ROLE_ROOT = 1;
    public static final int ROLE_MANAGER = 2;
    public static final int ROLE_AUDIT = 3;
    /**
     * setJoin(true) stores this value, but isJoin() treats any positive number as joined, not only
     * 1.
     */
    public static final int ISJOINED = 1;
    public String sign;
    public long baId;
    public long exp;
    public int level;
    public String levelTitle;
    public String levelIcon;
    public long age;
    public int roleId;
    public String roleName;
    public int isJoin;
    public String posterTitle;

    public long getAge() {
        return age;
    }

    public long getBaId() {
        return baId;
    }

    public long getExp() {
        return exp;
    }

    public int getIsJoin() {
        return isJoin;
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

    public String getPosterTitle() {
        return posterTitle;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Any value above zero counts, so isJoin 2 gives true, while 0 or a negative value gives
     * false.
     */
    public boolean isJoin() {
        return isJoin > 0;
    }

    /**
     * Root counts as a manager too: roleId 1 or 2 gives true, and 3 (audit) or 0 gives false.
     */
    public boolean isManager() {
        int id = roleId;
        return id == ROLE_ROOT || id == ROLE_MANAGER;
    }

    public boolean isRoot() {
        int id = roleId;
        return id == ROLE_ROOT;
    }

    public void setAge(long age) {
        this.age = age;
    }

    public void setBaId(long baId) {
        this.baId = baId;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    /**
     * Maps the flag to 1 or 0, so setJoin(true) followed by isJoin() returns true.
     */
    public void setJoin(boolean join) {
        this.isJoin = join ? 1 : 0;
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

    public void setPosterTitle(String posterTitle) {
        this.posterTitle = posterTitle;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Lists only the fields declared in this class; nothing from User is printed.
        return "BaMember(sign=" + this.getSign() + ", baId=" + this.getBaId() + ", exp=" + this.getExp() + ", level=" + this.getLevel() + ", levelTitle=" + this.getLevelTitle() + ", levelIcon=" + this.getLevelIcon() + ", age=" + this.getAge() + ", roleId=" + this.getRoleId() + ", roleName=" + this.getRoleName() + ", isJoin=" + this.getIsJoin() + ", posterTitle=" + this.getPosterTitle() + ")";
    }

    /**
     * Copies level, levelTitle, levelIcon, age, roleId, roleName and isJoin. sign, baId, exp,
     * posterTitle and every User field keep their current values. A null member throws
     * NullPointerException on the first read.
     */
    public void updatTo(BaMember member) {
        level = member.level;
        levelTitle = member.levelTitle;
        levelIcon = member.levelIcon;
        age = member.age;
        roleId = member.roleId;
        roleName = member.roleName;
        isJoin = member.isJoin;
    }
}
