package com.alvalix.wao.photo;

import c.b.a.w.g_2;

import com.alvalix.wao.photo.api.PhotoApi;

public class SquareThumbs {

    private SquareThumbs() {}

    public static g_2 squareThumb(g_2 builder) {
        return builder
                .centerCrop();
    }

    /**
     * Like squareThumb, but the crop is also sized to PhotoApi.SQUARE_THUMB_SIZE.
     */
    public static g_2 squareMiniThumb(g_2 builder) {
        return builder
                .centerCrop()
                .override(PhotoApi.SQUARE_THUMB_SIZE);
    }
}
