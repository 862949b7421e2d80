/*
 * Maps recognition output in two parts: data.idpic with name, citizen_id, nation and address, and
 * data.idpicb with valid_date_end. Either part is null when the response omits its key, so each
 * needs its own check before its getters are called.
 */
package com.obveren.suyihua.domain.result;

/**
 * 身份证识别结果
 */
public class IdOrFaceResult {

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
        private IdpicBean idpic;
        private IdpicbBean idpicb;

        public IdpicBean getIdpic() {
            return idpic;
        }

        public IdpicbBean getIdpicb() {
            return idpicb;
        }

        public static class IdpicBean {
            private String name;
            /**
             * Kept as a string, so every character, including leading zeros, is preserved exactly
             * as returned.
             */
            private String citizen_id;
            private String nation;
            private String address;

            public String getName() {
                return name;
            }

            public String getCitizen_id() {
                return citizen_id;
            }

            public String getNation() {
                return nation;
            }

            public String getAddress() {
                return address;
            }
        }

        public static class IdpicbBean {
            /**
             * Same key name as SaveUserInfoParams.valid_date_end, so this string can go to
             * setValid_date_end as is.
             */
            private String valid_date_end;

            public String getValid_date_end() {
                return valid_date_end;
            }
        }
    }

}
