/*
 * Each filter is one saturation-and-scale colour matrix, not the library's stack of sub-filters.
 */
package com.zomato.photofilters;

import android.graphics.ColorMatrix;

import com.zomato.photofilters.imageprocessors.Filter;

/** Stand-in for the photo filter library's sample filters: each a distinct colour transform. */
public final class SampleFilters {
    private SampleFilters() {
    }

    private static Filter filter(float saturation, float red, float green, float blue, float offset) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        matrix.postConcat(new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0}));
        return new Filter(matrix);
    }

    public static Filter getStarLitFilter() {
        return filter(1.2f, 1.1f, 1.1f, 0.9f, 10);
    }

    public static Filter getBlueMessFilter() {
        return filter(0.8f, 0.9f, 1f, 1.25f, 0);
    }

    public static Filter getAweStruckVibeFilter() {
        return filter(1.5f, 1.2f, 0.95f, 1.1f, -10);
    }

    public static Filter getLimeStutterFilter() {
        return filter(1f, 0.9f, 1.25f, 0.85f, 0);
    }

    public static Filter getNightWhisperFilter() {
        return filter(0.5f, 0.85f, 0.85f, 1f, -20);
    }
}
