/*
 * Built by MainActivity from an ItemRecent whose category equals the chosen menu title, copying
 * that title and the image name; values never change after construction.
 */
package com.example.vactual.models;

/**
 * One wallpaper of a chosen category: its category name and image name.
 */
public class ItemWallpaperByCategory {

    private String itemCategoryName;
    private String itemImageurl;

    public ItemWallpaperByCategory(String itemCategoryName, String itemImageurl) {
        this.itemCategoryName = itemCategoryName;
        this.itemImageurl = itemImageurl;
    }

    public String getItemCategoryName() {
        return itemCategoryName;
    }

    public String getItemImageurl() {
        return itemImageurl;
    }
}
