package com.alvalix.wao.photo.search;

/** A photo search by a text. */
public final class TextSearchQuery implements SearchQuery {
    /**
     * Stored as given, null included; nothing here checks it.
     */
    private final String mText;

    public TextSearchQuery(String text) {
        mText = text;
    }
}
