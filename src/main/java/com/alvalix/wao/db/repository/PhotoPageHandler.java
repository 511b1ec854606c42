/*
 * Success callback for a photo page request: it stores the received list through the
 * PhotoBoundaryCallback's PhotoLocalCache and passes a PhotoPageAdvancer that, when invoked,
 * increments lastRequestedPage and clears isRequestInProgress.
 */
package com.alvalix.wao.db.repository;

import com.alvalix.wao.network.model.Photo;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PhotoPageHandler extends Lambda implements Function1 {

    @Override
    public Object invoke(Object o) {
        invoke((List) o);
        return Unit.INSTANCE;
    }

    public void invoke(final List photos) {
        boundaryCallback.cache.insert((List<Photo>)photos, new PhotoPageAdvancer(this));
    }

    PhotoPageHandler(final PhotoBoundaryCallback boundaryCallback) {
        super(1);
        this.boundaryCallback = boundaryCallback;
    }

    final PhotoBoundaryCallback boundaryCallback;
}
