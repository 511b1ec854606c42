package com.amazonaws.auth;

/** Stand-in for an AWS credentials source (see com.amazonaws.mobile.client.AWSMobileClient). */
public interface AWSCredentialsProvider {
}
