/*
 * Callback that receives the Filter of a tapped thumbnail.
 */
package com.alvalix.wao.image.thumbnail;

import com.zomato.photofilters.imageprocessors.Filter;

public interface ThumbnailClickListener {
    void onThumbnailClick(Filter filter);
}
