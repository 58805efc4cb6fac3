package a.b.a.q.j;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * Stand-in for the image loader's ImageView target (Glide 3's GlideDrawableImageViewTarget). It is
 * a served Glide target whose load-failed and resource-ready calls go through c and a, the names
 * the app overrides.
 */
public class d extends GlideDrawableImageViewTarget {

    public d(ImageView view) {
        super(view);
    }

    /** onLoadFailed: shows the error drawable. */
    public void c(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    /** onResourceReady: shows the loaded drawable. */
    public void a(a.b.a.n.k.e.b_2 resource, a.b.a.q.i.c_2<? super a.b.a.n.k.e.b_2> glideAnimation) {
        super.onResourceReady(resource.drawable, glideAnimation.animation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        c(e, errorDrawable);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        a(new a.b.a.n.k.e.b_2(resource), new a.b.a.q.i.c_2<a.b.a.n.k.e.b_2>(animation));
    }
}
