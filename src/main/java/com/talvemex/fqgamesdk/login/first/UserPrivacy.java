/*
 * Shows the privacy page in a WebView with a close button, and lets the back key step through the
 * page's history before the activity closes.
 */
package com.talvemex.fqgamesdk.login.first;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.talvemex.fqgamesdk.utils.ResourceUtils;

public class UserPrivacy extends FragmentActivity {

    private Button closeButton;

    private WebView webView;

    /**
     * Enables JavaScript, automatic window opening and DOM storage for the page. Any SSL error
     * cancels the load instead of proceeding.
     */
    private void initWebView() {
        webView = findViewById(ResourceUtils.getResourceId("user_privacy_webview", "id"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webView.loadUrl("https://privacy.example/userPrivacyProtocol.html");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId("activity_user_privacy", "layout"));
        initWebView();
        // Looked up after initWebView; both views come from the layout set just before.
        closeButton = findViewById(ResourceUtils.getResourceId("user_close_ball_btn", "id"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.getUrl().contains(ResourceUtils.getString(ResourceUtils.getResourceId("float_ball_web_view_bottom", "string")))) {
                return super.onKeyDown(keyCode, event);
            } else if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
