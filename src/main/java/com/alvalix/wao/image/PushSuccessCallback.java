/*
 * Success callback passed to setPushNotification by the tutorial opt-out. It accepts the returned
 * UserToggle, requires it to be non-null and otherwise discards it; INSTANCE is the one shared
 * object.
 */
package com.alvalix.wao.image;

import com.alvalix.wao.network.model.UserToggle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PushSuccessCallback extends Lambda implements Function1 {
    public static final PushSuccessCallback INSTANCE = new PushSuccessCallback();

    PushSuccessCallback() {
        super(1);
    }

    public Object invoke(Object arg) {
        this.invoke((UserToggle)arg);
        return Unit.INSTANCE;
    }

    public final void invoke(UserToggle it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
    }
}
