package a.b.a;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the image loader's entry class (a renamed copy of Glide 3's Glide), handing on to
 * the served Glide 3.7.0.
 */
public class g {

    /** Glide.with(Context). */
    public static j v(Context context) {
        return new j(Glide.with(context));
    }

    /** Glide.with(Activity). */
    public static j u(Activity activity) {
        return new j(Glide.with(activity));
    }
}
