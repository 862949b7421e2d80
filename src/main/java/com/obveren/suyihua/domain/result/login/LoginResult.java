/*
 * Models a reply that carries a token string and, under pass, an id string, beside flag and msg.
 * PassBean is nested here, so it is a different type from the identically shaped one in
 * RegisterResult.
 */
package com.obveren.suyihua.domain.result.login;

/**
 * 登录结果
 */
public class LoginResult {

    private String flag;
    private String msg;
    private DataBean data;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private PassBean pass;

        public String getToken() {
            return token;
        }

        public PassBean getPass() {
            return pass;
        }

        public static class PassBean {
            private String id;

            public String getId() {
                return id;
            }
        }
    }

}
