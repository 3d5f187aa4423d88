/*
 * Holds one record for whichever list uses it: a favourite video, a backend or favourite image, a
 * favourite message image, or the registered device's details. Each constructor fills only the
 * fields its kind uses and leaves the rest null, 0 or false. LocalData stores lists of it through
 * Gson, which writes every field, including isfav and the img bytes, under its field name.
 * Renaming a field therefore stops older stored data from loading into it.
 */
package com.android.birthdayvideostatus.Rest;

/**
 * One row of the app's lists and stored favourites, and the registered device's details. Stored
 * with Gson, so the field names are the stored keys.
 */
public class ModelClass {
    /**
     * Content fields: videos use title, url and image_url; images use image_url and image_name.
     */
    private String video_id, image_url, title, url, image_name;
    private String user_id, device_tocken, device_type, country, date;
    /**
     * pos is a list position used by images and videos; id numbers a message image.
     */
    private int pos, id;
    /**
     * UI state that is also written out with the stored lists; screens reset isfav from favimglist
     * on every load.
     */
    private boolean iscurrentclick, isfav;
    private byte[] img;

    /**
     * Needed for Gson, which builds objects without calling the other constructors.
     */
    public ModelClass() {
    }

    /**
     * A favourite video.
     */
    public ModelClass(String title, String url, String image_url) {
        // Keeps the argument order title, url, image_url, which differs from the field order.
        this.title = title;
        this.url = url;
        this.image_url = image_url;
    }

    /**
     * A favourite image.
     */
    public ModelClass(int pos, String image_url, String image_name) {
        // Callers pass the record's list index or another position as pos.
        this.pos = pos;
        this.image_url = image_url;
        this.image_name = image_name;
    }

    /**
     * A favourite message image, held as PNG bytes.
     */
    public ModelClass(int id, String image_url, byte[] img) {
        // With a literal null as the last argument, a call would be ambiguous between this
        // constructor and the int, String, String one; passing a byte[] variable avoids this.
        this.id = id;
        this.image_url = image_url;
        this.img = img;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDevice_tocken() {
        return device_tocken;
    }

    public void setDevice_tocken(String device_tocken) {
        this.device_tocken = device_tocken;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isIscurrentclick() {
        return iscurrentclick;
    }

    /**
     * Only meaningful after a screen has set it; a freshly fetched row reads false.
     */
    public boolean isIsfav() {
        return isfav;
    }

    public void setIsfav(boolean isfav) {
        this.isfav = isfav;
    }

    public byte[] getImg() {
        return img;
    }
}
