package com.bramerex.xiannuhenmang.model;

// one case photo sent in "cases": {caseId, img}
public class ShopImageViewBean {
    /**
     * Both fields start null until their setters run.
     */
    private String caseId;
    private String img;

    public String getCaseId() { return caseId; }
    public void setCaseId(String caseId) { this.caseId = caseId; }
    public void setImg(String img) { this.img = img; }
}
