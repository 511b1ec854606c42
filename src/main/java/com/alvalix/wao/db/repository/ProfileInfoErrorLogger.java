/*
 * Logs the given error message at error level under the tag "UserProfileInfoRep" and returns Unit.
 * FollowRepository.get passes the static INSTANCE as the failure callback of its profile-info
 * request.
 */
package com.alvalix.wao.db.repository;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ProfileInfoErrorLogger extends Lambda<Unit> implements Function1<String, Unit> {

    public static final ProfileInfoErrorLogger INSTANCE = new ProfileInfoErrorLogger();

    ProfileInfoErrorLogger() {
        super(1);
    }

    @Override
    public Unit invoke(String error) {
        Log.e("UserProfileInfoRep", error);
        return Unit.INSTANCE;
    }

}
