package com.torrevan.library.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.GridView;

/**
 * 屏幕适配与尺寸工具. init gives the design size in dp; adjust scales the density so that the
 * design width (or height) fills the screen.
 */
public class ScreenUtils {

    private static Application application;
    private static float designWidth;
    private static float designHeight;
    private static boolean byWidth;

    /**
     * @param designWidth  设计稿宽度 (dp)
     * @param designHeight 设计稿高度 (dp)
     * @param byWidth      adapt to the width (true) or the height
     * @param unit         unit of the design size; only dp (1) is used
     */
    public static void init(Application application, int designWidth, int designHeight, boolean byWidth, int unit) {
        ScreenUtils.application = application;
        ScreenUtils.designWidth = designWidth;
        ScreenUtils.designHeight = designHeight;
        ScreenUtils.byWidth = byWidth;
    }

    /**
     * Sets the activity's density from the screen size and the design size given to init.
     */
    public static void adjust(Activity activity, Resources resources) {
        if (designWidth <= 0) {
            return;
        }
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float density = byWidth ? system.widthPixels / designWidth : system.heightPixels / designHeight;
        float scaledDensity = density * (system.scaledDensity / system.density);
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = (int) (160 * density);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return application != null ? application.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * @param columns    列数
     * @param totalWidth width the grid spans, in px
     * @return the width of one column: the total less the grid's padding and spacing, shared out
     */
    public static int getGridItemWidth(GridView gridView, int columns, int totalWidth) {
        int free = totalWidth - gridView.getPaddingLeft() - gridView.getPaddingRight()
                - gridView.getHorizontalSpacing() * (columns - 1);
        return free / columns;
    }
}
