/*
 * Displays the page of the Tabs object passed in the extras in a WebView that has JavaScript and
 * DOM storage enabled. The action bar is styled for the event and titled with the tab name. Back
 * first steps through the WebView's history and leaves the activity only when there is none.
 */
package com.jalnono.tabs;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.model.Tabs;
import com.jalnono.main.R;

/**
 * An extra tab of the event menu: its web page, titled with the tab's name. Started with the
 * extras "eventId", "sss" (the Tabs) and "tab_name".
 */
public class TabsActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tabs);
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        String eventId = "";
        String tabName = "";
        // Missing extras leave an empty event id, an empty title and no tab, so no page is loaded.
        Tabs tab = null;
        if (extras != null) {
            eventId = extras.getString("eventId", "");
            tabName = extras.getString("tab_name", "");
            tab = (Tabs) extras.getSerializable("sss");
        }

        if (getSupportActionBar() != null) {
            setActionBarStyle(eventId, this);
            // The title TextView is looked up in the action bar's custom view; both lookups are
            // guarded, so a bar without that view keeps its own title.
            TextView title = getSupportActionBar().getCustomView() != null
                    ? (TextView) getSupportActionBar().getCustomView().findViewById(com.jalnono.eccore.R.id.title_text) : null;
            if (title != null) {
                title.setText(tabName);
            }
        }

        webView = findViewById(R.id.tabs_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        // A null tab, a null URL or an empty URL leaves the WebView blank.
        if (tab != null && tab.getUrl() != null && !tab.getUrl().isEmpty()) {
            webView.loadUrl(tab.getUrl());
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
