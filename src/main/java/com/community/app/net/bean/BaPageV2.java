/*
 * Carries the data for one home page response, filled by Gson, with nested types for navigation
 * entries, page config, a match module and a lottery store widget. Gson sets the public fields by
 * reflection, so each field name, or its @SerializedName value, must match a response key, and an
 * absent key leaves null, false or 0. Every array getter here hands back the stored array itself,
 * so a caller writing into it changes this bean. @Keep keeps shrinking tools from renaming or
 * removing these members, which would break the name-based mapping.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * 吧首页面的数据封装
 */
@Keep
public class BaPageV2 {
    /**
     * The only style value defined here, so a response without feedStyle leaves 0, which matches
     * no named style.
     */
    public static final int STYLE_STAGGERED_GRID = 1;

    /**
     * Like every reference field here, these stay null when their key is missing, so readers must
     * null-check them.
     */
    public Ba baInfo;
    public BaExtra baExtra;
    public BaMember jacket;
    /** 管理员管理中心H5 */
    public String adminPageUrl;
    /** 用户头像 */
    public String[] userAvatars;
    /** 导航入口 */
    public EntryData entryData;
    /**
     * Uses the same Feed type that BaPostWrapper returns for post lists.
     */
    public Feed[] modules;
    public Config config;
    /** 信息流展示样式，{@link #STYLE_STAGGERED_GRID} */
    public int feedStyle;
    /** 比赛圈 */
    public MatchModule matchModule;
    /** 扩展按钮 */
    public ExtButton[] extButtons;
    /** 引导类型，见 {@link #LEAD_INVITE}、{@link #LEAD_PUBLISH}、{@link #LEAD_TIPS} */
    public int[] leads;
    /** 彩票站部件 */
    public LotteryStoreWidget lotteryStoreWidget;
    /** 待审核帖子数 */
    public int manualAuditCount;

    /**
     * Object arrays go through Arrays.deepToString, which prints each element by its own toString
     * and prints "null" for a null array, while int[] leads uses Arrays.toString. MatchModule has
     * no toString of its own, so it prints as class name and hash code.
     */
    @Override
    public String toString() {
        return "BaPageV2(baInfo=" + this.getBaInfo() + ", baExtra=" + this.getBaExtra() + ", jacket=" + this.getJacket() + ", adminPageUrl=" + this.getAdminPageUrl() + ", userAvatars=" + Arrays.deepToString(this.getUserAvatars()) + ", entryData=" + this.getEntryData() + ", modules=" + Arrays.deepToString(this.getModules()) + ", config=" + this.getConfig() + ", feedStyle=" + this.getFeedStyle() + ", matchModule=" + this.getMatchModule() + ", extButtons=" + Arrays.deepToString(this.getExtButtons()) + ", leads=" + Arrays.toString(this.getLeads()) + ", lotteryStoreWidget=" + this.getLotteryStoreWidget() + ", manualAuditCount=" + this.getManualAuditCount() + ")";
    }

    /**
     * Codes that may appear in leads; the array can hold several, e.g. {1, 3} carries LEAD_INVITE
     * and LEAD_TIPS.
     */
    public static final int LEAD_INVITE = 1;
    public static final int LEAD_PUBLISH = 2;
    public static final int LEAD_TIPS = 3;

    /**
     * Null when the key is absent; nothing here checks that the values are one of the three LEAD_
     * constants.
     */
    public int[] getLeads() {
        return leads;
    }

    public void setLeads(int[] leads) {
        this.leads = leads;
    }

    public ExtButton[] getExtButtons() {
        return extButtons;
    }

    public void setExtButtons(ExtButton[] extButtons) {
        this.extButtons = extButtons;
    }

    public Ba getBaInfo() {
        return this.baInfo;
    }

    public BaExtra getBaExtra() {
        return this.baExtra;
    }

    public BaMember getJacket() {
        return this.jacket;
    }

    public String getAdminPageUrl() {
        return this.adminPageUrl;
    }

    public String[] getUserAvatars() {
        return this.userAvatars;
    }

    public EntryData getEntryData() {
        return this.entryData;
    }

