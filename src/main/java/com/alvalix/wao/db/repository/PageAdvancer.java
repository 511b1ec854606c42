package com.alvalix.wao.db.repository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Moves to the next page once a fetched page has been stored.
final class PageAdvancer extends Lambda implements Function0 {
    /**
     * Runs after the cache insert completes, so the next request only starts once stored items are
     * visible.
     */
    final NotificationPageHandler handler;

    @Override
    public Object invoke() {
        // Advancing here rather than on response keeps a failed insert from skipping a page.
        ++this.handler.boundaryCallback.lastRequestedPage;
        this.handler.boundaryCallback.isRequestInProgress = false;
        return Unit.INSTANCE;
    }

    PageAdvancer(final NotificationPageHandler handler) {
        super(0);
        this.handler = handler;
    }
}
