/*
 * Runs as a WorkManager job that only writes one debug log line and always reports success, so
 * WorkManager never retries it.
 */
package com.alvalix.wao.firebase;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public final class MyWorker extends Worker {
    private static String TAG = "MyWorker";

    public MyWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public Result doWork() {
        Log.d(TAG, "Performing long running task in scheduled job");
        // Returning success ends this run as finished; retry() or failure() would change how
        // WorkManager treats it.
        return Result.success();
    }

    public static final MyWorker.Companion Companion = new MyWorker.Companion();

    public static final class Companion {
        private Companion() {
        }

    }
}
