/*
 * Error callback shared by ProfileRepository.get calls; it writes each failure message to the
 * Android log with Log.e under the MyProfileInfoRep tag.
 */
package com.alvalix.wao.db.repository;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ProfileErrorLogger extends Lambda implements Function1 {
    public static final ProfileErrorLogger INSTANCE = new ProfileErrorLogger();

    @Override
    public Object invoke(Object o) {
        invoke((String) o);
        return Unit.INSTANCE;
    }

    public final void invoke(final String error) {
        Log.e("MyProfileInfoRep", error);
    }

    ProfileErrorLogger() {
        super(1);
    }
}
