/*
 * Loads the address from the web_url extra into a WebView and closes on the back button.
 */
package com.alvalix.wao.contents;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.alvalix.wao.R;

/** Shows the page whose address the "web_url" extra gives (terms of service, privacy policy). */
public class WebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        findViewById(R.id.button_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        // With a WebViewClient set, links load inside this view rather than being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("web_url");
        // Without the extra, the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
