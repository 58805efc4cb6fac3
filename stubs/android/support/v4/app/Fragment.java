package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment type, which Glide 3.7.0 names in its with(...)
 * overloads and its support-fragment path. The app has no support-library fragments, so Glide
 * never takes that path; the type is only there for Glide to resolve.
 */
public class Fragment {
}
