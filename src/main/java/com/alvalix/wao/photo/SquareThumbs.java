/*
 * Static helpers that add center-cropping to Glide RequestOptions; the mini variant also fixes
 * both decoded sides to PhotoApi.SQUARE_THUMB_SIZE.
 */
package com.alvalix.wao.photo;

import com.bumptech.glide.request.RequestOptions;

import com.alvalix.wao.photo.api.PhotoApi;

public class SquareThumbs {

    private SquareThumbs() {}

    public static RequestOptions squareThumb(RequestOptions builder) {
        return builder
                .centerCrop();
    }

    public static RequestOptions squareMiniThumb(RequestOptions builder) {
        return builder
                .centerCrop()
                .override(PhotoApi.SQUARE_THUMB_SIZE);
    }
}