    public Feed[] getModules() {
        return this.modules;
    }

    public Config getConfig() {
        return this.config;
    }


    public int getFeedStyle() {
        return this.feedStyle;
    }

    public MatchModule getMatchModule() {
        return this.matchModule;
    }

    public LotteryStoreWidget getLotteryStoreWidget() {
        return this.lotteryStoreWidget;
    }

    /**
     * A missing key also reads as 0, so 0 cannot tell no pending posts apart from a count that was
     * not sent.
     */
    public int getManualAuditCount() {
        return this.manualAuditCount;
    }

    public void setBaInfo(Ba baInfo) {
        this.baInfo = baInfo;
    }

    public void setBaExtra(BaExtra baExtra) {
        this.baExtra = baExtra;
    }

    public void setJacket(BaMember jacket) {
        this.jacket = jacket;
    }

    public void setAdminPageUrl(String adminPageUrl) {
        this.adminPageUrl = adminPageUrl;
    }

    public void setUserAvatars(String[] userAvatars) {
        this.userAvatars = userAvatars;
    }

    public void setEntryData(EntryData entryData) {
        this.entryData = entryData;
    }

    public void setModules(Feed[] modules) {
        this.modules = modules;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * Any int is accepted; only 1 has a named constant.
     */
    public void setFeedStyle(int feedStyle) {
        this.feedStyle = feedStyle;
    }

    public void setMatchModule(MatchModule matchModule) {
        this.matchModule = matchModule;
    }

    public void setLotteryStoreWidget(LotteryStoreWidget lotteryStoreWidget) {
        this.lotteryStoreWidget = lotteryStoreWidget;
    }

    public void setManualAuditCount(int manualAuditCount) {
        this.manualAuditCount = manualAuditCount;
    }

    @Keep
    public static class EntryData {
        /** 导航入口 */
        @SerializedName("entry_list")
        public Entry[] entries;
        /** 多行导航入口 */
        @SerializedName("multi_row_entry_list")
        public Entry[] multiRowEntries;

        public Entry[] getEntries() {
            return this.entries;
        }

        public Entry[] getMultiRowEntries() {
            return this.multiRowEntries;
        }

        public void setEntries(Entry[] entries) {
            this.entries = entries;
        }

        public void setMultiRowEntries(Entry[] multiRowEntries) {
            this.multiRowEntries = multiRowEntries;
        }

        @Override
        public String toString() {
            return "BaPageV2.EntryData(entries=" + Arrays.deepToString(this.getEntries()) + ", multiRowEntries=" + Arrays.deepToString(this.getMultiRowEntries()) + ")";
        }

        /**
         * Gson maps icon, title and link by field name; each is null when its key is absent.
         */
        @Keep
        public static class Entry {
            public String icon;
            public String title;
            public String link;

            public String getIcon() {
                return this.icon;
            }

            public String getTitle() {
                return this.title;
            }

            public String getLink() {
                return this.link;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setLink(String link) {
                this.link = link;
            }

            @Override
            public String toString() {
                return "BaPageV2.EntryData.Entry(icon=" + this.getIcon() + ", title=" + this.getTitle() + ", link=" + this.getLink() + ")";
            }
        }
    }

    /**
     * Has no setters, unlike its siblings; Gson still writes both fields directly, and a missing
     * interactionAd reads as false.
     */
    @Keep
    public static class Config {
        /** true: 互动广告 */
        public boolean interactionAd;
        /** 互动链接 */
        public String interactionLink;

        public boolean isInteractionAd() {
            return this.interactionAd;
        }

        public String getInteractionLink() {
            return this.interactionLink;
        }

        @Override
        public String toString() {
            return "BaPageV2.Config(interactionAd=" + this.isInteractionAd() + ", interactionLink=" + this.getInteractionLink() + ")";
        }
    }

    /**
     * Has only getters and overrides neither toString nor equals, so two modules with the same
     * content are not equal.
     */
    @Keep
    public static class MatchModule {
        public MatchData[] matches;
        public String moreLink;

        public MatchData[] getMatches() {
            return this.matches;
        }

        public String getMoreLink() {
            return this.moreLink;
        }
    }

    /**
     * Equality and hashing cover store and link, with store compared through KenoStore.equals and
     * hashCode.
     */
    @Keep
    public static class LotteryStoreWidget {
        public KenoStore store;
        public String link;

        /**
         * Checks identity, then type, then asks the other object's canEqual so a subclass
         * overriding it can refuse equality both ways; store and link count as equal when both are
         * null and unequal when only one is.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof LotteryStoreWidget)) return false;
            final LotteryStoreWidget other = (LotteryStoreWidget) o;
            if (!other.canEqual(this)) return false;
            final Object thisStore = this.getStore();
            final Object otherStore = other.getStore();
            if (thisStore == null ? otherStore != null : !thisStore.equals(otherStore))
                return false;
            final Object thisLink = this.getLink();
            final Object otherLink = other.getLink();
            if (thisLink == null ? otherLink != null : !thisLink.equals(otherLink))
                return false;
            return true;
        }

        /**
         * A subclass returning false here makes equals fail in both directions, which keeps equals
         * symmetric.
         */
        public boolean canEqual(Object other) {
            return other instanceof LotteryStoreWidget;
        }

        /**
         * Starts at 1 and, for each field, multiplies by 59 and adds its hash, or 43 for null;
         * both fields null gives (1*59+43)*59+43 = 6061. It uses the same fields as equals, so
         * equal widgets hash equally.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object storeValue = this.getStore();
            result = result * PRIME + (storeValue == null ? 43 : storeValue.hashCode());
            final Object linkValue = this.getLink();
            result = result * PRIME + (linkValue == null ? 43 : linkValue.hashCode());
            return result;
        }

        public KenoStore getStore() {
            return this.store;
        }

        public String getLink() {
            return this.link;
        }

        public void setStore(KenoStore store) {
            this.store = store;
        }

        public void setLink(String link) {
            this.link = link;
        }

        @Override
        public String toString() {
            return "BaPageV2.LotteryStoreWidget(store=" + this.getStore() + ", link=" + this.getLink() + ")";
        }
    }

    /**
     * Compared by storeId, name and address; it is the store inside LotteryStoreWidget.
     */
    @Keep
    public static class KenoStore {
        public long storeId;
        public String name;
        public String address;

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof KenoStore)) return false;
            final KenoStore other = (KenoStore) o;
            if (!other.canEqual(this)) return false;
            if (this.getStoreId() != other.getStoreId()) return false;
            final Object thisName = this.getName();
            final Object otherName = other.getName();
            if (thisName == null ? otherName != null : !thisName.equals(otherName))
                return false;
            final Object thisAddress = this.getAddress();
            final Object otherAddress = other.getAddress();
            if (thisAddress == null ? otherAddress != null : !thisAddress.equals(otherAddress))
                return false;
            return true;
        }

        public boolean canEqual(Object other) {
            return other instanceof KenoStore;
        }

        /**
         * Worked case: storeId 5 with null name and address gives 1*59+5 = 64, then 64*59+43 =
         * 3819, then 3819*59+43 = 225364.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final long storeIdValue = this.getStoreId();
            // Folds the 64-bit id into 32 bits; shift binds tighter than XOR, so this is (id >>>
            // 32) ^ id, the same fold Long.hashCode uses.
            result = result * PRIME + (int) (storeIdValue >>> 32 ^ storeIdValue);
            final Object nameValue = this.getName();
            result = result * PRIME + (nameValue == null ? 43 : nameValue.hashCode());
            final Object addressValue = this.getAddress();
            result = result * PRIME + (addressValue == null ? 43 : addressValue.hashCode());
            return result;
        }

        public long getStoreId() {
            return this.storeId;
        }

        public String getName() {
            return this.name;
        }

        public String getAddress() {
            return this.address;
        }

        public void setStoreId(long storeId) {
            this.storeId = storeId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        @Override
        public String toString() {
            return "BaPageV2.KenoStore(storeId=" + this.getStoreId() + ", name=" + this.getName() + ", address=" + this.getAddress() + ")";
        }
    }
}
