/*
 * Wraps a screen's content view in a FrameLayout together with a toolbar inflated from
 * layout_toolbar. When the theme asks for a translucent status bar outside fullscreen, it also
 * adds a colored strip the height of the status bar. The constructor reads the theme flags first,
 * because the status-bar height and the top margins of the toolbar and content depend on them.
 * Content is added before the toolbar and the strip comes last, so later views draw above earlier
 * ones. hideToolbar and showToolbar change the content's top margin and remove or re-create the
 * strip to match.
 */
package com.torrevan.library.helper;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.torrevan.library.R;

/**
 * 带 Toolbar 的内容布局包装
 */

public class ToolbarWrapper {

    private Activity activity;

    private Toolbar toolbar;

    /**
     * 包含Toolbar Content 的根布局
     */
    private FrameLayout container;

    /**
     * 状态栏高度。如果全屏，则为0
     */
    private int statusBarHeight;

    /**
     * Null until setStatusBarVisible(true) runs; after hideToolbar it still points at the removed
     * strip.
     */
    public LinearLayout statusBarView;

    /**
     * toolBar的高度
     */
    private int toolbarHeight;

    /**
     * Content是否覆盖在toobar上，默认为false
     */
    private boolean overlay = false;

    private View content;

    /**
     * 是否全屏
     */
    private boolean fullscreen = false;

    /**
     * 状态栏是否透明
     */
    private boolean translucentStatus = false;

    public ToolbarWrapper(Activity activity, int contentLayoutRes, boolean overlay) {
        this(activity, activity.getLayoutInflater().inflate(contentLayoutRes, null), overlay);
    }

    public ToolbarWrapper(Activity activity, View content, boolean overlay) {
        this.activity = activity;
        this.overlay = overlay;

        fullscreen = isFullscreen(activity);
        translucentStatus = hasTranslucentStatus(this.activity);
        // A fullscreen window has no status bar to make room for, so its height counts as 0 in
        // every margin below.
        statusBarHeight = fullscreen ? 0 : ScreenUtils.getStatusBarHeight(this.activity);

        toolbarHeight = (int) this.activity.getResources()
                .getDimension(R.dimen.toolbar_height);
        // The container must exist before views are added. Content goes in before the toolbar so
        // that, with overlay true, the toolbar draws over the content.
        initContainer();
        addContent(content);
        addToolbar();

        // The strip starts out statusbar_black and keeps that color until syncStatusBarBackground
        // copies the toolbar background.
        if (!fullscreen && translucentStatus) {
            setStatusBarVisible(true);
        }

    }

    public FrameLayout getContainer() {
        return container;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Readies the emptied toolbar for the title views a screen inflates into it: no content
     * insets, so they span its whole width.
     */
    public void setup() {
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    public void hideToolbar() {
        // The early return stops repeated calls from resetting the params and removing the strip
        // again.
        if (toolbar.getVisibility() == View.GONE) {
            return;
        }

        FrameLayout.LayoutParams contentParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        // With the toolbar gone, the content fills the container from the top whatever overlay is.
        contentParams.topMargin = 0;
        content.setLayoutParams(contentParams);
        toolbar.setVisibility(View.GONE);

        if (!fullscreen && translucentStatus) {
            setStatusBarVisible(false);
        }
    }

    public void syncStatusBarBackground() {
        if (statusBarView != null) {
            // Reads the background of the toolbar's first child. The copy keeps later changes to
            // the strip from also changing the toolbar.
            View childAt = toolbar.getChildAt(0);
            Drawable backgroundDrawable = childAt.getBackground();
            statusBarView.setBackground(copyDrawable(backgroundDrawable));
        }

    }

    public void setStatusBarVisibility(int visibility) {
        if (statusBarView != null) {
            // Changes the inner colored view, not the strip, so the strip keeps its height and
            // position.
            statusBarView.getChildAt(0).setVisibility(visibility);
        }
    }

    public void showToolbar() {

        if (toolbar.getVisibility() == View.VISIBLE) {
            return;
        }

        FrameLayout.LayoutParams contentParams = createContentParams();
        content.setLayoutParams(contentParams);
        toolbar.setVisibility(View.VISIBLE);

        if (!fullscreen && translucentStatus) {
            setStatusBarVisible(true);
            // A new strip was just created, so its background is copied from the toolbar right
            // away.
            syncStatusBarBackground();
        }
    }

    private void initContainer() {

        container = new FrameLayout(activity);
        container.setBackgroundColor(activity.getResources()
                .getColor(R.color.main_color));
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
    }

    private void addToolbar() {
        View toolbarContainer =
                activity.getLayoutInflater()
                        .inflate(R.layout.layout_toolbar, null);

        FrameLayout.LayoutParams toolbarContainerParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        if (!fullscreen && translucentStatus) {
            // Pushes the toolbar below the status bar that the translucent window draws over.
            toolbarContainerParams.topMargin = statusBarHeight;
        }

        container.addView(toolbarContainer, toolbarContainerParams);
        toolbar = toolbarContainer.findViewById(R.id.id_tool_bar);
    }

    private void addContent(View content) {

        this.content = content;

        FrameLayout.LayoutParams contentParams = createContentParams();

        container.addView(this.content, contentParams);
    }

    @NonNull
    private FrameLayout.LayoutParams createContentParams() {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

        // Example with toolbar_height at 168 px and a 72 px status bar: opaque or fullscreen gives
        // topMargin 168, translucent gives 240, and overlay gives 0 in both cases.
        if (fullscreen || !translucentStatus) {
            params.topMargin = overlay ? 0 : toolbarHeight;
        } else {
            params.topMargin = overlay ? 0 : toolbarHeight + statusBarHeight;
        }
        return params;
    }

    /**
     * Drawable 有共享状态，同一背景在多处使用时须复制一份，否则修改其中一个会使其他的一起改变。
     *
     * @param drawable
     * @return 复制出的 Drawable
     */
    public static Drawable copyDrawable(Drawable drawable) {
        return drawable.getConstantState()
                .newDrawable();
    }

    /**
     * 状态栏背景是否是透明的
     *
     * @param activity
     * @return
     */
    public static boolean hasTranslucentStatus(Activity activity) {
        // windowTranslucentStatus exists only from KitKat, so older releases report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TypedArray a = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus
            });

            boolean result = a.getBoolean(0, false);
            a.recycle();
            return result;
        } else {
            return false;
        }
    }

    public static boolean isFullscreen(Activity activity) {
        TypedArray obtainedAttributes =
                activity.obtainStyledAttributes(new int[]{
                        android.R.attr.windowFullscreen
                });
        boolean fullscreen = obtainedAttributes.getBoolean(0, false);
        obtainedAttributes.recycle();
        return fullscreen;
    }

    private void setStatusBarVisible(boolean show) {
        if (show) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                FrameLayout.LayoutParams statusBarParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);

                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);

                // Each call builds and adds a new strip, so show calls must alternate with hide
                // calls. The early returns in showToolbar and hideToolbar keep that order.
                statusBarView = new LinearLayout(activity);
                statusBarView.setLayoutParams(statusBarParams);

                View view = new View(activity);
                view.setBackgroundColor(activity.getResources()
                        .getColor(R.color.statusbar_black));
                statusBarView.addView(view, layoutParams);
                container.addView(statusBarView);

            }
        } else {
            // Removes only the strip created most recently.
            container.removeView(statusBarView);
        }
    }

}
