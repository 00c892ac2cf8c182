/*
 * Holds a single caseId string, exposed through its getter only.
 */
package com.bramerex.xiannuhenmang.model;

public class ShopAuxiliaryBean {
    private String caseId;

    public String getCaseId() { return caseId; }
}
