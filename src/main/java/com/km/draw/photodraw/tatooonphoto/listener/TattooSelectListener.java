package com.km.draw.photodraw.tatooonphoto.listener;

/**
 * Told which tattoo drawable was tapped in the thumbnail strip.
 */
public interface TattooSelectListener {
    void onTattooSelected(int tattooRes);
}
