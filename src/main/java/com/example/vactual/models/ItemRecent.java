/*
 * Holds one parsed entry of the latest list, the JSON category_name and image strings; they are
 * set only by the constructor, as there are no setters.
 */
package com.example.vactual.models;

/**
 * One wallpaper of the server's latest list: its category name and image name.
 */
public class ItemRecent {

    private String categoryName;
    private String imageurl;

    public ItemRecent(String categoryName, String imageurl) {
        this.categoryName = categoryName;
        this.imageurl = imageurl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImageurl() {
        return imageurl;
    }
}
