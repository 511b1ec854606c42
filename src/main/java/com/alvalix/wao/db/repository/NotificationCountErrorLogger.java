/*
 * Shared error callback for NotificationCountRepository.get that writes each network error message
 * to the Android log under the NotificationCountRep tag.
 */
package com.alvalix.wao.db.repository;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NotificationCountErrorLogger extends Lambda implements Function1 {

    public static final NotificationCountErrorLogger INSTANCE = new NotificationCountErrorLogger();

    @Override
    public Object invoke(Object o) {
        // Bridge for the untyped Function1 call; a non-String argument throws ClassCastException.
        invoke((String) o);
        return Unit.INSTANCE;
    }

    public final void invoke(final String error) {
        Log.e("NotificationCountRep", error);
    }

    NotificationCountErrorLogger() {
        super(1);
    }

}
