/*
 * Shows a web page as a fragment: newInstance stores an event id and a URL in the arguments, and
 * onCreate reads them back. onCreateView builds a WebView with JavaScript and DOM storage enabled
 * and loads the URL, sending auth headers under the same rule as WebActivity. Unlike WebActivity,
 * it has no retry on 401 or 403 and no handling of Back through the WebView history.
 */
package com.jalnono.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.useCases.shared.GetBaseWLUseCase;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a web page inside the content frame of the hosting activity.
 */
public class WebFragment extends BaseFragment {

    private String mEventId;
    private String mUrl;
    private WebView webView;

    public WebFragment() {
    }

    /**
     * Arguments rather than constructor fields, so the values survive the system recreating the
     * fragment.
     */
    public static Fragment newInstance(String eventId, String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_WEB_EVENTID, eventId);
        args.putString(StaticResources.FRAGMENT_WEB_PARAM_WEB, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mUrl stays null and onCreateView loads nothing.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_WEB_EVENTID);
            mUrl = getArguments().getString(StaticResources.FRAGMENT_WEB_PARAM_WEB);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        webView = (WebView) view.findViewById(R.id.web_fragment_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView.
        webView.setWebViewClient(new WebViewClient());

        // A null or empty URL leaves the WebView blank.
        if (mUrl != null && !mUrl.isEmpty()) {
            // As WebActivity: the headers go only to a page of the client's own domain.
            if (ORMUser.getInstance(getContext()).getUser() != null && new GetBaseWLUseCase(getContext()).isClientPage(mUrl)) {
                Map<String, String> headers = new HashMap<>();
                // The same header values as WebActivity.loadURL: the stored token with a "Bearer "
                // prefix, and the stored "aut" value, which is empty if unset.
                headers.put("authorization", "Bearer " + ORMToken.getInstance(getContext()).getToken());
                headers.put("signature", Preferences.getString("aut", "", getContext()));
                webView.loadUrl(mUrl, headers);
            } else {
                webView.loadUrl(mUrl);
            }
        }
        // Runs whether or not a page was loaded; the event id is null if the fragment had no
        // arguments.
        setFirebaseAnalitycs(mEventId, "");
        return view;
    }
}
