package com.belsatro.shareme.bean;

import java.io.Serializable;

/** Holder of the ClistBean item type of ClassifySection. */
public class ClassifyBean {

    public static class ClistBean implements Serializable {

        private String name;
        private String img;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
