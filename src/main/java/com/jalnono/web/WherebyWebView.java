/*
 * Shows a web page that may use the camera and microphone inside a WebView screen. onCreate reads
 * intent extras into fields, attaches the two inner clients and loads the page through loadURL,
 * which wraps the address in an authenticated redirect when a user is logged in. The chrome client
 * grants media to allowed origins, asking the system for permissions first and finishing the grant
 * in onRequestPermissionsResult through the shared permissionRequest field. Full-screen video
 * swaps the WebView for customViewContainer, tracked by mCustomView, and back, menu and onStop all
 * close that view and end the screen.
 */
package com.jalnono.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.services.ECTokenService;
import com.jalnono.eccore.useCases.shared.GetBaseWLUseCase;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WherebyWebView extends BaseActivity implements IMenuIconActionBar {

    private WebView webView;
    private Context context;
    private Activity activity;
    private Bundle extras;
    private Attendee attendee;
    private FrameLayout customViewContainer;
    /**
     * Non-null only while a full-screen view from the page is shown; inCustomView and the back
     * handling test it.
     */
    private View mCustomView;
    /**
     * Handed over together with mCustomView; it must be told when that view is hidden so the page
     * leaves full screen.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private myWebChromeClient mWebChromeClient;
    private myWebViewClient mWebViewClient;
    private String mUrlWeb;
    private String mEventId;
    private String title;
    private Session msession;
    /**
     * Screen this one was opened from, read from the extras; it selects the back destination and,
     * for 1119879, the menu behaviour.
     */
    private int from;
    private boolean isFromFavs;
    private int agendaPosition;
    /**
     * Last media request that passed the origin check, kept so onRequestPermissionsResult can
     * grant it after the system dialog.
     */
    private PermissionRequest permissionRequest;
    private Boolean permisionsGranted;

    /**
     * True only if both camera and audio recording are granted; one missing is enough to return
     * false.
     */
    private boolean checkPermissions() {
        return this.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                this.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Without a logged-in user the page loads directly. With one, the target goes URL-encoded into
     * the destiny query of a redirect on the base address from GetBaseWLUseCase, and the bearer
     * token and stored signature are sent as headers. If encoding throws, url still holds mUrlWeb,
     * so the raw page loads with those same headers.
     */
    private void loadURL() {
        if (ORMUser.getInstance(this).getUser() != null) {
            GetBaseWLUseCase getBaseWLUseCase = new GetBaseWLUseCase(context);
            HashMap<String, String> headers = new HashMap<>();
            String aut = Preferences.getString("aut", "", this);

            headers.put("authorization", "Bearer " + ORMToken.getInstance(this).getToken());
            headers.put("signature", aut);
            String url = mUrlWeb;

            try {
                // Encoding makes characters such as ? and & in the target travel as one query
                // value instead of splitting the redirect's own query.
                String encodedUrl = URLEncoder.encode(mUrlWeb, "UTF-8");
                url = String.format(getBaseWLUseCase.execute() + "/api/v2/apps/%s/redirect/%s?destiny=%s",
                        "163", mEventId,
                        encodedUrl);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            webView.loadUrl(url, headers);

        } else {
            webView.loadUrl(mUrlWeb);
        }
    }

    /**
     * Leaves full screen first so its callback is released, steps back one page if history allows,
     * then destroys the WebView, after which it must not be used.
     */
    private void stopVideoCall(){
        if(inCustomView()){
            hideCustomView();
        }

        if (webView.canGoBack()) {
            webView.goBack();
        }
        webView.destroy();
    }

    /**
     * Returns to portrait and resets the action bar, then delegates to the chrome client, which
     * detaches the view and clears mCustomView.
     */
    public void hideCustomView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        hideActionbar(false);
        mWebChromeClient.onHideCustomView();
    }

    public boolean inCustomView() {
        return (mCustomView != null);
    }

    @Override
    public void onBackPressed() {

        //La flecha atrás abre una pantalla u otra según el valor de "from"
        switch (from) {
            case 0:
                RoutingManager.getInstance().openMainMenuActivity(context);
                break;
            case 1:
                RoutingManager.getInstance().openScheduleDetailActivity(context, msession, isFromFavs, agendaPosition,null);
                break;
            case 6:
                RoutingManager.getInstance().openAttendeeDetailActivity(context,mEventId, attendee, 111);
                break;
            case 7:
                RoutingManager.getInstance().openListChatActivity(context);
                break;
            // For this value the page steps back in history before the WebView is destroyed below.
            case 1119879:
                webView.goBack();
                break;
        }

        // Whichever branch ran, including none for an unlisted value, the call is torn down and
        // the activity finished.
        stopVideoCall();
        this.finish();
        super.onBackPressed();
    }

    @Override
    @SuppressLint("ResourceType")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_webview);

        // All screen parameters come from the intent extras; "position" and "fromfavs" are only
        // used to route back to a schedule detail.
        extras = getIntent().getExtras();
        if (extras != null) {
            mEventId = extras.getString("eventId");
            mUrlWeb = extras.getString(StaticResources.FRAGMENT_WEB_PARAM_WEB);
            title = extras.getString("title");
            attendee = (Attendee) extras.getSerializable("attendee");
            from = extras.getInt(StaticResources.WEB_FROM);
            msession = (Session) extras.getSerializable("session");
            agendaPosition = extras.getInt("position");
            isFromFavs = (boolean) extras.get("fromfavs");
        }

        // Kept as fields so the inner clients can reach the activity.
        context = this;
        activity = this;

        customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
        webView = (WebView)findViewById(R.id.webView);
        mWebViewClient = new myWebViewClient();
        webView.setWebViewClient(mWebViewClient);
        mWebChromeClient = new myWebChromeClient();
        webView.setWebChromeClient(mWebChromeClient);

        webView.getSettings().setJavaScriptEnabled(true);
        // Media may start playing without a user tap, so call audio and video can begin as soon as
        // the page loads.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        // File URLs may not read other files or other origins, even though file access itself is
        // on.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSaveFormData(true);

        // The clients are attached before this first load, so its HTTP errors and permission
        // prompts are already handled.
        loadURL();

        setFirebaseAnalitycs(mEventId, "");
        hideActionbar(false);
        Utils.setStatusBarCustomColor(this, mEventId);
        setActionBarStyle(mEventId, this);
        ActionBar actionBar = getSupportActionBar();
        // Relies on the custom action bar view set up by setActionBarStyle holding title_text_2;
        // the title extra is shown there in the event's tint colour.
        TextView textView = getSupportActionBar().getCustomView().findViewById(com.jalnono.eccore.R.id.title_text_2);
        textView.setTextColor(Styles.getInstance().getBarTintColor(mEventId));
        textView.setText(title);
        setMenuIcon(actionBar, this, mEventId);
    }

    /**
     * While in full screen mCustomView is set, so the history branch is skipped and back only
     * closes the full-screen view; otherwise back walks the page history, and only with no history
     * does the key reach the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mCustomView == null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            if (inCustomView()) {
                hideCustomView();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMenuClicked() {
        // For this value the main menu is opened and the screen closed here; onBackPressed still
        // runs afterwards in every case, so its routing and teardown apply too.
        if(from == 1119879)
        {
            RoutingManager.getInstance().openMainMenuActivity(context);
            stopVideoCall();
            this.finish();
        }
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the lifecycle so the WebView pauses and resumes along with the activity.
        webView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores the request code and results array and re-checks both permissions itself; a
        // pending page request is granted and the page reloaded only when both are now held.
        if(Boolean.TRUE.equals(this.checkPermissions())) {
            if (permissionRequest != null) {
                permissionRequest.grant(permissionRequest.getResources());
                webView.reload();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The activity is finished whenever it stops, so leaving it by any route ends the page;
        // full screen is closed first to release its callback.
        if(inCustomView()){
            hideCustomView();
        }
        finish();
    }

    class myWebChromeClient extends WebChromeClient {


        /**
         * With both permissions already held the request is granted and the page reloaded;
         * otherwise the system dialog opens with request code 1 and the grant waits for
         * onRequestPermissionsResult.
         */
        private void requestPermissions(PermissionRequest request) {
            if (checkPermissions()) {
                request.grant(request.getResources());
                webView.reload();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1);
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // With no view shown a call does nothing; otherwise the WebView is restored, the view
            // detached and the page notified through the stored callback before mCustomView is
            // cleared.
            if (mCustomView == null)
                return;

            webView.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            mCustomView.setVisibility(View.GONE);
            customViewContainer.removeView(mCustomView);
            customViewCallback.onCustomViewHidden();
            mCustomView = null;
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // Only the page this screen opened, or a room of the video-call host, gets the camera
            // and microphone.
            String origin = request.getOrigin().getHost();
            // The host passes if it equals the host of mUrlWeb, is exactly whereby.com, or ends in
            // .whereby.com; e.g. rooms.whereby.com passes by suffix, while notwhereby.com fails
            // because the dot is required.
            if (origin == null || !(origin.equals(Uri.parse(mUrlWeb).getHost()) || origin.equals("whereby.com") || origin.endsWith(".whereby.com"))) {
                request.deny();
                return;
            }
            permissionRequest = request;

            String[] requestedResources = request.getResources();

            // When both permissions are already held, the page's requested resources are granted
            // as asked, without a reload.
            if(Boolean.FALSE.equals(checkPermissions())){
                requestPermissions(request);
            }else{
                request.grant(requestedResources);
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Only one full-screen view is allowed at a time, so a second request is refused at
            // once by telling its callback it is hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // Full screen turns the screen landscape, hides the bar and swaps the WebView for the
            // container.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            hideActionbar(true);
            mCustomView = view;
            webView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }
    }

    class myWebViewClient extends WebViewClient {
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();
            // Only a 401 or 403 on the main page triggers a token refresh; on success loadURL runs
            // again, so the redirect is rebuilt with the new bearer token. Refresh errors are
            // ignored, and subresource errors never refresh.
            if ((statusCode == 403 || statusCode == 401) && request.isForMainFrame()) {
                ECTokenService.handleRequestRefreshToken(getApplicationContext(), new VolleyResponseListener() {
                    @Override
                    public void onError(String message) {

                    }

                    @Override
                    public void onResponse(Object response, int statusCodeResponse) {
                        loadURL();
                    }
                });
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the default result lets the WebView load every link itself instead of
            // handing it to another app.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
