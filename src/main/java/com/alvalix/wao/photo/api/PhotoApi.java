package com.alvalix.wao.photo.api;

/** Sizes used when loading photos. */
public final class PhotoApi {
    /** Edge in pixels of the small square thumbnails. */
    public static final int SQUARE_THUMB_SIZE = 300;

    /**
     * Constants only; no instances.
     */
    private PhotoApi() {
    }
}
