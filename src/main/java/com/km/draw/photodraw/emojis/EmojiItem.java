package com.km.draw.photodraw.emojis;

/**
 * Pairs the label EmojiAdapter shows with its value.
 */
public class EmojiItem {
    private String label;
    private String value;

    public EmojiItem(String l, String v) {
        this.label = l;
        this.value = v;
    }

    public String getLabel() {
        return this.label;
    }

    public String getValue() {
        return this.value;
    }
}
