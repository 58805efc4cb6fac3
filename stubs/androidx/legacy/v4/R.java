/*
 * Stand-in for androidx.legacy.v4.R, the resource ids of the AndroidX legacy-support library. A
 * library's R shares the app's merged resources, so each id is the app's id of the same name.
 */
package androidx.legacy.v4;

public final class R {

    public static final class id {
        public static final int bottom = com.torrevan.joyshowcampus.R.id.bottom;
    }
}
