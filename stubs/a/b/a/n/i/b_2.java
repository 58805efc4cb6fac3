package a.b.a.n.i;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Stand-in for the image loader's disk cache strategy (Glide 3's DiskCacheStrategy), naming the
 * served Glide strategy it stands for.
 */
public enum b_2 {
    ALL(DiskCacheStrategy.ALL),
    NONE(DiskCacheStrategy.NONE);

    public final DiskCacheStrategy strategy;

    b_2(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
