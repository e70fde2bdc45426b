package com.belsatro.shareme.view.sort_view;

/**
 * One brand row of the A-Z brand index. id, name, img and imgbig come from Brand/getblist (Gson);
 * sortLetter ("A" to "Z", "#" for the rest) and select are set by the app.
 */
public class SortItem {

    private String id;
    private String name;
    private String img;
    private String imgbig;
    private String sortLetter;
    private boolean select;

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

    /**
     * The large image, or img when the server sends none.
     */
    public String getImgbig() {
        return imgbig != null ? imgbig : img;
    }

    public void setImgbig(String imgbig) {
        this.imgbig = imgbig;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public String getSortLetters() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
