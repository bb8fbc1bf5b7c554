// Stand-in for the gallery library's ImageSelectionListener (com.km.gallerywithstickerlibrary): told the
// local file path of a chosen picture.
package com.km.gallerywithstickerlibrary.gallery.listener;

public interface ImageSelectionListener {
    void onImageSelected(String path);
}
