/*
 * Page of JoinBaBean entries behind the IListWrapper contract. getList/setList and
 * getJoinBas/setJoinBas reach the same joinBas array, so each pair sees the other's writes.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class JoinBaWrapper implements IListWrapper<JoinBaBean>{

    /**
     * Gson fills this field from the JSON key "data" rather than from the field name.
     */
    @SerializedName("data")
    public JoinBaBean[] joinBas; /**板块相关webMapper信息组合列表*/

    public int page; /**页码*/

    public JoinBaBean[] getJoinBas() {
        return joinBas;
    }

    @Override
    public int getPage() {
        return page;
    }

    public void setJoinBas(JoinBaBean[] joinBas) {
        this.joinBas = joinBas;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public JoinBaBean[] getList() {
        return joinBas;
    }

    @Override
    public void setList(JoinBaBean[] joinBas) {
        this.joinBas = joinBas;
    }
}
