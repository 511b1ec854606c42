/*
 * Success callback for a post page request: it writes the received list to the
 * PostBoundaryCallback's PostLocalCache and hands over a PostPageAdvancer that, when invoked,
 * moves lastRequestedPage on by one and clears isRequestInProgress.
 */
package com.alvalix.wao.db.repository;

import com.alvalix.wao.network.model.Post;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PostPageHandler extends Lambda implements Function1 {

    @Override
    public Object invoke(Object o) {
        invoke((List) o);
        return Unit.INSTANCE;
    }

    public void invoke(final List posts) {
        boundaryCallback.cache.insert((List<Post>)posts, new PostPageAdvancer(this));
    }
    PostPageHandler(final PostBoundaryCallback boundaryCallback) {
        super(1);
        this.boundaryCallback = boundaryCallback;
    }

    final PostBoundaryCallback boundaryCallback;
}
