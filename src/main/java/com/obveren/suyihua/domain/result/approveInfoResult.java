/*
 * Models a reply that describes the user's verification sections: data holds eleven section beans,
 * each read through its own getter. Every section carries an st string. UserBean adds identity and
 * address fields, while BankBean, WorkBean and MoreBean each nest their own InfoBean with details.
 * All values are Strings apart from the imgurl list, and no class here assigns any field, so a
 * section missing from the reply leaves its getter returning null.
 */
package com.obveren.suyihua.domain.result;

import java.util.List;

/**
 * 认证信息, 整个对象会以 JSON 缓存在 Remember 里
 */
public class approveInfoResult {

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

    /**
     * Reading a status takes a chain such as getData().getBank().getSt(). Any link can be null, so
     * test every level; one missing section otherwise throws a NullPointerException.
     */
    public static class DataBean {
        private UserBean user;
        private ContactBean contact;
        private PhoneBean phone;
        private BankBean bank;
        private ZmBean zm;
        private WorkBean work;
        private GjjBean gjj;
        private XuexinBean xuexin;
        private SheBean she;
        private JdBean jd;
        private MoreBean more;

        public UserBean getUser() {
            return user;
        }

        public ContactBean getContact() {
            return contact;
        }

        public PhoneBean getPhone() {
            return phone;
        }

        public BankBean getBank() {
            return bank;
        }

        public ZmBean getZm() {
            return zm;
        }

        public WorkBean getWork() {
            return work;
        }

        public GjjBean getGjj() {
            return gjj;
        }

        public XuexinBean getXuexin() {
            return xuexin;
        }

        public SheBean getShe() {
            return she;
        }

        public JdBean getJd() {
            return jd;
        }

        public MoreBean getMore() {
            return more;
        }

        /**
         * Image fields such as facepic, idpic and idpicb hold strings only; loading or checking
         * them is left to callers. valid_date_end is unparsed text, so comparing it with a date
         * needs parsing first.
         */
        public static class UserBean {
            private String st;
            private String realname;
            private String idcard;
            private String contact;
            private String facepic;
            private String idpic;
            private String idpicb;
            private String city;
            private String education;
            private String address;
            private String idaddress;
            private String nation;
            private String valid_date_end;

            public String getSt() {
                return st;
            }

            public String getRealname() {
                return realname;
            }

            public String getIdcard() {
                return idcard;
            }

            public String getContact() {
                return contact;
            }

            public String getFacepic() {
                return facepic;
            }

            public String getIdpic() {
                return idpic;
            }

            public String getIdpicb() {
                return idpicb;
            }

            public String getCity() {
                return city;
            }

            public String getEducation() {
                return education;
            }

            public String getAddress() {
                return address;
            }

            public String getIdaddress() {
                return idaddress;
            }

            public String getNation() {
                return nation;
            }

            public String getValid_date_end() {
                return valid_date_end;
            }
        }

        /**
         * ContactBean, PhoneBean, ZmBean, GjjBean, XuexinBean, SheBean and JdBean share this shape
         * of a single st, yet they are separate types, so one cannot be passed where another is
         * expected.
         */
        public static class ContactBean {
            private String st;

            public String getSt() {
                return st;
            }
        }

        public static class PhoneBean {
            private String st;

            public String getSt() {
                return st;
            }
        }

        /**
         * The bank section nests its card number as info.bankno, a plain string, so any masking
         * for display falls to the caller.
         */
        public static class BankBean {
            private String st;
            private InfoBean info;

            public String getSt() {
                return st;
            }

            public InfoBean getInfo() {
                return info;
            }

            /**
             * Three nested classes share the simple name InfoBean, under BankBean, WorkBean and
             * MoreBean. Refer to them by qualified name, because importing two of them by simple
             * name does not compile.
             */
            public static class InfoBean {
                private String bankno;

                public String getBankno() {
                    return bankno;
                }
            }
        }

        public static class ZmBean {
            private String st;

            public String getSt() {
                return st;
            }
        }

        public static class WorkBean {
            private String st;
            private InfoBean info;

            public String getSt() {
                return st;
            }

            public InfoBean getInfo() {
                return info;
            }

            /**
             * info and st are independent fields, and a reply can carry one without the other, so
             * check info for null even when st is set.
             */
            public static class InfoBean {
                private String id;
                private String name;
                private String phone;
                private String city;
                private String address;
                private String hourtype;
                /**
                 * The only list in this file. It may be null or empty, so check both before taking
                 * an element; for example, get(0) on an empty list throws
                 * IndexOutOfBoundsException.
                 */
                private List<String> imgurl;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getPhone() {
                    return phone;
                }

                public String getCity() {
                    return city;
                }

                public String getAddress() {
                    return address;
                }

                public String getHourtype() {
                    return hourtype;
                }

                public List<String> getImgurl() {
                    return imgurl;
                }
            }
        }

        public static class GjjBean {
            private String st;

            public String getSt() {
                return st;
            }
        }

        public static class XuexinBean {
            private String st;

            public String getSt() {
                return st;
            }
        }

        public static class SheBean {
            private String st;

            public String getSt() {
                return st;
            }
        }

        public static class JdBean {
            private String st;

            public String getSt() {
                return st;
            }
        }

        public static class MoreBean {
            private String st;
            private InfoBean info;

            public String getSt() {
                return st;
            }

            public InfoBean getInfo() {
                return info;
            }

            /**
             * Contact handles such as email, qq and wechat are raw strings; no format is checked
             * here.
             */
            public static class InfoBean {
                private String id;
                private String taobao;
                private String email;
                private String qq;
                private String wechat;

                public String getId() {
                    return id;
                }

                public String getTaobao() {
                    return taobao;
                }

                public String getEmail() {
                    return email;
                }

                public String getQq() {
                    return qq;
                }

                public String getWechat() {
                    return wechat;
                }
            }
        }
    }

}
