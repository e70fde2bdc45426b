/*
 * Review data: list holds the reviews and info the filter entries. Neither list has a setter, so
 * both are null unless filled by reflection.
 */
package com.belsatro.shareme.bean;

import java.util.List;

public class EvaluateBean {

    private List<ListBean> list;
    private List<InfoBean> info;

    public List<ListBean> getList() {
        return list;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    /**
     * Filter entry of type, name and num. select is its only mutable field.
     */
    public static class InfoBean {

        private int type;
        private String name;
        private String num;
        private boolean select;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * Only setter in this class; flipping select changes nothing else in the entry.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * One review. imgs is a list of strings, star a float, and recontent sits beside content; all
     * are read-only.
     */
    public static class ListBean {

        private List<String> imgs;
        private String color;
        private String att;
        private String time;
        private String name;
        private String content;
        private String recontent;
        private String headpic;
        /**
         * A float, so a fractional rating such as 4.5 is kept as is.
         */
        private float star;

        public List<String> getImgs() {
            return imgs;
        }

        public String getColor() {
            return color;
        }

        public String getAtt() {
            return att;
        }

        public String getTime() {
            return time;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getRecontent() {
            return recontent;
        }

        public String getHeadpic() {
            return headpic;
        }

        public float getStar() {
            return star;
        }
    }
}
