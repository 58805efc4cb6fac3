package a.b.a.n.k.e;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/**
 * Stand-in for the image loader's loaded drawable (Glide 3's GlideDrawable): holds the drawable
 * the served Glide loaded.
 */
public class b_2 {

    public final GlideDrawable drawable;

    public b_2(GlideDrawable drawable) {
        this.drawable = drawable;
    }
}
