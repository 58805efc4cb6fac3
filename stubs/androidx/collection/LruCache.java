/*
 * Stand-in for androidx.collection.LruCache (AndroidX is not served here): the platform's
 * android.util.LruCache does the work.
 */
package androidx.collection;

public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
