package com.alvalix.wao;

import com.alvalix.wao.network.ApiService;
import com.alvalix.wao.network.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of the app's screens against the API server stand-in; the screens it opens close after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected ApiService api;

    @Before
    public void startServer() throws Exception {
        // Starting again is harmless: once a server runs, the call only returns its address, so
        // every test shares one server.
        TestServer.start();
        api = RetrofitClient.getInstance().getService();
    }

    @After
    public void closeScreens() {
        // Ends every screen opened through Screens, so no observer of the shared database outlives
        // the test.
        Screens.closeAll();
    }
}
