/*
 * Plain serializable model of a VIP query result with nested types. The outer object holds a
 * status code, a message and one DataBean. DataBean holds the user's level, status and deadline, a
 * list of icon pairs and a list of member tiers. Each tier in turn holds a list of rights entries.
 * Nothing here validates, sorts or derives values except the two price getters, which truncate to
 * int.
 */
package com.lordenia.zy.thirteen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested type also implements Serializable, because Java serialization walks from this
 * object into data, its lists and their elements, and would throw NotSerializableException on the
 * first element class that did not.
 */
public class VipBean implements Serializable {

    /**
     * code : 200
     * message : 查询成功
     */

    private int code;
    private String message;
    /**
     * Null until set; the data getters below do not guard against that, so callers must check
     * before reading nested fields.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of the response: scalar user fields plus two lists that stay null, not empty, when
     * never set.
     */
    public static class DataBean implements Serializable {
        /**
         * user_level : 1
         * is_status : 0
         * vip_deadline :
         */

        private int user_level;
        private int is_status;
        /**
         * Kept as a String, not parsed to a date; the sample comment shows it may arrive empty.
         */
        private String vip_deadline;
        /**
         * The setter stores the caller's list reference, so later changes to that list show
         * through the getter.
         */
        private List<VipIconBean> vip_icon;
        /**
         * Member tiers in whatever order the list was given; sort_id on each tier is only stored
         * here, never used to reorder.
         */
        private List<MemberBean> member;

        public String getVip_deadline() {
            return vip_deadline;
        }

        public void setVip_deadline(String vip_deadline) {
            this.vip_deadline = vip_deadline;
        }

        public int getIs_status() {
            return is_status;
        }

        public void setIs_status(int is_status) {
            this.is_status = is_status;
        }

        public int getUser_level() {
            return user_level;
        }

        public void setUser_level(int user_level) {
            this.user_level = user_level;
        }

        public List<VipIconBean> getVip_icon() {
            return vip_icon;
        }

        public void setVip_icon(List<VipIconBean> vip_icon) {
            this.vip_icon = vip_icon;
        }

        public List<MemberBean> getMember() {
            return member;
        }

        public void setMember(List<MemberBean> member) {
            this.member = member;
        }

        /**
         * A pair of icon strings, big and small, with no link between them checked here.
         */
        public static class VipIconBean implements Serializable {
            /**
             * small_vipIcon :
             * big_vipIcon :
             */

            private String big_vipIcon;
            private String small_vipIcon;

            public String getBig_vipIcon() {
                return big_vipIcon;
            }

            public void setBig_vipIcon(String big_vipIcon) {
                this.big_vipIcon = big_vipIcon;
            }

            public String getSmall_vipIcon() {
                return small_vipIcon;
            }

            public void setSmall_vipIcon(String small_vipIcon) {
                this.small_vipIcon = small_vipIcon;
            }
        }

        /**
         * One member tier: prices, counts, descriptive text and its list of rights entries.
         */
        public static class MemberBean implements Serializable {
            /**
             * orgPrice : 0
             * giveaway : 111
             * vipIcon :
             * member_introduce : 1231
             * auth_count : 11
             * prePrice : 2
             * vxvip : 1
             * member_name : pingye
             */

            private float orgPrice;
            /**
             * Stored as float but read back as int by getGiveaway, so fractions survive only
             * inside the object.
             */
            private float giveaway;
            private String vipIcon;
            private String member_introduce;
            private int auth_count;
            private float prePrice;
            private int vxvip;
            private String member_name;
            private int sort_id;
            /**
             * Rights entries for this tier; null when never set, like the other lists.
             */
            private List<MemberShipBean> memberShip;

            public int getSort_id() {
                return sort_id;
            }

            public void setSort_id(int sort_id) {
                this.sort_id = sort_id;
            }

            public int getVxvip() {
                return vxvip;
            }

            public void setVxvip(int vxvip) {
                this.vxvip = vxvip;
            }

            /**
             * Returned unchanged as float, unlike orgPrice and giveaway.
             */
            public float getPrePrice() {
                return prePrice;
            }

            public void setPrePrice(float prePrice) {
                this.prePrice = prePrice;
            }

            public int getAuth_count() {
                return auth_count;
            }

            public void setAuth_count(int auth_count) {
                this.auth_count = auth_count;
            }

            public String getVipIcon() {
                return vipIcon;
            }

            public void setVipIcon(String vipIcon) {
                this.vipIcon = vipIcon;
            }

            /**
             * Truncates toward zero: a stored 19.9f reads back as 19 and -0.5f as 0, while the
             * setter still accepts the full float.
             */
            public int getOrgPrice() {
                return (int) orgPrice;
            }

            public void setOrgPrice(float orgPrice) {
                this.orgPrice = orgPrice;
            }

            /**
             * Same truncating cast as getOrgPrice, e.g. 111.7f becomes 111.
             */
            public int getGiveaway() {
                return (int) giveaway;
            }

            public void setGiveaway(float giveaway) {
                this.giveaway = giveaway;
            }

            public String getMember_introduce() {
                return member_introduce;
            }

            public void setMember_introduce(String member_introduce) {
                this.member_introduce = member_introduce;
            }

            public String getMember_name() {
                return member_name;
            }

            public void setMember_name(String member_name) {
                this.member_name = member_name;
            }

            public List<MemberShipBean> getMemberShip() {
                return memberShip;
            }

            public void setMemberShip(List<MemberShipBean> memberShip) {
                this.memberShip = memberShip;
            }

            /**
             * One rights entry of a tier: name, text, two icon strings and two int flags.
             */
            public static class MemberShipBean implements Serializable {
                /**
                 * authName : 提现
                 * authContent : 3元提现规则每日可提现一次23点59分59
                 * is_have : 1
                 */

                private String authName;
                private String authContent;
                private String rightsIcon;
                private String noRightsIcon;
                /**
                 * Sample value is 1; stored as a plain int with no range check, as is is_private
                 * below.
                 */
                private int is_have;
                private int is_private;

                public String getAuthName() {
                    return authName;
                }

                public void setAuthName(String authName) {
                    this.authName = authName;
                }

                public String getAuthContent() {
                    return authContent;
                }

                public void setAuthContent(String authContent) {
                    this.authContent = authContent;
                }

                public String getRightsIcon() {
                    return rightsIcon;
                }

                public void setRightsIcon(String rightsIcon) {
                    this.rightsIcon = rightsIcon;
                }

                public String getNoRightsIcon() {
                    return noRightsIcon;
                }

                public void setNoRightsIcon(String noRightsIcon) {
                    this.noRightsIcon = noRightsIcon;
                }

                public int getIs_have() {
                    return is_have;
                }

                public void setIs_have(int is_have) {
                    this.is_have = is_have;
                }

                public int getIs_private() {
                    return is_private;
                }

                public void setIs_private(int is_private) {
                    this.is_private = is_private;
                }
            }
        }
    }
}
