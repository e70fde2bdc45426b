/*
 * Three-level category tree. Each NewClassfyBean has a name, a select flag and a clist of
 * ClistBeanX, and each ClistBeanX holds its own clist of ClistBean leaves. At the top level select
 * is the one writable field, and ClistBeanX is fully read-only. ClistBean has a setter for every
 * field, so leaves can be built or edited in code. All three types are Serializable, so a whole
 * tree can be written out in one call.
 */
package com.belsatro.shareme.bean;

import java.io.Serializable;
import java.util.List;

public class NewClassfyBean implements Serializable {

    private String name;
    /**
     * Defaults to false, so no entry is selected until setSelect is called.
     */
    private boolean select;
    private List<ClistBeanX> clist;

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<ClistBeanX> getClist() {
        return clist;
    }

    public static class ClistBeanX implements Serializable {

        private String id;
        private String name;
        /**
         * Uses the same field name clist as the outer class but a different element type, so the
         * two getClist methods return different kinds of list.
         */
        private List<ClistBean> clist;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ClistBean> getClist() {
            return clist;
        }

        /**
         * Leaves are the only level with setters, so a caller can build one field by field after
         * the no-arg constructor.
         */
        public static class ClistBean implements Serializable {

            private String id;
            private String name;
            private String img;
            private String ctyid;
            private String bid;
            private String pid;
            private String pname;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getCtyid() {
                return ctyid;
            }

            public void setCtyid(String ctyid) {
                this.ctyid = ctyid;
            }

            public String getBid() {
                return bid;
            }

            public void setBid(String bid) {
                this.bid = bid;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getPname() {
                return pname;
            }

            public void setPname(String pname) {
                this.pname = pname;
            }
        }
    }
}
