/*
 * Navigation hook for a WebView that holds an OrderStatusAdapter only for its context. Links whose
 * scheme matches are handed to the system as ACTION_VIEW intents; all others load in the page as
 * usual.
 */
package br.com.solvovia.ifood.presentation.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView client that sends "market" links to an external app instead of loading them in the page.
 */
class MarketLinkWebViewClient
        extends WebViewClient {

    final OrderStatusAdapter adapter;

    MarketLinkWebViewClient(OrderStatusAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = false;
        // Substring match, so any scheme containing "market" is sent out.
        if (Uri.parse(url).getScheme().contains("market")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // The adapter's context starts the activity. ActivityNotFoundException, meaning no
                // installed app takes the link, is the only failure caught.
                adapter.context.startActivity(intent);
                handled = true;
            } catch (ActivityNotFoundException e) {
                handled = false;
            }

        }
        // true tells the WebView the URL was handled. If no app accepts the intent, false lets the
        // WebView load it itself.
        return handled;
    }
}
