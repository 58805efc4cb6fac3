package a.b.a;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;

/**
 * Stand-in for the image loader's drawable request builder (Glide 3's DrawableRequestBuilder),
 * handing each call on to the served Glide builder.
 */
public class d<T> {

    final DrawableRequestBuilder<T> builder;

    d(DrawableRequestBuilder<T> builder) {
        this.builder = builder;
    }

    /** centerCrop(). */
    public d<T> v() {
        builder.centerCrop();
        return this;
    }

    /** crossFade(). */
    public d<T> x() {
        builder.crossFade();
        return this;
    }

    /**
     * placeholder(int): the same drawable id goes to A here and to placeholder where the app calls
     * the loader by its plain names (e.g. 2131231064), and drawables named "placeholder" go to A.
     */
    public d<T> A(int resourceId) {
        builder.placeholder(resourceId);
        return this;
    }

    /** error(int). */
    public d<T> E(int resourceId) {
        builder.error(resourceId);
        return this;
    }

    /** diskCacheStrategy(DiskCacheStrategy). */
    public d<T> z(a.b.a.n.i.b_2 strategy) {
        builder.diskCacheStrategy(strategy.strategy);
        return this;
    }

    /** skipMemoryCache(boolean). */
    public d<T> G(boolean skip) {
        builder.skipMemoryCache(skip);
        return this;
    }

    /** into(ImageView). */
    public void l(ImageView view) {
        builder.into(view);
    }

    /** into(Target). */
    public <Y extends a.b.a.q.j.d> Y m(Y target) {
        return builder.into(target);
    }
}
