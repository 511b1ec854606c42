package com.alvalix.wao.image.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the filter thumbnails of one image and renders them: each item's image through its own
 * filter, cut to a circle.
 */
public final class ThumbnailsManager {
    /**
     * This list is static and shared by every caller. clearThumbs should run before the thumbs of
     * a new image are added.
     */
    private static final List<ThumbnailItem> sThumbs = new ArrayList<>();

    private ThumbnailsManager() {
    }

    public static void clearThumbs() {
        sThumbs.clear();
    }

    public static void addThumb(ThumbnailItem thumbnailItem) {
        sThumbs.add(thumbnailItem);
    }

    public static List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> processed = new ArrayList<>();
        for (ThumbnailItem thumb : sThumbs) {
            // filters work in place and the items may share one image: each filters its own copy
            Bitmap image = thumb.image.copy(Bitmap.Config.ARGB_8888, true);
            // Each item's image is replaced by its filtered circle, so the items in the list are
            // changed as well as returned.
            thumb.image = CircularBitmapUtil.generateCircularBitmap(thumb.filter.processFilter(image));
            processed.add(thumb);
        }
        // The list is emptied, so a second call returns an empty list until thumbs are added
        // again.
        sThumbs.clear();
        return processed;
    }
}
