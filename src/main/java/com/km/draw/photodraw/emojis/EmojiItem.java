package com.km.draw.photodraw.emojis;

/**
 * Pairs the emoji EmojiAdapter shows with its name.
 */
public class EmojiItem {
    private String emoji;
    private String name;

    public EmojiItem(String emoji, String name) {
        this.emoji = emoji;
        this.name = name;
    }

    public String getEmoji() {
        return this.emoji;
    }

    public String getName() {
        return this.name;
    }
}
