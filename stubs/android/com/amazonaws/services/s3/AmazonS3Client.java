package com.amazonaws.services.s3;

import com.amazonaws.auth.AWSCredentialsProvider;

/**
 * Stand-in for the S3 client (S3 can't be had here). Objects go to the app's API server stand-in,
 * which stores them under /files/BUCKET/KEY at the base URL that the run's setting wao.api.url
 * names; the transfer utility does the upload.
 */
public final class AmazonS3Client {
    private final String endpoint = System.getProperty("wao.api.url", "http://server.example:51068") + "/files/";

    /**
     * Credentials are ignored; the real client signs requests with them.
     */
    public AmazonS3Client(AWSCredentialsProvider credentialsProvider) {
    }

    public String getEndpoint() {
        return endpoint;
    }
}
