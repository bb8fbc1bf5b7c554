// Stand-in for the gallery library's GalleryConstants (com.km.gallerywithstickerlibrary): the extra keys
// of GalleryTabActivity.
package com.km.gallerywithstickerlibrary.gallery;

public class GalleryConstants {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHOW_STICKERS = "show_stickers";
    public static final String EXTRA_SHOW_CROP = "show_crop";
    public static final String EXTRA_MULTI_SELECT = "multi_select";
}
