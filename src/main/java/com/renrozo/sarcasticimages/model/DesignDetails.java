/*
 * Serializable pair of image URLs for one design, both empty strings until set.
 */
package com.renrozo.sarcasticimages.model;

import java.io.Serializable;

public class DesignDetails implements Serializable {

    /**
     * The activity stores the medium URL with the large one as a favourite, but displays,
     * downloads and shares only the large one.
     */
    private String MediumImage = "";
    private String LargeImage = "";

    public String getMediumImage() {
        return MediumImage;
    }

    public void setMediumImage(String mediumImage) {
        MediumImage = mediumImage;
    }

    public String getLargeImage() {
        return LargeImage;
    }

    public void setLargeImage(String largeImage) {
        LargeImage = largeImage;
    }
}
