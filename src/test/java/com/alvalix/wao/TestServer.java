package com.alvalix.wao;

import apiserver.ApiServer;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One replacement API server (stubs/server) for the whole test run, on a free local port. Started
 * before RetrofitClient is first loaded, so the app's base URL setting points at it.
 */
public final class TestServer {
    private static ApiServer server;
    private static final AtomicInteger NAMES = new AtomicInteger();

    private TestServer() {
    }

    /**
     * Port 0 lets the system choose a free port. Only the first call starts a server and publishes
     * its address.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("wao.api.url", server.url());
        }
        return server.url();
    }

    /** Runs the check while nothing listens on the server's port; a new, empty server follows. */
    public static synchronized void stopWhile(Check check) throws Exception {
        int port = Integer.parseInt(server.url().replaceAll(".*:", ""));
        server.stop();
        try {
            check.run();
        } finally {
            // Runs in finally, so the server comes back even when the check fails. The same port
            // keeps the published address valid, but the earlier data is gone.
            server = ApiServer.start(port);
        }
    }

    public interface Check {
        void run() throws Exception;
    }

    /** A name no other test has used against this server. */
    public static String unique(String prefix) {
        // The counter keeps names apart within a run, and the suffix differs between runs, as in
        // "seeker3x4821".
        return prefix + NAMES.incrementAndGet() + "x" + System.nanoTime() % 100000;
    }
}
