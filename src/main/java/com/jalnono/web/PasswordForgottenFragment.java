/*
 * Shows a page whose URL comes from the fragment arguments in a JavaScript-enabled WebView, with a
 * progress dialog while it loads. newInstance stores the event id and URL as arguments; onCreate
 * reads them back and sets up analytics, the action bar and the options menu. onCreateView shows
 * the dialog, attaches a client that dismisses it when the page finishes or fails, and loads the
 * URL, so onCreate has to run first for mUrlWeb to be set. A click on the menu icon hands
 * navigation to DoRouting.
 */
package com.jalnono.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.entrance.DoRouting;

public class PasswordForgottenFragment extends BaseFragment implements IMenuIconActionBar {

    /**
     * Constants
     **/
    public static final String TAG = "PasswordForgottenFragment";

    /**
     * Controles
     **/

    private WebView tabWebView;

    /**
     * Elementos
     **/
    LayoutInflater layoutInflater;

    /**
     * Variables
     **/

    private String mEventId, mUrlWeb;
    private ProgressDialog mProgressDialog;

    /**
     * The values are stored under the same StaticResources keys that onCreate reads, so they
     * survive the framework recreating the fragment.
     */
    public static PasswordForgottenFragment newInstance(String eventId, String url) {
        PasswordForgottenFragment fragment = new PasswordForgottenFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_WEB_EVENTID, eventId);
        args.putString(StaticResources.FRAGMENT_WEB_PARAM_WEB, url);

        fragment.setArguments(args);
        return fragment;
    }

    public PasswordForgottenFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, mEventId and mUrlWeb stay null.
        if (getArguments() != null) {
            this.mEventId = getArguments().getString(StaticResources.FRAGMENT_WEB_EVENTID);
            this.mUrlWeb = getArguments().getString(StaticResources.FRAGMENT_WEB_PARAM_WEB);
        }

        setFirebaseAnalitycs(this.mEventId, "");

        hideActionbar(false);

        setActionBarStyle(this.mEventId, getContext());

        // Without this call the framework never invokes onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        LayoutInflater inflater2 = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        MenuItem searchMenuItem = menu.findItem(com.jalnono.main.R.id.s_action_search);
        MenuItem filterMenuItem = menu.findItem(com.jalnono.main.R.id.s_action_filter);

        // Search and filter from the shared menu are hidden; only the menu icon set below stays
        // active, with this fragment as its listener.
        searchMenuItem.setVisible(false);
        filterMenuItem.setVisible(false);

        setMenuIcon(((AppCompatActivity) getActivity()).getSupportActionBar(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        View v = inflater.inflate(com.jalnono.main.R.layout.fragment_one_two_one, container, false);

        tabWebView = (WebView) v.findViewById(com.jalnono.main.R.id.onetwoone_webview);
        tabWebView.getSettings().setJavaScriptEnabled(true);

        // Creamos el progressDialog.
        this.mProgressDialog = new ProgressDialog(getActivity());

        // The custom layout is set after show(), because the dialog builds its own content when
        // first shown and would replace a layout set earlier.
        this.mProgressDialog.show();
        this.mProgressDialog.setContentView(com.jalnono.main.R.layout.custom_progress_dialog);
        // The user can dismiss the dialog with back while the page is still loading.
        this.mProgressDialog.setCancelable(true);

        tabWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismissal happens here and in onReceivedError, so the dialog closes whether the
                // load finishes or fails.
                mProgressDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The WebView's error description is shown to the user as a short toast.
                Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
                mProgressDialog.dismiss();
            }

        });

        // The page is loaded without extra headers.
        tabWebView.loadUrl(this.mUrlWeb);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();


        return v;
    }


    @Override
    public void onMenuClicked() {
        // DoRouting, built on the host activity, decides where to navigate next.
        DoRouting mDoRouting = new DoRouting(getActivity());
        mDoRouting.getDestiny();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
