/*
 * Mutable pair holding a thumbnail bitmap, null at first, and its Filter, which starts as a newly
 * constructed one.
 */
package com.alvalix.wao.image.thumbnail;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image = null;
    public Filter filter = new Filter();
}
