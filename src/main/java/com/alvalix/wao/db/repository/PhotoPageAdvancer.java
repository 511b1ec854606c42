package com.alvalix.wao.db.repository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Moves to the next page once a fetched page has been stored.
final class PhotoPageAdvancer extends Lambda implements Function0 {

    /**
     * Called once the cache insert finishes, so the next page is requested only after stored
     * photos are visible.
     */
    @Override
    public Object invoke() {
        ++this.handler.boundaryCallback.lastRequestedPage;
        this.handler.boundaryCallback.isRequestInProgress = false;
        return Unit.INSTANCE;
    }

    PhotoPageAdvancer(final PhotoPageHandler handler) {
        super(0);
        this.handler = handler;
    }

    final PhotoPageHandler handler;
}
