/*
 * Loads the URL from the extras into a WebView with JavaScript, DOM storage and zoom enabled.
 * While a user is stored, a client page gets bearer-token and signature headers. An HTTP 401 or
 * 403 triggers one token refresh through ECTokenService, after which loadURL runs again. Back
 * steps through the WebView history first. After that, Back and the menu icon both call
 * goBackToCaller, which reopens the detail screen selected by the WEB_FROM value, using the object
 * from the extras, and then finishes.
 */
package com.jalnono.web;

import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Speaker;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.services.ECTokenService;
import com.jalnono.eccore.useCases.shared.GetBaseWLUseCase;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.util.HashMap;
import java.util.Map;

/**
 * In-app browser for the page given in the FRAGMENT_WEB_PARAM_WEB extra (menu web items, Q&A and
 * links tapped in the descriptions of the detail screens). WEB_FROM tells which screen opened it
 * (1 session, 2 exhibitor, 3 speaker, 4 sponsor, 0 the menu); those detail screens finish when they
 * open this one, so going back opens them again.
 */
public class WebActivity extends BaseActivity implements IMenuIconActionBar {

    private WebView webView;
    private String mEventId;
    private String mUrlWeb;
    private String title;
    private int from;
    private boolean isgame;
    private Session session;
    private Speaker speaker;
    private Sponsor sponsor;
    private Exhibitor exhibitor;
    /**
     * Set on the first 401 or 403 and never cleared, so a page that fails again after the refresh
     * does not start another refresh-and-reload cycle.
     */
    private boolean tokenRetried;

    /**
     * With a stored user a page of the client's own domain ("client_wl", where the meeting web
     * screen sends them too) gets the bearer token and signature headers; any other page, or any
     * page without a user, is loaded plainly.
     */
    private void loadURL() {
        if (mUrlWeb == null || mUrlWeb.isEmpty()) {
            return;
        }
        if (ORMUser.getInstance(this).getUser() != null && new GetBaseWLUseCase(this).isClientPage(mUrlWeb)) {
            Map<String, String> headers = new HashMap<>();
            // The token is read on every call, so the reload after a refresh sends the new token.
            headers.put("authorization", "Bearer " + ORMToken.getInstance(this).getToken());
            // The stored "aut" preference, or an empty string when it is not set.
            headers.put("signature", Preferences.getString("aut", "", this));
            webView.loadUrl(mUrlWeb, headers);
        } else {
            webView.loadUrl(mUrlWeb);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mEventId = extras.getString("eventId");
            mUrlWeb = extras.getString(StaticResources.FRAGMENT_WEB_PARAM_WEB);
            title = extras.getString("title");
            // getInt returns 0 when WEB_FROM is absent, which goBackToCaller treats as reopening
            // nothing.
            from = extras.getInt(StaticResources.WEB_FROM);
            isgame = extras.getBoolean("isgame");
            session = (Session) extras.getSerializable("session");
            speaker = (Speaker) extras.getSerializable("speaker");
            sponsor = (Sponsor) extras.getSerializable("sponsor");
            exhibitor = (Exhibitor) extras.getSerializable("exhibitor");
        }

        webView = (WebView) findViewById(R.id.web_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                // onReceivedHttpError fires for any resource the page requests, not only the main
                // document, so a 401 on a sub-resource also uses up the single retry.
                if ((statusCode == 401 || statusCode == 403) && !tokenRetried) {
                    tokenRetried = true;
                    ECTokenService.handleRequestRefreshToken(getApplicationContext(), new VolleyResponseListener() {
                        // A failed refresh leaves the page as it is, and tokenRetried stays set,
                        // so no further refresh happens.
                        @Override
                        public void onError(String message) {
                        }

                        @Override
                        public void onResponse(Object response, int code) {
                            // Reloads the same URL; loadURL reads the token again, so the
                            // refreshed token goes into the header.
                            loadURL();
                        }
                    });
                }
            }
        });

        loadURL();

        setFirebaseAnalitycs(mEventId, "");
        Utils.setStatusBarCustomColor(this, mEventId);
        setActionBarStyle(mEventId, this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // A missing "title" extra shows an empty title.
            setTitle(actionBar, title != null ? title : "", mEventId);
            setMenuIcon(actionBar, this, mEventId);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        goBackToCaller();
    }

    @Override
    public void onMenuClicked() {
        goBackToCaller();
    }

    private void goBackToCaller() {
        // A case reopens its screen only if the matching object came in the extras. For example,
        // from 4 with a sponsor reopens the sponsor detail by the sponsor's id, while from 4
        // without one, from 0, or an unknown value only finishes.
        switch (from) {
            case 1:
                if (session != null) {
                    RoutingManager.getInstance().openScheduleDetailActivity(this, session, false, 0, null);
                }
                break;
            case 2:
                if (exhibitor != null) {
                    RoutingManager.getInstance().openExhibitorsDetail(exhibitor, this, mEventId, 5, null, isgame);
                }
                break;
            case 3:
                if (speaker != null) {
                    RoutingManager.getInstance().openSpeakerDetailActivity(this, speaker, false);
                }
                break;
            case 4:
                if (sponsor != null) {
                    RoutingManager.getInstance().openSponsorDetailActivity(this, sponsor.getId(), false);
                }
                break;
            default:
                break;
        }
        // Runs for every from value, after any reopening above.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Passes the activity's pause to the WebView; onResume below resumes it.
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
}
