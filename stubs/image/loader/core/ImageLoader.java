package image.loader.core;

import android.content.Context;

/**
 * Stand-in for the image loader's entry under its plain names (Glide 3's Glide.with), handing on
 * to the served Glide through the a.b.a loader stand-in.
 */
public class ImageLoader {

    private final a.b.a.j manager;

    private ImageLoader(a.b.a.j manager) {
        this.manager = manager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(a.b.a.g.v(context));
    }

    public ImageRequest load(String url) {
        return new ImageRequest(manager.q(url));
    }
}
