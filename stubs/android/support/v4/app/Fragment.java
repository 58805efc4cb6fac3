package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment, which Glide 3.7.0 names in its with(...)
 * overloads. The app's fragments never extend it.
 */
public class Fragment {
}
