/*
 * Shows a survey page inside a WebView, using the URL passed in its arguments. newInstance stores
 * an event id and a URL in the argument bundle, onCreate reads them back into fields, and
 * onCreateView builds the page and loads the URL. The view is created before any URL is loaded, so
 * the load only happens once the WebView exists and JavaScript is enabled. Load errors are shown
 * as a short toast rather than an error page.
 */
package com.jalnono.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.main.R;

public class SurveyFragment extends Fragment {

    public static final String TAG = "SurveyFragment";

    private WebView tabWebView;

    public SurveyFragment() {
    }

    /**
     * Arguments are used instead of constructor parameters because the system rebuilds fragments
     * through the empty constructor and restores only the bundle.
     */
    public static SurveyFragment newInstance(String eventId, String web_url) {
        SurveyFragment fragment = new SurveyFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ONETWOONE_PARAM_EVENTID, eventId);
        args.putString(StaticResources.FRAGMENT_ONETWOONE_PARAM_WEB, web_url);
        fragment.setArguments(args);
        return fragment;
    }

    LayoutInflater inflater;

    /**************************************************************************************************/
    /** Params************************************** ***************************************************/
    /**************************************************************************************************/

    private String mEventId;

    private String mUrlWeb;


    /**************************************************************************************************/
    /** Lifecycle*********************************** ***************************************************/
    /**************************************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both fields stay null, and onCreateView then skips the load and leaves
        // the page empty.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            mUrlWeb = getArguments().getString(StaticResources.FRAGMENT_ONETWOONE_PARAM_WEB);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflater in a field so code outside this method can reach it after view
        // creation.
        this.inflater = inflater;

        // Passing false for attachToRoot lets the fragment manager add the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_one_two_one, container, false);

        tabWebView = (WebView) view.findViewById(R.id.onetwoone_webview);

        // The survey page needs JavaScript on, and it must be switched on before loadUrl so that
        // the first page load runs its scripts.
        tabWebView.getSettings().setJavaScriptEnabled(true);

        // Replaces the default client, so links that are followed stay inside this WebView instead
        // of opening outside the app.
        tabWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Uses the description the platform gives as the toast text, so the user sees the
                // WebView's own error wording.
                Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
            }

        });


        ORMUser.getInstance(getContext()).getUser();

        new DatabaseHandler(getContext());

        // Guards against arguments that had no URL, since loading null would fail.
        if (mUrlWeb != null) {
            tabWebView.loadUrl(mUrlWeb);
        }


        return view;
    }

    /**************************************************************************************************/
    /** CallBacks*********************************** ***************************************************/
    /**************************************************************************************************/

    @Override
    public void onResume() {
        super.onResume();

    }


}
