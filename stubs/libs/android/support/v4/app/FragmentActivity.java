package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentActivity: Glide 3's RequestManagerRetriever and
 * Glide.with(FragmentActivity) name it, so javac needs it to pick a Glide.with overload. The app
 * uses androidx, so nothing creates one.
 */
public class FragmentActivity extends android.app.Activity {
}
