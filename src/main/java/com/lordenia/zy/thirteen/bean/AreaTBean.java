/*
 * Holds a two-level area tree: each province has a name, a string id and the list of its cities,
 * which use the same name and id pair. A picker can fill its second column from the children of
 * the chosen province.
 */
package com.lordenia.zy.thirteen.bean;

import java.util.List;

/**
 * Area tree (GET v13/area-lists): provinces, each with the cities under it.
 */
public class AreaTBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One province: its name, id and cities.
     */
    public static class DataBean {

        private String area;
        private String areaID;
        /**
         * The cities of this province, in the order the response lists them.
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

        /**
         * One city of a province.
         */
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
