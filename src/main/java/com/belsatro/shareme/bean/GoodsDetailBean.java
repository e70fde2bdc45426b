/*
 * Models a goods detail: identifying strings, price, media lists, properties, brand, color and
 * transport options, related goods and comments. Most of these are exposed through getters only;
 * like is the exception and has a setter. The nested BrandBean, ColorBean, TransportBean,
 * CommentBean and PropertyBean types are the list and field elements, and the buy list reuses
 * GiftGoodsDetailBean.GlistBean. The first three fields stand apart. The int constructor sets
 * type, and setters attach another GoodsDetailBean, a CommentBean or a specification string, so
 * one instance can also act as a typed wrapper that points at other data.
 */
package com.belsatro.shareme.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing a field changes that value, and a stream written earlier then no longer reads back.
 */
public class GoodsDetailBean implements Serializable {

    private int type;
    /**
     * Points at another GoodsDetailBean, which this class never builds; serializing this object
     * also writes the referenced bean and everything that bean holds.
     */
    private GoodsDetailBean detailBean;
    private CommentBean commentBean;
    private String specification;
    private String id;
    private String name;
    private String describe;
    private String url;
    private String price;
    private String mi;
    private String bao;
    private String commentnum;
    /**
     * The one detail field with a setter, so it can change in place after the bean has been
     * filled.
     */
    private int like;
    private String vediourl;
    private List<String> images;
    private List<String> contentimg;
    private List<PropertyBean> property;
    private BrandBean brand;
    /**
     * The element type must be Serializable, as GiftGoodsDetailBean.GlistBean is, because
     * serializing this class writes the list's contents too.
     */
    private List<GiftGoodsDetailBean.GlistBean> buy;
    private List<CommentBean> comment;
    private List<ColorBean> color;
    private List<TransportBean> transport;

    public GoodsDetailBean() {
    }

    /**
     * Sets only type, so every detail field stays null and like stays 0 until setters or
     * reflective filling supply them.
     */
    public GoodsDetailBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public GoodsDetailBean getDetailBean() {
        return detailBean;
    }

    public void setDetailBean(GoodsDetailBean detailBean) {
        this.detailBean = detailBean;
    }

    public CommentBean getCommentBean() {
        return commentBean;
    }

    public void setCommentBean(CommentBean commentBean) {
        this.commentBean = commentBean;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getUrl() {
        return url;
    }

    public String getPrice() {
        return price;
    }

    public String getMi() {
        return mi;
    }

    public String getBao() {
        return bao;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getVediourl() {
        return vediourl;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getContentimg() {
        return contentimg;
    }

    public List<PropertyBean> getProperty() {
        return property;
    }

    public BrandBean getBrand() {
        return brand;
    }

    public List<GiftGoodsDetailBean.GlistBean> getBuy() {
        return buy;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public List<ColorBean> getColor() {
        return color;
    }

    public List<TransportBean> getTransport() {
        return transport;
    }

    /**
     * Brand block of the detail, with like as its only writable field; num is a String, so any
     * arithmetic on it needs parsing first.
     */
    public static class BrandBean implements Serializable {

        private String id;
        private String img;
        private String remark;
        private String num;
        private int like;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getRemark() {
            return remark;
        }

        public String getNum() {
            return num;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }
    }

    /**
     * One color option with an id, a name and a val; the isdefault setter lets callers move the
     * default flag between entries, and an unset flag reads as false.
     */
    public static class ColorBean implements Serializable {

        private String id;
        private String name;
        private String val;
        private boolean isdefault;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getVal() {
            return val;
        }

        public boolean isIsdefault() {
            return isdefault;
        }

        public void setIsdefault(boolean isdefault) {
            this.isdefault = isdefault;
        }
    }

    /**
     * Same shape as ColorBean except that id is an int, so a missing id reads as 0 instead of
     * null.
     */
    public static class TransportBean implements Serializable {

        private int id;
        private String name;
        private boolean isdefault;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isIsdefault() {
            return isdefault;
        }

        public void setIsdefault(boolean isdefault) {
            this.isdefault = isdefault;
        }
    }

    /**
     * A single comment with name, time, content and headpic strings, all read-only; it is used
     * both as the element of comment and as the type of the commentBean field.
     */
    public static class CommentBean implements Serializable {

        private String name;
        private String time;
        private String content;
        private String headpic;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getHeadpic() {
            return headpic;
        }
    }

    /**
     * A read-only name and val pair.
     */
    public static class PropertyBean implements Serializable {

        private String name;
        private String val;

        public String getName() {
            return name;
        }

        public String getVal() {
            return val;
        }
    }
}
