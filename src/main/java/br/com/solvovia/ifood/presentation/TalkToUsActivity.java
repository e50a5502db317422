/*
 * Shows a help page in a WebView with JavaScript enabled, using a URL from feature flags or a
 * fixed default. A progress dialog is shown while each page loads. Back navigates the web history
 * before closing the screen.
 */
package br.com.solvovia.ifood.presentation;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.solvovia.ifood.mechanism.analytics.TrackingManager;
import br.com.solvovia.ifood.pizzahut.R;
import br.com.solvovia.ifood.utils.FeatureFlags;

public class TalkToUsActivity extends BaseActivity {

    private WebView webView;
    ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_talk_to_us);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.wait_loading));
        loadingDialog.show();

        webView = (WebView) findViewById(R.id.webview);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no connection this returns false, which lets the WebView load the link
                // itself without showing the dialog.
                if (!hasConnection())
                    return false;

                loadingDialog.show();
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // hide, not dismiss, so the same dialog can show again for the next page. It is
                // dismissed when the screen goes.
                loadingDialog.hide();
            }
        });

        String helpZendeskUrl = FeatureFlags.getString(this,"MOBILE.ANDROID.CONTACT_US_URL",null);

        // A missing flag falls back to the built-in address.
        if(helpZendeskUrl == null)
            webView.loadUrl("http://support.example/hc");
        else
            webView.loadUrl(helpZendeskUrl);

        setupToolbar();
        enableDrawerMenu();
    }

    @Override
    public void onStart(){
        super.onStart();
        TrackingManager.trackScreen(this, "Contato");
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first. The screen closes only when there is no page
        // to go back to.
        if(webView.canGoBack())
            webView.goBack();
        else
        {
            loadingDialog.dismiss();
            finish();
            super.onBackPressed();
            overridePendingTransition(0,0);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here as well, which covers ways of leaving the screen other than
        // back.
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
