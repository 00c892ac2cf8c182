/*
 * Holds a reply with a numeric code, an errorCode string, a message and a list of entries, each an
 * id and names plus a select flag.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopClassificationBean {
    private int code;
    private String errorCode;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getErrorCode() { return errorCode; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String kindId;
        private String names;
        /**
         * The only writable field here; it starts false and changes only through setSelect.
         */
        private boolean select;

        public String getKindId() { return kindId; }
        public String getNames() { return names; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }
}
