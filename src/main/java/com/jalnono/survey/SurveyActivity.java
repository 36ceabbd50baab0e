/*
 * Shows a web page in a WebView, with the URL, an event id and an int taken from the launching
 * intent's extras; the event id also styles the action bar, status bar and analytics. loadURL
 * sends the page with an authorization bearer header from the stored token and a signature header
 * from Preferences, but only when a user record exists. When the main page answers 403, the
 * WebViewClient asks ECTokenService to refresh the token and reloads through loadURL on success.
 * onCreate must assign tabWebView before its first loadURL call, since loadURL uses that field.
 */
package com.jalnono.survey;

import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.services.ECTokenService;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.R;

import java.util.HashMap;
import java.util.Map;

public class SurveyActivity extends BaseActivity {

    /**
     * Controles
     **/
    private WebView tabWebView;

    /**
     * Variables
     **/

    private String mEventId, mWeb;
    /**
     * Read from the "from" extra; Bundle.getInt gives 0 when the key is absent.
     */
    private int from;

    public SurveyActivity() {
    }

    /**
     * Headers are built afresh on each call, so a reload after a token refresh carries the new
     * token. When ORMUser has no user nothing is loaded and the WebView stays blank.
     */
    private void loadURL() {
        com.jalnono.eccore.database.ORMUser oOrmUser = com.jalnono.eccore.database.ORMUser.getInstance(this);
        if (oOrmUser.getUser() != null) {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            String signature = Preferences.getString("aut", "", this);
            extraHeaders.put("authorization", "Bearer " + com.jalnono.eccore.database.ORMToken.getInstance(this).getToken());
            extraHeaders.put("signature", signature);
            tabWebView.loadUrl(mWeb, extraHeaders);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity closes on back; the action bar menu icon also routes here through
        // onCreateOptionsMenu.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_one_two_one);

        // Bundle
        Bundle mBundle = this.getIntent().getExtras();
        // Without extras, mEventId and mWeb stay null and are passed on as null to the action bar,
        // analytics, loadURL and the status bar call.
        if (mBundle != null) {
            this.mEventId = mBundle.getString("eventId");
            this.mWeb = mBundle.getString("web");
            this.from = mBundle.getInt("from");
        }

        setActionBarStyle(this.mEventId, this);

        setFirebaseAnalitycs(this.mEventId, "");

        tabWebView = (WebView) findViewById(R.id.onetwoone_webview);
        tabWebView.getSettings().setJavaScriptEnabled(true);
        // The client is attached before the first loadURL so a 403 on that first load is already
        // handled.
        tabWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // On a 403 for the main page the token is refreshed, and only a successful refresh reloads the page.
                // A failed refresh leaves the error page as served.
                if (request.isForMainFrame() && errorResponse.getStatusCode() == 403) {
                    ECTokenService.handleRequestRefreshToken(getApplicationContext(), new VolleyResponseListener() {
                        @Override
                        public void onError(String message) {

                        }

                        @Override
                        public void onResponse(Object response, int pending) {
                            // Runs only after a successful refresh; loadURL reads the token again,
                            // so the new one goes into the header.
                            loadURL();
                        }
                    });
                }
            }
        });
        loadURL();
        Utils.setStatusBarCustomColor(this, mEventId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.jalnono.eccore.R.menu.main, menu);

        ActionBar actionBar = getSupportActionBar();
        // A click on the menu icon acts as a back press, which finishes the activity.
        IMenuIconActionBar mappingAction = new IMenuIconActionBar() {
            @Override
            public void onMenuClicked() {
                onBackPressed();
            }
        };

        setMenuIcon(actionBar, mappingAction, mEventId);

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
