/*
 * Holds a response whose data is a list; each entry pairs an int waitnum with a nested
 * discriminator object of id, headImg and names.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShoplaunchIdentifyBean {
    private int code;
    private String msg;
    /**
     * Unlike most sibling beans, whose data is a single object, this is a list, and it may be null
     * or empty.
     */
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int waitnum;
        private DiscriminatorBean discriminator;

        public int getWaitnum() { return waitnum; }
        public DiscriminatorBean getDiscriminator() { return discriminator; }

        public static class DiscriminatorBean {
            private String discriminatorId;
            private String headImg;
            private String names;

            public String getDiscriminatorId() { return discriminatorId; }
            public String getHeadImg() { return headImg; }
            public String getNames() { return names; }
        }
    }
}
