/*
 * Shows an empty page or an error page as an overlay added to a container view, positioned and
 * sized from a target view's bounds, and removes it again with showContent. Each page is inflated
 * on first use and then reused. If the target has no width yet, a show call waits for the target's
 * next layout change and runs again with the same arguments.
 */
package com.torrevan.library.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.torrevan.library.R;

/**
 * 功能：视图辅助类
 */

public class StateLayoutHelper {

    private ViewGroup container;
    private Context context;
    /**
     * When true, the overlay's top margin also clears R.dimen.toolbar_height.
     */
    private boolean hasToolbar;
    /**
     * Inflated by the first showEmpty or showError with an image and kept; its image and text are
     * set only then.
     */
    private View emptyView;
    private View errorView;
    /**
     * Tag for the Logger calls in showNetError.
     */
    private String TAG = "PagerLayoutHelper";

    /**
     * container receives the overlays. One empty view and one error view are reused, and
     * showContent runs before each add, so at most one is attached.
     */
    public StateLayoutHelper(boolean hasToolbar, ViewGroup container, Context context) {
        this.hasToolbar = hasToolbar;
        this.context = context;
        this.container = container;
    }

    /**
     * Detaches each page from whatever parent holds it; pages never inflated or already detached
     * are left alone.
     */
    public void showContent() {
        if (emptyView != null) {
            ViewGroup vs = (ViewGroup) emptyView.getParent();
            if (vs != null) vs.removeView(emptyView);
        }
        if (errorView != null) {
            ViewGroup vs = (ViewGroup) errorView.getParent();
            if (vs != null) vs.removeView(errorView);
        }
    }

    public void setHasToolbar(boolean hasToolbar) {
        this.hasToolbar = hasToolbar;
    }

    /**
     * Only later show calls use the new container; a page already shown stays in the old one until
     * showContent.
     */
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void showEmpty(@DrawableRes  int imgResId, @StringRes int strResId, View target, View.OnClickListener listener) {
        // Short form: overlay on top of the children, no insets.
        showEmpty(imgResId, strResId, target, true, 0, 0, 0, 0, listener);
    }

    /**
     * show true adds the page above the container's children, false at index 0 below them; top,
     * left, bottom and right shrink the page and push it in from the target's edges.
     */
    public void showEmpty(@DrawableRes int imgResId, @StringRes int strResId,
                                         final View target, final boolean show, final int top
            , final int left, final int bottom, final int right, final View.OnClickListener listener) {

        if (target == null) return;
        if (target.getWidth() == 0) {
            // Not laid out yet: retry once the target has its size
            target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int newLeft, int newTop, int newRight, int newBottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Runs on the first layout change, then removes itself; if the width is still
                    // 0 the rerun registers a new listener.
                    showEmpty(imgResId, strResId, target, show, top, left, bottom, right, listener);
                    target.removeOnLayoutChangeListener(this);
                }
            });
            return;

        } else {
            try {

                // Image and text are applied only when the page is first inflated, so later calls
                // with other resource ids keep the first ones.
                if (emptyView == null) {
                    LinearLayout pagerItemView = (LinearLayout) (emptyView = View.inflate(context, R.layout.layout_empty_page, null)).findViewById(R.id.btn_refresh);

                    ImageView iv_empty = emptyView.findViewById(R.id.iv_empty);
                    TextView tv_empty_desc = emptyView.findViewById(R.id.tv_empty_desc);
                    iv_empty.setImageResource(imgResId);
                    tv_empty_desc.setText(strResId);
                }
                // A tap on the page calls this call's listener.
                emptyView.findViewById(R.id.btn_refresh).setOnClickListener(listener);

                // Example: a target measured 1080 by 1920 with top 100 and the other insets 0
                // gives a page 1080 wide and 1820 high.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(target.getMeasuredWidth() - left - right, target.getMeasuredHeight() - top - bottom);
                int topValue = target.getTop();
                if (hasToolbar) {
                    topValue += (int) context.getResources().getDimension(R.dimen.toolbar_height);
                }
                // Left margin is the target's left plus left; top is the target's top, plus
                // toolbar_height in pixels truncated to int when hasToolbar, plus top; right and
                // bottom take the target's right and bottom coordinates minus the insets.
                params.setMargins(target.getLeft() + left, topValue + top, target.getRight() - right, target.getBottom() - bottom);
                emptyView.setLayoutParams(params);


                // Add the view on top of the container's children, or below them at index 0
                showContent();
                if (show) container.addView(emptyView);
                else container.addView(emptyView, 0);

            } catch (Exception e) {
                // Any failure here, such as a null container, is printed and the page stays
                // unshown.
                e.printStackTrace();
            }
        }


    }

    /**
     * Shows the error with an image and a text, which the empty page holds.
     */
    public void showError(@DrawableRes int imgResId, @StringRes int strResId, View target, View.OnClickListener listener) {
        // Reuses the empty page, so if it was already inflated its earlier image and text stay.
        showEmpty(imgResId, strResId, target, listener);
    }

    public void showError(View target, View.OnClickListener listener) {

        // Error page on top of the children with no insets.
        showNetError(target, true, 0, 0, 0, 0, listener);
    }

    /**
     * Mirrors showEmpty with layout_error_page, but sets no image or text, only the refresh
     * listener.
     */
    public void showNetError(final View target, final boolean show, final int top
            , final int left, final int bottom, final int right, final View.OnClickListener listener) {

        Logger.log(TAG,"showErrorView1");
        if (target == null) return;
        Logger.log(TAG,"showErrorView2");
        if (target.getWidth() == 0) {
            Logger.log(TAG,"showErrorView5");
            // Not laid out yet: retry once the target has its size
            target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int newLeft, int newTop, int newRight, int newBottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    showNetError(target, show, top, left, bottom, right, listener);
                    target.removeOnLayoutChangeListener(this);
                }
            });
            return;

        } else {
            Logger.log(TAG,"showErrorView3");
            try {
                // Inflated once and reused by later calls.
                if (errorView == null) {
                    LinearLayout pagerItemView = (LinearLayout) (errorView = View.inflate(context, R.layout.layout_error_page, null)).findViewById(R.id.btn_refresh);
                }
                errorView.findViewById(R.id.btn_refresh).setOnClickListener(listener);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(target.getMeasuredWidth() - left - right, target.getMeasuredHeight() - top - bottom);
                int topValue = target.getTop();
                if (hasToolbar) {
                    topValue += (int) context.getResources().getDimension(R.dimen.toolbar_height);
                }
                params.setMargins(target.getLeft() + left, topValue + top, target.getRight() - right, target.getBottom() - bottom);
                errorView.setLayoutParams(params);


                // Add the view on top of the container's children, or below them at index 0
                showContent();
                if (show) container.addView(errorView);
                else container.addView(errorView, 0);

            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(TAG,"showErrorView4");
            }
        }


    }

}
