// Stand-in for androidx.emoji (emoji 1.x, not served by the registry): only the members this app calls.
package androidx.emoji.text;

/**
 * Holds the process-wide emoji configuration. Drawing the emoji is left to the platform font;
 * the app's emoji keyboard comes from vanniktech's EmojiManager.
 */
public class EmojiCompat {

    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;

    /** A configuration; subclasses say where the emoji metadata comes from. */
    public abstract static class Config {
        protected Config() {
        }
    }

    private static volatile EmojiCompat instance;

    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    /** The first call sets the instance; later calls return it unchanged, as in the library. */
    public static EmojiCompat init(Config config) {
        if (config == null) {
            throw new NullPointerException("config cannot be null");
        }
        synchronized (EmojiCompat.class) {
            if (instance == null) {
                instance = new EmojiCompat(config);
            }
            return instance;
        }
    }

    public static EmojiCompat get() {
        EmojiCompat current = instance;
        if (current == null) {
            throw new IllegalStateException("EmojiCompat is not initialized. Please call EmojiCompat.init() to initialize the singleton instance.");
        }
        return current;
    }

    public Config getConfig() {
        return config;
    }
}
