package com.alvalix.wao.db.repository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Moves to the next page once a fetched page has been stored.
final class PostPageAdvancer extends Lambda implements Function0 {

    /**
     * Runs after the insert completes; once this raises the counter to 26, no more requests start.
     */
    @Override
    public Object invoke() {
        ++this.handler.boundaryCallback.lastRequestedPage;
        this.handler.boundaryCallback.isRequestInProgress = false;
        return Unit.INSTANCE;
    }

    PostPageAdvancer(final PostPageHandler handler) {
        super(0);
        this.handler = handler;
    }

    final PostPageHandler handler;

}
