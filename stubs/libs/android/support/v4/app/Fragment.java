package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment: Glide.with(Fragment) names it, so javac needs it to
 * pick a Glide.with overload. The app uses androidx, so nothing creates one.
 */
public class Fragment {
}
