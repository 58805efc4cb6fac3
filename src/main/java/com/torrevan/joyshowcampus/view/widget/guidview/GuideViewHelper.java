package com.torrevan.joyshowcampus.view.widget.guidview;

/**
 * Tells a guide's listener when the guide shows and when it goes away, so the next step can
 * follow.
 */
public class GuideViewHelper {

    private GuideStepListener stepListener;

    public void setOnStepListener(GuideStepListener listener) {
        this.stepListener = listener;
    }

    void notifyShow() {
        if (stepListener != null) {
            stepListener.onShow();
        }
    }

    void notifyDismiss() {
        if (stepListener != null) {
            stepListener.onDismiss();
        }
    }

    public interface GuideStepListener {
        void onShow();

        /** The user closed the guide; the next step may show now. */
        void onDismiss();
    }
}
