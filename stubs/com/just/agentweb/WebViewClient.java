// Stand-in for the AgentWeb library (not served here): a web view client that handles links to other apps as the builder set.
package com.just.agentweb;

import android.app.Activity;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {

    Activity activity;
    DefaultWebClient.OpenOtherPageWays openOtherPageWays;
    boolean interceptUnknownUrl;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return DefaultWebClient.handleOtherUrl(activity, request.getUrl().toString(), openOtherPageWays, interceptUnknownUrl);
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return DefaultWebClient.handleOtherUrl(activity, url, openOtherPageWays, interceptUnknownUrl);
    }
}
