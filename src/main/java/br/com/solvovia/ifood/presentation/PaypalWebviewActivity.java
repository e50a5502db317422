/*
 * Loads the page given in the "url" extra in a WebView, with BaseActivity's loading indicator
 * shown while each page loads. The activity ends with a result based on the last path segment of
 * the URLs the WebView navigates to: "processa-pagamento" gives RESULT_OK and "finaliza-pedido"
 * gives RESULT_CANCELED.
 */
package br.com.solvovia.ifood.presentation;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.solvovia.ifood.pizzahut.R;

import butterknife.Bind;
import butterknife.ButterKnife;

public class PaypalWebviewActivity extends BaseActivity {

    @Bind(R.id.paypal_webview)
    protected WebView mPaypalWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); setContentView(R.layout.activity_paypal_webview);
        // The bind must follow setContentView, because the WebView is looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        String paypalUrl = getIntent().getStringExtra("url");

        setupToolbar();
        setupWebView(paypalUrl);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();

        getSupportActionBar().setTitle(R.string.paypal_webview_title);
    }

    private void setupWebView(String paypalUrl) {
        mPaypalWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For a URL ending in /pay/processa-pagamento?id=1 this yields
                // "processa-pagamento", because the query is not part of the path. It is null for
                // a URL with no path segments.
                String urlPath = Uri.parse(url).getLastPathSegment();
                if (urlPath == null) {
                    return false;
                }
                switch (urlPath) {
                    case "processa-pagamento":
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case "finaliza-pedido":
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                }

                // False lets the WebView go on loading the URL, including the two that finish the
                // activity.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                PaypalWebviewActivity.this.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                PaypalWebviewActivity.this.hideLoading();
            }
        });
        mPaypalWebview.loadUrl(paypalUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // No result is set here, so the caller receives RESULT_CANCELED, Android's
                // default.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
