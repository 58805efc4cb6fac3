package a.b.a;

import com.bumptech.glide.RequestManager;

/**
 * Stand-in for the image loader's request manager (Glide 3's RequestManager), handing on to the
 * served Glide RequestManager.
 */
public class j {

    final RequestManager manager;

    j(RequestManager manager) {
        this.manager = manager;
    }

    /** RequestManager.load(String). */
    public c_2 q(String url) {
        return new c_2(manager.load(url));
    }

    /** RequestManager.pauseRequests(). */
    public void v() {
        manager.pauseRequests();
    }

    /** RequestManager.resumeRequests(). */
    public void x() {
        manager.resumeRequests();
    }
}
