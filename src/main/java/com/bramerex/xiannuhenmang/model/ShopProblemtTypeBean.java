/*
 * Holds a reply with code and a list of groups, each with names and a list of entries of problemId
 * and content.
 */
package com.bramerex.xiannuhenmang.model;

import java.io.Serializable;
import java.util.List;

public class ShopProblemtTypeBean {
    private int code;
    private List<DataBean> data;

    public int getCode() { return code; }
    public List<DataBean> getData() { return data; }

    /**
     * Serializable, as is ListBean, which fills its list, so a group can be written with Java
     * serialization. A new field of a non-serializable type would make that write fail.
     */
    public static class DataBean implements Serializable {
        private String names;
        private List<ListBean> list;

        public String getNames() { return names; }
        public List<ListBean> getList() { return list; }

        public static class ListBean implements Serializable {
            private String problemId;
            private String content;

            public String getProblemId() { return problemId; }
            public String getContent() { return content; }
        }
    }
}
