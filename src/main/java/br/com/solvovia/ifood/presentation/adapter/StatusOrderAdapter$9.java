package br.com.solvovia.ifood.presentation.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView client that sends "market" links to an external app instead of loading them in the page.
 */
class StatusOrderAdapter$9
        extends WebViewClient {

    final OrderStatusAdapter orderStatusAdapter;

    StatusOrderAdapter$9(OrderStatusAdapter orderstatusadapter) {
        super();
        orderStatusAdapter = orderstatusadapter;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        boolean flag;
        flag = false;
        // Substring match, so any scheme containing "market" is sent out.
        if (Uri.parse(s).getScheme().contains("market")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(s));
                orderStatusAdapter.context.startActivity(intent);
                flag = true;
            } catch (ActivityNotFoundException e) {
                flag = false;
            }

        }
        // true tells the WebView the URL was handled. If no app accepts the intent, false lets the
        // WebView load it itself.
        return flag;
    }
}
