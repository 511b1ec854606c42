package com.kakao.usermgmt.response.model;

/** Stand-in for Kakao's account part of a user record. */
public final class UserAccount {
    private final String email;

    public UserAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
