package com.alvalix.wao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Waits, under Robolectric's paused main looper, for work the app does on other threads. */
public final class Async {
    /**
     * One thread, so background calls run one at a time in the order given.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private Async() {
    }

    /** Runs a call off the main thread (Room refuses queries on it) and returns its result. */
    public static <T> T background(Callable<T> call) throws Exception {
        // Blocks until done; a thrown exception comes back wrapped in ExecutionException.
        return WORKER.submit(call).get();
    }

    public static void background(Runnable run) throws Exception {
        WORKER.submit(run).get();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void until(BooleanSupplier condition) {
        // Ten seconds from the first check.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs whatever the other threads posted to the main looper since the last round.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Gives the other threads time to post more work between rounds.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** As until, with the main looper's clock running on, for the app's delayed work. */
    public static void untilLater(BooleanSupplier condition) {
        until(() -> {
            // Moves the looper clock 100 ms each round, so delayed posts come due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Observes the LiveData until its value passes the test, and returns that value. */
    public static <T> T value(LiveData<T> data, Predicate<T> test) {
        // An empty observer still makes the LiveData active, so sources that update only while
        // observed keep updating.
        Observer<T> observer = value -> { };
        data.observeForever(observer);
        try {
            until(() -> test.test(data.getValue()));
            return data.getValue();
        } finally {
            // Removed even on a timeout, so no observer outlives the call.
            data.removeObserver(observer);
        }
    }
}
