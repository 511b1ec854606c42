package com.kakao.usermgmt;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;

import java.util.List;

/** Stand-in for Kakao's user API: answers with the account of the open session (see Session). */
public final class UserManagement {
    private static final UserManagement INSTANCE = new UserManagement();

    public static UserManagement getInstance() {
        return INSTANCE;
    }

    /**
     * Answers before returning; Kakao's call answers later, asynchronously.
     */
    public void me(List<String> propertyKeys, MeV2ResponseCallback callback) {
        String[] account = Session.getCurrentSession().account();
        if (account == null) {
            callback.onSessionClosed(new ErrorResult("session is closed"));
        } else {
            callback.onSuccess(new MeV2Response(Long.parseLong(account[0]),
                    propertyKeys.contains("kakao_account.email") ? account[1] : null));
        }
    }

    /** Closes the session (see Session), then reports the logout. */
    public void requestLogout(LogoutResponseCallback callback) {
        Session.getCurrentSession().close();
        callback.onCompleteLogout();
    }
}
