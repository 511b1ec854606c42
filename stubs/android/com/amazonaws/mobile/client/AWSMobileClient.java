package com.amazonaws.mobile.client;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;

/**
 * Stand-in for the AWS mobile client that hands out credentials (AWS credentials are not rebuilt):
 * it issues none; the S3 stand-in needs none.
 */
public final class AWSMobileClient implements AWSCredentialsProvider {
    private static final AWSMobileClient INSTANCE = new AWSMobileClient();

    private final AWSConfiguration configuration = new AWSConfiguration();

    public static AWSMobileClient getInstance() {
        return INSTANCE;
    }

    /** Initializing needs nothing here; execute() runs the (empty) start. */
    public AWSStartupHandler initialize(Context context) {
        // No configuration file is read here, unlike the real client.
        return new AWSStartupHandler();
    }

    public AWSConfiguration getConfiguration() {
        return configuration;
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return this;
    }

    public static final class AWSStartupHandler {
        public void execute() {
        }
    }
}
