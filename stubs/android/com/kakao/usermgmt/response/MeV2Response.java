/*
 * Profile image path is always null, unlike Kakao's.
 */
package com.kakao.usermgmt.response;

import com.kakao.usermgmt.response.model.UserAccount;

/** Stand-in for Kakao's user record. */
public final class MeV2Response {
    private final long id;
    private final UserAccount kakaoAccount;

    public MeV2Response(long id, String email) {
        this.id = id;
        this.kakaoAccount = new UserAccount(email);
    }

    public long getId() {
        return id;
    }

    public UserAccount getKakaoAccount() {
        return kakaoAccount;
    }

    public String getProfileImagePath() {
        return null;
    }
}
