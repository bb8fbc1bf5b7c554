package com.km.draw.photodraw.core;

/**
 * Marks an object on the drawing screen as text; the drawing screen's options dialog tests for it.
 */
public class TextObject {
}
