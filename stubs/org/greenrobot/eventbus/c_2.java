package org.greenrobot.eventbus;

/**
 * Stand-in for the renamed copy of EventBus: c() (getDefault) and k(Object) (post) hand on to the
 * served EventBus 3.2.0.
 */
public class c_2 {

    private static final c_2 DEFAULT = new c_2();

    /** getDefault(). */
    public static c_2 c() {
        return DEFAULT;
    }

    /** post(Object). */
    public void k(Object event) {
        EventBus.getDefault().post(event);
    }
}
