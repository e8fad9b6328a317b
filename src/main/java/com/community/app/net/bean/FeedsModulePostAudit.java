package com.community.app.net.bean;

public class FeedsModulePostAudit extends FeedsModule {

    /**
     * A plain int, so a count missing from the response reads as 0.
     */
    public int auditCount;

    public int getAuditCount() {
        return auditCount;
    }

    public void setAuditCount(int auditCount) {
        this.auditCount = auditCount;
    }
}
