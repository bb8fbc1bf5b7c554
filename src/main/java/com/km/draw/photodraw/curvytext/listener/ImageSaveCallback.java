package com.km.draw.photodraw.curvytext.listener;

import java.io.File;

/**
 * Told by SaveImageTask, on the main thread, which file the picture was saved to.
 */
public interface ImageSaveCallback {
    void onImageSaved(File file);
}
