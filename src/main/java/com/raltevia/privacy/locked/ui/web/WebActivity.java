/*
 * Opens the url given through start in the layout's WebView.
 */
package com.raltevia.privacy.locked.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltevia.privacy.locked.R;

import app.base.BaseActivity;

/**
 * Shows a web page; links open in the same view.
 */
public class WebActivity extends BaseActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        // A context that is not an activity needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.web_view);
        // Without a WebViewClient, the WebView hands navigations to another app; the default
        // client keeps them in this view.
        webView.setWebViewClient(new WebViewClient());
        // Scripts are allowed, so pages that build their content in script still render.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
