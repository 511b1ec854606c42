/*
 * Logs the given error message at error level under the tag "UserProfilePathRep" and returns Unit.
 * ProfilePathRepository.get passes the static INSTANCE as its failure callback.
 */
package com.alvalix.wao.db.repository;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ProfilePathErrorLogger extends Lambda<Unit> implements Function1<String, Unit> {

    public static final ProfilePathErrorLogger INSTANCE = new ProfilePathErrorLogger();

    ProfilePathErrorLogger() {
        super(1);
    }

    @Override
    public Unit invoke(String error) {
        Log.e("UserProfilePathRep", error);
        return Unit.INSTANCE;
    }

}
