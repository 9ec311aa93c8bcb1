/*
 * Describes the choices for a new "save me" post: activity types, a two-level tree of provinces
 * holding cities, and the coin cost, all parsed from one response. Both levels of the tree carry
 * the same name-and-id pair, so code can walk them the same way.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * What a "save me" post can be (GET v13/save-me-activity-types): the activity types, the area tree
 * and the coins a post costs.
 */
public class SMInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> activity_type;
        private List<AreaListBean> area_list;
        /**
         * Defaults to 0 when the key is missing.
         */
        private int coin;

        public List<String> getActivity_type() {
            return activity_type;
        }

        public List<AreaListBean> getArea_list() {
            return area_list;
        }

        public int getCoin() {
            return coin;
        }

        /**
         * A province and its cities.
         */
        public static class AreaListBean {

            private String area;
            private String areaID;
            /**
             * Null when the key is absent and empty when the server sends no cities, so a walk
             * over the tree has to handle both.
             */
            private List<ChildrenBean> children;

            public String getArea() {
                return area;
            }

            public String getAreaID() {
                return areaID;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public static class ChildrenBean {

                private String area;
                private String areaID;

                public String getArea() {
                    return area;
                }

                public String getAreaID() {
                    return areaID;
                }
            }
        }
    }
}
