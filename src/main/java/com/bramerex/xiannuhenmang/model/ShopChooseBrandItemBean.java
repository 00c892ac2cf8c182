/*
 * Holds a reply with code and message whose data object carries twenty-seven separate lists of
 * ItemBean, each reached only through its own getter. Each ItemBean carries a brandId, names and
 * url. No field has a setter or constructor, so every getter returns null or 0 until values are
 * written from outside the class.
 */
package com.bramerex.xiannuhenmang.model;

import java.util.List;

public class ShopChooseBrandItemBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Each of these lists may be null on its own. A caller that walks all twenty-seven must
         * null-check every one, since an absent list and an empty one are different values.
         */
        private List<ItemBean> _$3;
        private List<ItemBean> A;
        private List<ItemBean> B;
        private List<ItemBean> C;
        private List<ItemBean> D;
        private List<ItemBean> E;
        private List<ItemBean> F;
        private List<ItemBean> G;
        private List<ItemBean> H;
        private List<ItemBean> I;
        private List<ItemBean> J;
        private List<ItemBean> K;
        private List<ItemBean> L;
        private List<ItemBean> M;
        private List<ItemBean> N;
        private List<ItemBean> O;
        private List<ItemBean> P;
        private List<ItemBean> Q;
        private List<ItemBean> R;
        private List<ItemBean> S;
        private List<ItemBean> T;
        private List<ItemBean> U;
        private List<ItemBean> V;
        private List<ItemBean> W;
        private List<ItemBean> X;
        private List<ItemBean> Y;
        private List<ItemBean> Z;

        /**
         * Each getter hands back the stored list itself, not a copy, so a caller that adds to or
         * clears a returned list changes what this object holds.
         */
        public List<ItemBean> get_$3() { return _$3; }
        public List<ItemBean> getA() { return A; }
        public List<ItemBean> getB() { return B; }
        public List<ItemBean> getC() { return C; }
        public List<ItemBean> getD() { return D; }
        public List<ItemBean> getE() { return E; }
        public List<ItemBean> getF() { return F; }
        public List<ItemBean> getG() { return G; }
        public List<ItemBean> getH() { return H; }
        public List<ItemBean> getI() { return I; }
        public List<ItemBean> getJ() { return J; }
        public List<ItemBean> getK() { return K; }
        public List<ItemBean> getL() { return L; }
        public List<ItemBean> getM() { return M; }
        public List<ItemBean> getN() { return N; }
        public List<ItemBean> getO() { return O; }
        public List<ItemBean> getP() { return P; }
        public List<ItemBean> getQ() { return Q; }
        public List<ItemBean> getR() { return R; }
        public List<ItemBean> getS() { return S; }
        public List<ItemBean> getT() { return T; }
        public List<ItemBean> getU() { return U; }
        public List<ItemBean> getV() { return V; }
        public List<ItemBean> getW() { return W; }
        public List<ItemBean> getX() { return X; }
        public List<ItemBean> getY() { return Y; }
        public List<ItemBean> getZ() { return Z; }

        /**
         * One list element: three strings with no setter, so each stays null unless filled from
         * outside.
         */
        public static class ItemBean {
            private String brandId;
            private String names;
            private String url;

            public String getBrandId() { return brandId; }
            public String getNames() { return names; }
            public String getUrl() { return url; }
        }
    }
}
