package com.amazonaws.mobileconnectors.s3.transferutility;

/** Stand-in for the S3 transfer states (see TransferUtility). */
public enum TransferState {
    /**
     * The real enum also has WAITING, PAUSED, CANCELED and others.
     */
    IN_PROGRESS, COMPLETED, FAILED
}
