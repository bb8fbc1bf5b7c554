package com.km.draw.photodraw.model;

/**
 * A saved creation in the grid: its date label and file path.
 */
public class ImageItem {

    private final String date;
    private final String path;

    public ImageItem(String date, String path) {
        this.date = date;
        this.path = path;
    }

    public String getDate() {
        return date;
    }

    public String getPath() {
        return path;
    }
}
