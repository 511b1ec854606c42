/*
 * Error callback passed to setPushNotification: it takes the error message, requires it to be
 * non-null, otherwise ignores it, and returns Unit.
 */
package com.alvalix.wao.image;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PushErrorCallback extends Lambda implements Function1 {
    public static final PushErrorCallback INSTANCE = new PushErrorCallback();

    PushErrorCallback() {
        super(1);
    }

    public Object invoke(Object arg) {
        this.invoke((String)arg);
        return Unit.INSTANCE;
    }

    public final void invoke(String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
    }
}
