package com.jalnono.eccore.useCases.shared;

import android.content.Context;
import android.net.Uri;

import com.jalnono.eccore.utilities.Preferences;

/**
 * Resolves the base white-label URL from the "client_wl" preference, falling back to the bundled
 * default.
 */
public class GetBaseWLUseCase {
    Context context;
    public GetBaseWLUseCase(Context context) {
        this.context = context;
    }

    public String execute(){
        //get Base_WL url
        String base_wl = Preferences.getString("client_wl","https://client.example",context);
        if (base_wl.contains("http//" )){
            base_wl = base_wl.replace("http//", "");
        }
        if (base_wl.contains("https//" )){
            base_wl = base_wl.replace("https//", "");
        }
        if (!( base_wl.contains("https://") || base_wl.contains("http://")  )){
            base_wl = "https://" + base_wl;

        }

        return base_wl;
    }

    /**
     * Whether url is a page of the client's own domain, the only pages the web screens send the
     * user's token to.
     */
    public boolean isClientPage(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equals(Uri.parse(execute()).getHost());
    }

}
