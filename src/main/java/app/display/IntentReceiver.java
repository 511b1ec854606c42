/*
 * Declares one callback that hands an implementer an Android Intent to act on.
 */
package app.display;

import android.content.Intent;

public interface IntentReceiver {
    void onReceive(Intent intent);
}
