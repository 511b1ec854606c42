/*
 * Unlike the SDK's observer, this stub reports only the outcome: one full-size progress call
 * before COMPLETED, or onError before FAILED.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for an S3 transfer's observer: reports the transfer's events on the main thread. */
public final class TransferObserver {
    private final int id;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TransferListener listener;
    private TransferState state = TransferState.IN_PROGRESS;
    private long bytes;
    private Exception error;

    TransferObserver(int id) {
        this.id = id;
    }

    public void setTransferListener(TransferListener transferListener) {
        synchronized (this) {
            listener = transferListener;
        }
        report();
    }

    synchronized void finish(long transferred, Exception failure) {
        bytes = transferred;
        error = failure;
        state = failure == null ? TransferState.COMPLETED : TransferState.FAILED;
        report();
    }

    private void report() {
        TransferListener target;
        TransferState now;
        synchronized (this) {
            target = listener;
            now = state;
        }
        if (target == null || now == TransferState.IN_PROGRESS) {
            return;
        }
        main.post(() -> {
            if (now == TransferState.COMPLETED) {
                target.onProgressChanged(id, bytes, bytes);
            } else {
                target.onError(id, error);
            }
            target.onStateChanged(id, now);
        });
    }
}
