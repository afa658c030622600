/*
 * Carries one favorites row; the one-argument constructor leaves categoryName null, which
 * RemoveFav tolerates since it matches rows by image name alone.
 */
package com.example.vactual.utilities;

/**
 * A favorites table row: the category name and the image name.
 */
public class Pojo {

    private String categoryName;
    private String imageurl;

    public Pojo(String categoryName, String imageurl) {
        this.categoryName = categoryName;
        this.imageurl = imageurl;
    }

    public Pojo(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImageurl() {
        return imageurl;
    }
}
