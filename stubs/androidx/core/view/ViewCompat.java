/*
 * Stand-in for androidx.core.view.ViewCompat (AndroidX is not served here): each call hands on to
 * the platform's View.
 */
package androidx.core.view;

import android.view.View;

public class ViewCompat {

    public static void setScaleX(View view, float value) {
        view.setScaleX(value);
    }

    public static void setScaleY(View view, float value) {
        view.setScaleY(value);
    }

    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
