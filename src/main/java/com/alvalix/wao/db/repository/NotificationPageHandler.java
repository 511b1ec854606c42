/*
 * Success callback for a notification page request: it stores the received list in the callback's
 * NotificationLocalCache and hands the cache a PageAdvancer, which moves the owning
 * NotificationBoundaryCallback to the next page and clears its request flag when invoked.
 */
package com.alvalix.wao.db.repository;

import com.alvalix.wao.network.model.Notification;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NotificationPageHandler extends Lambda implements Function1 {
    final NotificationBoundaryCallback boundaryCallback;

    @Override
    public Object invoke(Object o) {
        invoke((List) o);
        return Unit.INSTANCE;
    }

    public void invoke(final List data) {
        boundaryCallback.cache.insert((List<Notification>)data, new PageAdvancer(this));
    }

    NotificationPageHandler(final NotificationBoundaryCallback boundaryCallback) {
        super(1);
        this.boundaryCallback = boundaryCallback;
    }
}
