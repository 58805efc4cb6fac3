package image.loader.core.cache.disk;

/**
 * Stand-in for the image loader's disk cache strategy under its plain names (Glide 3's
 * DiskCacheStrategy).
 */
public enum DiskCacheStrategy {
    ALL(a.b.a.n.i.b_2.ALL);

    public final a.b.a.n.i.b_2 strategy;

    DiskCacheStrategy(a.b.a.n.i.b_2 strategy) {
        this.strategy = strategy;
    }
}
