/*
 * Shows a confirmation screen after a password reset email has been requested. The address passed
 * in the intent is formatted into a message, and both the back and confirm buttons just close the
 * screen.
 */
package com.alvalix.wao.account.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.alvalix.wao.R;

public class ConfirmResetEmailActivity extends AppCompatActivity
{
    /**
     * Extra key; it matches the key SendResetEmailActivity uses when it starts this screen.
     */
    private static final String EMAIL = "email";

    /**
     * Stays empty when the intent or its extra is missing, so the message is still formatted, only
     * with a blank address.
     */
    private String mEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Load layout resources
        setContentView(R.layout.activity_confirm_reset_email);

        // Get the email address from intent.
        Intent intent = getIntent();
        if (intent != null)
        {
            String email = intent.getStringExtra(EMAIL);
            if (email != null)
            {
                mEmail = email;
            }
        }

        String confirmMessage = String.format(getString(R.string.sign_in_confirm_reset_email_text), mEmail);
        TextView text = findViewById(R.id.text_confirm_reset_email);
        text.setText(confirmMessage);

        // If you click back button.
        ImageButton button = findViewById(R.id.button_back);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        // If you click confirm button.
        MaterialButton buttonMaterial = findViewById(R.id.button_confirm_reset_email);
        buttonMaterial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Does the same as the back button; no further step follows the confirmation.
                finish();
            }
        });
    }
}
