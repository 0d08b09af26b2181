/*
 * Serializable pair of a category name and its image URL. Both fields default to empty strings.
 */
package com.renrozo.sarcasticimages.model;

import java.io.Serializable;

public class NavigationCategories implements Serializable {


    private String CategoryName = "";
    private String ImageUrl = "";

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

}
