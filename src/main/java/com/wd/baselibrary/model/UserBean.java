/*
 * Holds the user as JSON of the shape {result:{userId, sessionId, ...}}; only the id and session
 * id can be read back, while the profile fields here are only set.
 */
package com.wd.baselibrary.model;

/**
 * The signed-in user as cached under "live_user" (see UserUtils).
 */
public class UserBean {
    /**
     * Stays null when the JSON has no result, so getResult callers must allow for null.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String userId;
        private String sessionId;
        private String signature;
        private String headPic;
        private String personalImage;
        private int sex;

        public String getUserId() {
            return userId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public void setPersonalImage(String personalImage) {
            this.personalImage = personalImage;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }
}
