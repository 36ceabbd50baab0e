package com.jalnono.main.registration.platform;

import android.os.Bundle;
import android.webkit.WebView;

import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.repositories.defaultrep.DefaultTermRepository;
import com.jalnono.entrance.EntranceManagementUseCase;
import com.jalnono.main.R;

/**
 * Hosts the registration form (RegistrationFragment) of the current event. Back goes back in the
 * form's pages; from its first page it leaves the form and goes on with the entrance, which opens
 * the form again while the event still asks for it.
 */
public class RegistrationActivity extends BaseActivity {

    private static final String TAG = "registration";
    private RegistrationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_registration);
        super.onCreate(savedInstanceState);
        String eventId = ORMInfo.getInstance(this).getCurrentEvent();
        fragment = RegistrationFragment.newInstance(eventId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.registration_content, fragment, TAG)
                .commit();
    }

    @Override
    public void onBackPressed() {
        WebView webView = (WebView) findViewById(R.id.onetwoone_webview);
        if (webView != null && webView.canGoBack()) {
            fragment.onBackPressed();
            return;
        }
        new EntranceManagementUseCase(this, ORMUser.getInstance(this), new DefaultTermRepository(this),
                ORMConfig.getInstance(this)).execute();
        finish();
    }
}
