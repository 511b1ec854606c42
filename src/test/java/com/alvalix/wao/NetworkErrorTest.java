/*
 * Checks that a list ViewModel reports a failed request through its error stream while the test
 * server is stopped. The failure message is expected to name the local server address.
 */
package com.alvalix.wao;

import static com.alvalix.wao.Async.value;
import static com.alvalix.wao.TestServer.unique;
import static org.junit.Assert.assertTrue;

import com.alvalix.wao.viewmodel.TagSearchViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Objects;

/** With the server down, a list screen's ViewModel hands the failure text to its error stream. */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorTest {
    @Test
    public void unreachableServerGivesNetworkErrorText() throws Exception {
        TestServer.start();
        TestServer.stopWhile(() -> {
            TagSearchViewModel tags = RepositoryModule.INSTANCE
                    .provideSearchTagViewModelFactory(RuntimeEnvironment.getApplication()).create(TagSearchViewModel.class);
            tags.searchTag(unique("offline"));
            // The data stream still emits a non-null value before the error text is checked.
            value(tags.getData(), Objects::nonNull);
            assertTrue(value(tags.getNetworkErrors(), Objects::nonNull).contains("127.0.0.1"));
        });
    }
}
