// Stand-in for androidx.emoji:emoji-bundled (not served by the registry): only the members this app calls.
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

/**
 * The configuration whose emoji data ships inside the app, so nothing is downloaded.
 */
public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    private final Context context;

    public BundledEmojiCompatConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
