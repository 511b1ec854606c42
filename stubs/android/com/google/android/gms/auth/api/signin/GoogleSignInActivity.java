package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Google's account picker: signs in the account that the system property
 * wao.google.account names ("id:email") and cancels when none is set.
 */
public final class GoogleSignInActivity extends Activity {
    static final String EXTRA_ID = "google_account_id";
    static final String EXTRA_EMAIL = "google_account_email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] account = System.getProperty("wao.google.account", "").split(":", 2);
        if (account.length == 2 && !account[0].isEmpty() && account[1].contains("@")) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID, account[0]).putExtra(EXTRA_EMAIL, account[1]));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
