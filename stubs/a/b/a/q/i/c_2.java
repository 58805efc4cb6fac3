package a.b.a.q.i;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Stand-in for the image loader's display animation (Glide 3's GlideAnimation): holds the
 * animation the served Glide hands to a target.
 */
public class c_2<R> {

    public final GlideAnimation<? super GlideDrawable> animation;

    public c_2(GlideAnimation<? super GlideDrawable> animation) {
        this.animation = animation;
    }
}
