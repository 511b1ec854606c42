package com.amazonaws.mobile.config;

/** Stand-in for the AWS configuration (see AWSMobileClient): holds nothing. */
public final class AWSConfiguration {
}
