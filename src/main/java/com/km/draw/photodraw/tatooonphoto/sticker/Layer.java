package com.km.draw.photodraw.tatooonphoto.sticker;

import android.graphics.Bitmap;

/**
 * One entry of a sticker view's layer list: an id of its own, its place and a thumbnail.
 */
public class Layer {
    private static int lastId;
    private final int id = ++lastId;
    private int index;
    private Bitmap thumbnail;

    public int getId() {
        return id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
