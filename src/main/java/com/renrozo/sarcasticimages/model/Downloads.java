/*
 * Serializable wrapper around one file path string, which is empty until set.
 */
package com.renrozo.sarcasticimages.model;

import java.io.Serializable;

public class Downloads implements Serializable {

    String filePath = "";

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
