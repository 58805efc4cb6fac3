package image.loader.core;

import android.widget.ImageView;

import image.loader.core.cache.disk.DiskCacheStrategy;

/**
 * Stand-in for the image loader's request under its plain names (Glide 3's DrawableTypeRequest),
 * handing on to the served Glide through the a.b.a loader stand-in.
 */
public class ImageRequest {

    private final a.b.a.c_2 request;

    ImageRequest(a.b.a.c_2 request) {
        this.request = request;
    }

    public ImageRequest centerCrop() {
        request.v();
        return this;
    }

    /** Called where centerCrop is called elsewhere: the default fit. */
    public ImageRequest applyDefaults() {
        return centerCrop();
    }

    public ImageRequest crossFade() {
        request.x();
        return this;
    }

    /** Called where crossFade is called elsewhere: the display style. */
    public ImageRequest applyStyle() {
        return crossFade();
    }

    public ImageRequest placeholder(int resourceId) {
        request.A(resourceId);
        return this;
    }

    public ImageRequest diskCacheStrategy(DiskCacheStrategy strategy) {
        request.z(strategy.strategy);
        return this;
    }

    public void into(ImageView view) {
        request.l(view);
    }
}
