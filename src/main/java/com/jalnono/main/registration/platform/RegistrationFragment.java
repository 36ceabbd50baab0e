/*
 * Shows an event's registration form in a WebView inside a fragment. onCreateView binds the layout
 * and builds RegistrationPresenter, whose OnViewCreated calls back here. Those callbacks style the
 * action bar, configure the WebView, create and show a progress dialog, and load the form with
 * headers from Utils.getHeaders. The dialog closes when a page finishes or an error is reported.
 * Creating the options menu goes through the presenter, which calls setUpMenuButtons to wire the
 * action bar button; the banner callbacks do nothing here.
 */
package com.jalnono.main.registration.platform;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.IAttendeeRepository;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.databinding.FragmentOneTwoOneBinding;
import com.jalnono.main.fragment.RoutingManager;

import java.util.HashMap;
import java.util.Map;

public class RegistrationFragment extends BaseFragment implements  IMenuIconActionBar, RegistrationView {
    public static final String TAG = "RegistrationFragment";

    private String mEventId;
    /**
     * Created in setUpProgressBar; show and close both skip it while it is null.
     */
    private ProgressDialog mProgressDialog;
    private WebView tabWebView;
    private Context mContext;

    private RegistrationPresenter presenter;

    private IAttendeeRepository attendeeRepository;
    public RegistrationFragment() {
        // Required empty public constructor
    }

    /**
     * The event id goes into the arguments bundle, which the fragment system keeps across
     * re-creation.
     */
    public static RegistrationFragment newInstance(String eventId) {
        RegistrationFragment fragment = new RegistrationFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ONETWOONE_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The main menu is inflated with its filter item hidden, then the presenter asks for
        // setUpMenuButtons.
        inflater.inflate(R.menu.main, menu);
        MenuItem filterItem = menu.findItem(com.jalnono.main.R.id.s_action_filter);
        filterItem.setVisible(false);
        presenter.OnMenuCreated();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final FragmentOneTwoOneBinding binding = DataBindingUtil.inflate(inflater,
                com.jalnono.main.R.layout.fragment_one_two_one, container, false);

         // The WebView must be assigned before the presenter is built, because OnViewCreated
         // configures it and loads a page at once.
         tabWebView = binding.onetwooneWebview;
        attendeeRepository = new ORMAttendee(getContext());
        presenter = new RegistrationPresenter(mEventId,this,attendeeRepository,getContext());
        presenter.OnViewCreated();
        // The "C_ONE" cache entry for this event is deleted on every view creation, after the form
        // load has been started.
        ORMCache.getInstance(getActivity()).deleteCache("C_ONE", mEventId);
        return binding.getRoot();
    }



    @Override
    public void RefreshUIBanner(Intent intent) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }
    public void onBackPressed(){
        // Steps back in the WebView's history; with no history this does nothing.
        tabWebView.goBack();
    }



    @Override
    public void registerBanner() {

    }

    @Override
    public void unregisterBanner() {

    }

    @Override
    public void setUpActionBar() {
        setFirebaseAnalitycs(mEventId,"");

        hideActionbar(false);
        // Enabling the options menu is what leads to onCreateOptionsMenu and so to
        // setUpMenuButtons.
        setHasOptionsMenu(true);
        setActionBarStyle(mEventId,getContext());
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("121",mEventId, actionBar, 0);
    }

    @Override
    public void setUpWebClient() {

        // With multiple windows enabled, links that open a new window reach onCreateWindow below
        // instead of loading in place.
        tabWebView.getSettings().setSupportMultipleWindows(true);
        tabWebView.getSettings().setJavaScriptEnabled(true);

        tabWebView.getSettings().setAllowContentAccess(true);
        tabWebView.getSettings().setAllowFileAccess(true);
        // File URLs may not read other files or other origins, even though file access itself is
        // enabled.
        tabWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        tabWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        tabWebView.getSettings().setDomStorageEnabled(true);
        tabWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        tabWebView.getSettings().setBuiltInZoomControls(true);
        tabWebView.getSettings().setSupportZoom(true);
        tabWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        tabWebView.getSettings().setBuiltInZoomControls(true);
        tabWebView.getSettings().setSaveFormData(true);
        tabWebView.getSettings().setDomStorageEnabled(true);
        tabWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // new windows are opened in the external browser instead
                String linkUrl = view.getHitTestResult().getExtra();
                // The hit test gives the tapped link's URL; a window requested without one, such
                // as from script, is refused.
                if (linkUrl == null) return false;
                Context context = view.getContext();

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                try {
                    // A failure to start the viewer, for example when no app can open the URL, is
                    // swallowed.
                    context.startActivity(browserIntent);
                } catch (Exception e) {
                }
                // Returning false tells the WebView that no window was created, so resultMsg is
                // not used.
                return false;
            }
        });

        tabWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog shown by the presenter; this can run more than once per load,
                // and dismissing a dialog that is not showing does nothing.
                closeProgressBar();
            }
            @Override
            public void onReceivedError(WebView mWebView, int errorCode, String description, String failingUrl) {
                // The error text appears as a toast, and the dialog is closed so it does not stay
                // up.
                Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
                closeProgressBar();
            }



        });

    }

    @Override
    public void setUpMenuButtons() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("121",mEventId, actionBar, 0);
        setMenuIcon(actionBar,this);
        // The custom action bar view set by setMenuIcon must contain action_bar_btn.
        ImageView imageview = (ImageView)actionBar.getCustomView().findViewById(R.id.action_bar_btn);
        imageview.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The like request is queued and the activity is finished without waiting for the
                // response.
                VolleyConnector.getInstance(view.getContext()).addToRequestQueue(LikeService.getSessionLikeRequest(view.getContext(),null,mEventId));
                getActivity().finish();
            }
        });
    }

    @Override
    public void setUpProgressBar() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getActivity().getString(com.jalnono.main.R.string.loadingData));
        // Cancelable, so back dismisses the dialog without stopping the page load.
        mProgressDialog.setCancelable(true);

    }

    @Override
    public void setUpBanner() {

    }

    @Override
    public void showProgressBar(){
        if(mProgressDialog != null)
            mProgressDialog.show();
    }
    @Override
    public void initListView() {

    }

    @Override
    public void closeProgressBar(){
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
        }
    }


    @Override
    public void onMenuClicked() {
        RoutingManager.getInstance().openMainMenuActivity(getContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 with a granted first permission loads the event's one-to-one
        // autologin page.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String url = String.format("https://unfccc.jalnono.com/api/v2/events/%s/onetoone/autologin", mEventId);

                Map<String, String> extraHeaders = new HashMap<>();
                String signature = Preferences.getString("aut","", mContext);
                // The request carries the stored token as a bearer authorization header and the
                // "aut" preference as the signature.
                extraHeaders.put("authorization", "Bearer " + ORMToken.getInstance(mContext).getToken());
                extraHeaders.put("signature", signature);
                tabWebView.loadUrl(url, extraHeaders);
            }
        }
    }

    @Override
    public void loadUrlOnWebview(String url) {
        // Header values come from Utils.getHeaders with a null first argument.
        tabWebView.loadUrl(url,Utils.getHeaders(null, getContext()));
    }

}
