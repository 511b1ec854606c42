/*
 * Error callback for NotificationRepository.requestDelete that logs each failure message with
 * Log.e under the NotificationRepository tag; the single INSTANCE is reused across calls.
 */
package com.alvalix.wao.db.repository;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NotificationRepositoryErrorLogger extends Lambda implements Function1 {

    public static final NotificationRepositoryErrorLogger INSTANCE = new NotificationRepositoryErrorLogger();

    @Override
    public Object invoke(Object o) {
        // Casts the untyped argument to String before logging.
        invoke((String) o);
        return Unit.INSTANCE;
    }

    public final void invoke(final String error) {
        Log.e("NotificationRepository", error);
    }

    NotificationRepositoryErrorLogger() {
        super(1);
    }

}
