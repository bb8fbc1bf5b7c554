package com.km.draw.photodraw.core;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The sticker image loader: a second loader, separate from the default one, with its own configuration.
 */
public class ImageLoaderManager extends ImageLoader {

    private static ImageLoaderManager instance;

    public static synchronized ImageLoaderManager getInstance() {
        if (instance == null) {
            instance = new ImageLoaderManager();
        }
        return instance;
    }
}
