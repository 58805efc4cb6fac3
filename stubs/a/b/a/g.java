package a.b.a;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * Stand-in for the image loader's entry class (a renamed copy of Glide 3's Glide). It hands on to
 * the served Glide 3.7.0: every context gets the one application-wide Glide RequestManager, as
 * Glide itself does for an application context.
 */
public class g {

    private static j manager;
    private static Context managerContext;

    /** Glide.with(Context). */
    public static synchronized j v(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (manager == null || managerContext != app) {
            managerContext = app;
            manager = new j(new RequestManager(app, new AppLifecycle(), new RequestManagerTreeNode() {
                @Override
                public Set<RequestManager> getDescendants() {
                    return Collections.emptySet();
                }
            }));
        }
        return manager;
    }

    /** Glide.with(Activity). */
    public static j u(Activity activity) {
        return v(activity);
    }

    /** The application lifecycle: started at once and never stopped. */
    private static class AppLifecycle implements Lifecycle {
        @Override
        public void addListener(LifecycleListener listener) {
            listener.onStart();
        }
    }
}
