/*
 * Unlike the SDK, which sends to S3 itself, this stub PUTs the whole file to its client's endpoint
 * on one shared thread, so uploads run one at a time.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the S3 transfer utility: an upload PUTs the file to the S3 stand-in's endpoint
 * (see AmazonS3Client) on a background thread and reports COMPLETED or FAILED.
 */
public final class TransferUtility {
    private static final ExecutorService UPLOADS = Executors.newSingleThreadExecutor();
    private static final AtomicInteger IDS = new AtomicInteger();

    private final AmazonS3Client s3;

    private TransferUtility(AmazonS3Client s3) {
        this.s3 = s3;
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(String bucket, String key, File file) {
        TransferObserver observer = new TransferObserver(IDS.incrementAndGet());
        UPLOADS.execute(() -> {
            try {
                byte[] data = Files.readAllBytes(file.toPath());
                HttpURLConnection connection = (HttpURLConnection) new URL(s3.getEndpoint() + bucket + "/" + key).openConnection();
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data);
                }
                int status = connection.getResponseCode();
                connection.disconnect();
                observer.finish(data.length, status / 100 == 2 ? null : new Exception("S3 upload failed: HTTP " + status));
            } catch (Exception e) {
                observer.finish(0, e);
            }
        });
        return observer;
    }

    public static final class Builder {
        private AmazonS3Client s3;

        /**
         * The context and configuration are ignored here.
         */
        public Builder context(Context context) {
            return this;
        }

        public Builder awsConfiguration(AWSConfiguration configuration) {
            return this;
        }

        public Builder s3Client(AmazonS3Client client) {
            s3 = client;
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility(s3);
        }
    }
}
