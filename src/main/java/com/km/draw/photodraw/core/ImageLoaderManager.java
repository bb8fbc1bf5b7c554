package com.km.draw.photodraw.core;

import com.d.a.b.d_2;
import com.d.a.b.e_2;

/**
 * The sticker image loader: a second loader, separate from the default one, with its own configuration.
 */
public class ImageLoaderManager extends d_2 {

    private static ImageLoaderManager instance;

    public static synchronized ImageLoaderManager getInstance() {
        if (instance == null) {
            instance = new ImageLoaderManager();
        }
        return instance;
    }

    public void init(e_2 configuration) {
        a(configuration);
    }
}
