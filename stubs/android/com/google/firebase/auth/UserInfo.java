package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's provider record of a user. */
public interface UserInfo {
    String getProviderId();
}
