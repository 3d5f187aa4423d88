package com.android.birthdayvideostatus;

/**
 * One promoted app on the start screen: its name, store link and icon resource.
 */
public class AppModel {
    private String name, link;
    private int image;

    public AppModel(String name, String link, int image) {
        this.name = name;
        this.link = link;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public int getImage() {
        return image;
    }
}
