package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

/**
 * The detail of one ba (its about page): the ba, its extra information, the viewer's membership
 * (jacket) and a preview of its managers.
 */
@Keep
public class BaDetail {
    public Ba baInfo;
    public BaDetail.BaExtra baExtra;
    public BaMember jacket;
    public BaDetailUsers manager;

    public Ba getBaInfo() {
        return baInfo;
    }

    public BaDetail.BaExtra getBaExtra() {
        return baExtra;
    }

    public BaMember getJacket() {
        return jacket;
    }

    public BaDetailUsers getManager() {
        return manager;
    }

    @Override
    public String toString() {
        return "BaDetail(baInfo=" + getBaInfo() + ", baExtra=" + getBaExtra() + ", jacket=" + getJacket()
                + ", manager=" + getManager() + ")";
    }

    @Keep
    public static class BaExtra extends com.community.app.net.bean.BaExtra {
    }

    /**
     * A group of members: how many there are, the first few of them, and whether the ba is
     * recruiting more.
     */
    @Keep
    public static class BaDetailUsers {
        public int number;
        public BaMember[] previewList;
        public boolean recruiting;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public BaMember[] getPreviewList() {
            return previewList;
        }

        public void setPreviewList(BaMember[] previewList) {
            this.previewList = previewList;
        }

        public boolean isRecruiting() {
            return recruiting;
        }

        @Override
        public String toString() {
            return "BaDetail.BaDetailUsers(number=" + getNumber() + ", previewList="
                    + Arrays.deepToString(getPreviewList()) + ", recruiting=" + isRecruiting() + ")";
        }
    }
}
